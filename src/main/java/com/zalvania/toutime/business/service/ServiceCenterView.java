/*
 * Callbacks for a fetched chat token and a successful IM connection.
 */
package com.zalvania.toutime.business.service;

import com.zalvania.toutime.base.BaseView;

public interface ServiceCenterView extends BaseView {
    void getTokenSuccessToConnect(String token);

    void connectSuccess();
}
