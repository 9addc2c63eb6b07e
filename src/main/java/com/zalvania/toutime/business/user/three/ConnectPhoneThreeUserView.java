/*
 * Callbacks the presenter invokes when a code request or binding succeeds.
 */
package com.zalvania.toutime.business.user.three;

import com.zalvania.toutime.base.BaseView;

public interface ConnectPhoneThreeUserView extends BaseView {
    void requestVerifyCodeSuccess();

    void bindingSuccess();
}
