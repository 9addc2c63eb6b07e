/*
 * Connects the receive-address screen to its model. Each method passes an HttpCallBack2 that
 * forwards a success to the view. A failure only shows the server message in a short toast, so the
 * view is not told and keeps its current list.
 */
package com.zalvania.toutime.business.receive_address.list;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ReceiveAddressEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class ReceiveAddressPresenter extends BasePresenter<ReceiveAddressModel> {

    public void findUserReceiveInfoList(final ReceiveAddressView receiveAddressView)
    {
        // The parsed ReceiveAddressEntity goes to the view unchanged, and the adapter then renders
        // it.
        getModel().findUserReceiveInfoList(new HttpCallBack2<ReceiveAddressEntity>(){

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ReceiveAddressEntity entity) {
                receiveAddressView.findUserReceiveInfoListSuccess(entity);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void findUserReceiveInfoListByShopIds(final ReceiveAddressView receiveAddressView,String[] shopIds)
    {
        // The shop-filtered result goes to the same view callback as the full list, so the screen
        // handles both the same way.
        getModel().findUserReceiveInfoListByShopId(shopIds,new HttpCallBack2<ReceiveAddressEntity>(){

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, ReceiveAddressEntity entity) {
                receiveAddressView.findUserReceiveInfoListSuccess(entity);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void deleteReceiveAddress(final ReceiveAddressView receiveAddressView,int receiveId)
    {
        // The int id becomes text by string concatenation, so 42 is sent as "42".
        getModel().deleteReceiveAddress(receiveId+"",new HttpCallBack2<Object>(){

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                // The response body is typed as Object and ignored, and only success matters,
                // which makes the view reload its list.
                receiveAddressView.deleteReceiveAddressSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
