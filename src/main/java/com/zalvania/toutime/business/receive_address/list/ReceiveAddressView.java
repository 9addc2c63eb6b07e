/*
 * Callbacks the presenter uses to deliver the loaded address list and report a finished delete.
 */
package com.zalvania.toutime.business.receive_address.list;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

public interface ReceiveAddressView extends BaseView {

    void findUserReceiveInfoListSuccess(ReceiveAddressEntity receiveAddressEntities);

    void deleteReceiveAddressSuccess();
}
