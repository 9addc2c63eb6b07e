/*
 * Bridges MyTimeModel and MyTimeView: it requests the integral log and forwards a successful
 * TimeEntity to the view. A failure is shown as a short toast with the server message and never
 * reaches the view.
 */
package com.zalvania.toutime.business.integral.my_time;

import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.TimeEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;

public class MyTimePresenter extends BasePresenter<MyTimeModel> {
    public void findUserIntegralLogList(final MyTimeView myTimeView) {
        getModel().findUserIntegralLogList(new HttpCallBack2<TimeEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, TimeEntity timeEntities) {
                myTimeView.findUserIntegralLogListSuccess(timeEntities);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // The view has no failure callback, so the screen keeps whatever it showed before.
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
