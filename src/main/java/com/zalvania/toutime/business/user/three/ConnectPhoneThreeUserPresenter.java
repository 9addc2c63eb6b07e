/*
 * Presenter for phone binding: it validates the number, requests a verification code or submits
 * the binding through RegistModel, and reports success to ConnectPhoneThreeUserView, while each
 * failure becomes a toast of the server message. After a successful binding it stores the returned
 * user, turns on the push flag, logs an analytics event and restarts push. It then posts the user
 * id to handler, which sets it as the push alias and retries on one result code.
 */
package com.zalvania.toutime.business.user.three;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.business.user.regist.RegistModel;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.FormatUtil;
import com.zalvania.toutime.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

public class ConnectPhoneThreeUserPresenter extends BasePresenter<RegistModel> {
    public void getVerifyCode(final ConnectPhoneThreeUserView userInfoView, final String phoneNumber) {
        // An invalid number only shows a toast; no request is made.
        if (!FormatUtil.isMobileNO(phoneNumber)) {//手机验证
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            getModel().getVerifyCode(phoneNumber, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    userInfoView.requestVerifyCodeSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void bindingPhone(final ConnectPhoneThreeUserView userInfoView, String phone, String phoneCode, String pwd) {
        // No client-side checks happen here; the three values go to the model as given.
        getModel().bindingPhone(phone, phoneCode, pwd, new HttpCallBack2<UserInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, UserInfoEntity userInfo) {
                UserInfoEntity.saveUserInfo(userInfo);
                SPUtils.putBoolean("isReceiveJPushboolean", true);
                MobclickAgent.onEvent(getContext(), "loginNum");
                JPushInterface.resumePush(getContext());
                JPushInterface.init(getContext());
                Message message = Message.obtain();
                message.obj = userInfo.userId;
                // The alias is set later from the handler's queue, so bindingSuccess does not wait
                // for it.
                handler.sendMessage(message);

                userInfoView.bindingSuccess();
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JPushInterface.setAliasAndTags(getContext(), (String) msg.obj, null, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // Only result code 6002 schedules another attempt, 60 seconds later, using the
                    // alias from this result. Any other code ends the chain, so a run of 6002
                    // results retries once a minute with no limit.
                    switch (i) {
                        case 6002:
                            Message message2 = Message.obtain();
                            message2.arg1 = msg.arg1;
                            message2.obj = s;
                            handler.sendMessageDelayed(message2, 60000);
                            break;
                    }
                }
            });
        }
    };
}
