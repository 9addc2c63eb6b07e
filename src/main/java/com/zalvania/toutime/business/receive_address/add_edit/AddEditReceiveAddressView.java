/*
 * Callback the presenter uses to tell the screen an address was saved.
 */
package com.zalvania.toutime.business.receive_address.add_edit;

import com.zalvania.toutime.base.BaseView;

public interface AddEditReceiveAddressView extends BaseView {
    void changeUserReceiveInfoSuccess();
}
