/*
 * Callbacks the presenter uses to report a finished location request and a loaded list of saved
 * addresses.
 */
package com.zalvania.toutime.business.receive_address.select;

import com.zalvania.toutime.base.BaseView;
import com.zalvania.toutime.entity.ReceiveAddressEntity;

import java.util.List;

public interface SelectReceiveAddressView extends BaseView{

    void locationSuccess();

    void findUserReceiveInfoListSuccess(List<ReceiveAddressEntity> receiveAddressEntities);
}
