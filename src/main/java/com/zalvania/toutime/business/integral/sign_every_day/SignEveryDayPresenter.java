/*
 * Sits between the sign-in screen and its model: it forwards replies to SignEveryDayView, shows a
 * toast with the server message when a sign fails, and runs a self-rescheduling Handler loop. That
 * loop writes a random hour into a TextView every 100 ms. The loop ends through stopRandomHour,
 * which the activity calls once the day is signed, or when the TextView is detached from its
 * window.
 */
package com.zalvania.toutime.business.integral.sign_every_day;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.SignListEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.entity.UserSignEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class SignEveryDayPresenter extends BasePresenter<SignEveryDayModel>{

    /**
     * Holds the Handler of the current ticker. startRandomHour replaces it, and stopRandomHour
     * clears its pending message.
     */
    private Handler handler;


    /**
     *  获取自己每天签到情况
     */
    public void getUserSighDayList(final SignEveryDayView signEveryDayView){
        // Only onSuccess is overridden here, and it passes the parsed SignListEntity straight to
        // the view.
        getModel().getUserSighDayList(new HttpCallBack2<SignListEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, SignListEntity signListEntities) {
                signEveryDayView.getUserSighDayListSuccess(signListEntities);
            }
        });
    }


    /**
     *  执行签到
     */
    public void userSign(final SignEveryDayView signEveryDayView){
        // The user id comes from the cached user info, not from the view.
        String userId = UserInfoEntity.getUserInfo().userId;
        getModel().userSign(userId, new HttpCallBack2<UserSignEntity>() {
           @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity2, UserSignEntity userSignEntity) {
               MobclickAgent.onEvent(getContext(), "signInNum");
               signEveryDayView.userSignSuccess(userSignEntity);
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity2) {
                // On failure the view gets no callback; the user sees only the server's message as
                // a short toast.
                Toast.makeText(getContext(), httpClientEntity2.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  开始随机点几点
     */
    public void startRandomHour(final TextView tvHour){
        // Clears the old handler's pending tick before the field is replaced; otherwise the old
        // loop would keep running with nothing left to stop it.
        stopRandomHour();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // nextInt(24) yields 0 to 23, so the label always shows a value from an hour of
                // the day.
                tvHour.setText(new Random().nextInt(24) + "");
                // Each tick queues the next one 100 ms later, so the loop runs until its message
                // is removed.
                handler.sendMessageDelayed(Message.obtain(), 100);
            }
        };
        // Sends the first tick at once, so a number appears without a 100 ms wait.
        handler.sendMessage(Message.obtain());
        // Stops the loop when the label leaves its window, for example when the screen closes. The
        // listener removes itself first so that it fires only once.
        tvHour.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                stopRandomHour();
            }
        });
    }

    /**
     *  停止随机点几点
     */
    public void stopRandomHour(){
        if (handler != null){
            // Message.obtain() leaves what at 0, so removing what 0 drops the queued tick. Before
            // the first start, handler is null and nothing happens.
            handler.removeMessages(0);
        }
    }
}
