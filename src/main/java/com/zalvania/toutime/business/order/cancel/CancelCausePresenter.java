/*
 * Passes the reason list straight through from the model. For a save request it reports success to
 * the view, or shows the server's message as a toast on failure.
 */
package com.zalvania.toutime.business.order.cancel;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.callback.HttpCallBack2;

import java.util.List;

public class CancelCausePresenter extends BasePresenter<CancelCauseModel> {

    public List<String> getCancelCauseList(){
        return getModel().getCancelCauseList();
    }

    /**
     * The view is told only of success; on failure it is not called, so the activity stays open.
     */
    public void saveCancelOrderReason(final CancelCauseView cancelCauseView, String orderSerialNumber, String cause){
        getModel().saveCancelOrderReason(orderSerialNumber,cause, new HttpCallBack2() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                cancelCauseView.saveCancelOrderReasonSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(),httpClientEntity.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
