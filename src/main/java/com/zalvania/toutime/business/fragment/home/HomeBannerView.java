/*
 * Four no-argument actions that any home banner view implementation must provide.
 */
package com.zalvania.toutime.business.fragment.home;

import com.zalvania.toutime.base.BaseView;

public interface HomeBannerView extends BaseView {
    void goToRecharge();

    void goToShareFriend();

    void goToRechargeBeacon();

    void showFirstRechargeDialog();
}
