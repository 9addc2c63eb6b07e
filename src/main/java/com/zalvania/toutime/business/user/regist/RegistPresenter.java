/*
 * Checks input from the view, calls RegistModel, and turns each result into a RegistView callback.
 * On the phone route, getVerifyCode leads to requestVerifyCodeSuccess, and a successful doLogin
 * saves the user, enables push, binds the JPush alias and calls loginSuccess. On the QQ route,
 * qqLogin creates the Tencent instance and the listener adapter, and the activity's
 * onActivityResult feeds that adapter. The adapter stores the token, requestQQInfoForServerLogin
 * fetches the nickname and avatar, and the view then calls thrLogin, which saves the third-party
 * profile and asks the server. An unregistered id leads to phone binding. weChatLogin only sends
 * the authorization request, and this class does not handle its response.
 */
package com.zalvania.toutime.business.user.regist;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvania.toutime.adapter.LoginListenerAdapter;
import com.zalvania.toutime.base.BasePresenter;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.entity.ThreeUserParamEntity;
import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.network.callback.ResultEntity;
import com.zalvania.toutime.utils.FormatUtil;
import com.zalvania.toutime.utils.SPUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类只做调用Model处理数据，再把结果返回给View
 */
public class RegistPresenter extends BasePresenter<RegistModel> {


    public void getVerifyCode(final RegistView registView, String phoneNumber) {
        // An invalid number only produces a toast, and no request is sent.
        if (!FormatUtil.isMobileNO(phoneNumber)) {
            Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            getModel().getVerifyCode(phoneNumber, new HttpCallBack2() {
                @Override
                public void onSuccess(HttpClientEntity2 httpClientEntity, Object entity) {
                    // The view starts its countdown only after the server accepts the request.
                    registView.requestVerifyCodeSuccess();
                }

                @Override
                public void onFailure(HttpClientEntity2 httpClientEntity) {
                    Toast.makeText(getContext(), httpClientEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void doLogin(final RegistView registView, String account, String verifyCode) {
        // The account is checked before the code, so at most one toast appears per tap.
        if (account.equals("")) {
            Toast.makeText(getContext(), "请输入账号", Toast.LENGTH_SHORT).show();
        } else {
            if (verifyCode.equals("")) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                getModel().doLogin(account, verifyCode, new HttpCallBack2<UserInfoEntity>() {
                    @Override
                    public void onSuccess(HttpClientEntity2 httpClientEntity, UserInfoEntity userInfo) {
                        // A success with a null body produces no view callback at all.
                        if (null != userInfo) {
                            // The user is saved and push is switched on before the alias is bound
                            // and the view is told, so loginSuccess runs only after all of that
                            // local setup.
                            UserInfoEntity.saveUserInfo(userInfo);
                            SPUtils.putBoolean("isReceiveJPushboolean", true);
                            MobclickAgent.onEvent(getContext(), "loginNum");
                            JPushInterface.resumePush(getContext());
                            JPushInterface.init(getContext());
                            // The alias is bound only after JPush has been resumed and initialized
                            // just above.
                            bindingJPush(userInfo.userId);
                            registView.loginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(HttpClientEntity2 httpClientEntity) {
                        registView.loginFailure(httpClientEntity.getMsg());
                    }
                });
            }
        }
    }

    /**
     * Shared by qqLogin, the adapter's callback and requestQQInfoForServerLogin, which builds
     * UserInfo from its token. Each qqLogin call replaces it.
     */
    private Tencent tencent;
    /**
     * This stays null until createUiListenerAdapter runs, and RegistActivity reads it through
     * getLoginListenerAdapter.
     */
    private LoginListenerAdapter loginListenerAdapter;

    public void qqLogin(final RegistView registView) {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        // Logout runs first, so login starts only if the new instance reports no valid session
        // afterwards.
        tencent.logout(getContext());
        if (!tencent.isSessionValid()) {
            createUiListenerAdapter(registView);
            // getContext() has to be an Activity here, or the cast throws ClassCastException.
            tencent.login((Activity) getContext(), "all", loginListenerAdapter);
        }
    }

    public void createUiListenerAdapter(final RegistView registView) {
        loginListenerAdapter = new LoginListenerAdapter(getContext()) {
            @Override
            protected void doComplete(JSONObject response) {
                try {
                    // getString throws JSONException when a key is missing, and that ends in
                    // loginFailure below. Keys that are present but empty skip the login without
                    // any callback.
                    String token = response.getString("access_token");
                    String expires = response.getString("expires_in");
                    String openId = response.getString("openid");
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                        // The token and openid go onto tencent first, because
                        // requestQQInfoForServerLogin builds its request from
                        // tencent.getQQToken().
                        tencent.setAccessToken(token, expires);
                        tencent.setOpenId(openId);
                        requestQQInfoForServerLogin(registView, openId);
                    }
                } catch (Exception e) {
                    registView.loginFailure("QQ登录失败");

                }
            }
        };
    }

    public LoginListenerAdapter getLoginListenerAdapter() {
        return loginListenerAdapter;
    }

    public void requestQQInfoForServerLogin(final RegistView registView, final String openId) {
        com.tencent.connect.UserInfo mInfo = new UserInfo(getContext(), tencent.getQQToken());
        mInfo.getUserInfo(new LoginListenerAdapter(getContext()) {
            @Override
            protected void doComplete(JSONObject response) {
                try {
                    // A missing nickname or figureurl key throws, and the catch block reports a QQ
                    // login failure.
                    String nickname = response.getString("nickname");
                    String haedimg = response.getString("figureurl");
                    // The preference is written before the profile reaches the view.
                    SPUtils.putInt("isFirstOpenint", 1);
                    registView.QQLoginAccreditSuccess(openId, nickname, haedimg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    registView.loginFailure("QQ登录失败");
                }
            }
        });
    }

    /**
     * @param openId   授权人的ID
     * @param nickname 授权人的昵称
     * @param haedimg  授权人的头像
     * @param flag     三方类型，1：QQ
     */
    public void thrLogin(final RegistView registView, String openId, String nickname, String haedimg, String flag) {
        // The entity gets fixed values, marketType "5" and phoneType "1". It is stored under
        // threeLoginObj before the request, so it is already saved if the unregistered path opens
        // the binding screen.
        ThreeUserParamEntity threeUserParamEntity = new ThreeUserParamEntity();
        threeUserParamEntity.setHeadimg(haedimg);
        threeUserParamEntity.setThreeId(openId);
        threeUserParamEntity.setMarketType("5");
        threeUserParamEntity.setNickName(nickname);
        threeUserParamEntity.setPhoneType("1");
        threeUserParamEntity.setRegisterType(flag);
        SPUtils.putSerializableObject("threeLoginObj", threeUserParamEntity);
        getModel().doThreeLogin(openId, flag, new HttpCallBack2<UserInfoEntity>() {
            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, UserInfoEntity userInfo) {
                if (null != userInfo) {
                    UserInfoEntity.saveUserInfo(userInfo);
                    SPUtils.putBoolean("isReceiveJPushboolean", true);
                    MobclickAgent.onEvent(getContext(), "loginNum");
                    JPushInterface.resumePush(getContext());
                    JPushInterface.init(getContext());
                    bindingJPush(userInfo.userId);
                    registView.loginSuccess();
                }
            }

            @Override
            public void onFailure(HttpClientEntity2 httpClientEntity) {
                // This status code means the third-party id has no account, which sends the view
                // to phone binding. Any other failure shows the server's message.
                if (httpClientEntity.getCode() == ResultEntity.STATUS_CODE_THREE_NOT_REGIST) {
                    registView.threeLoginSuccessWithUnregist();
                } else {
                    registView.loginFailure(httpClientEntity.getMsg());
                }
            }
        });
    }

    public void weChatLogin(RegistView registView) {
        // The app id is registered before the install check. When WeChat is missing, only a toast
        // is shown.
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(getContext(), "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            //授权读取用户信息
            req.scope = "snsapi_userinfo";
            //自定义信息
            req.state = "fenxiangzhijia";
            //向微信发送请求
            api.sendReq(req);
        }
    }

    /**
     * 绑定极光别名
     */
    Handler handler = new Handler() {
        // msg.obj carries the alias, and the tags argument is passed as null.
        @Override
        public void handleMessage(final Message msg) {
            JPushInterface.setAliasAndTags(getContext(), (String) msg.obj, null, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    // Codes other than 0 and 6002 end without a retry.
                    switch (code) {
                        case 0: //设置别名成功
                            break;
                        case 6002://设置超时，1分钟后重新设置
                            Message message1 = Message.obtain();
                            message1.arg1 = msg.arg1;
                            // The retry carries the alias as obj under what 1001. handleMessage
                            // ignores what, so each timeout repeats the same call a minute later.
                            handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000 * 60);
                            break;
                    }
                }
            });
        }
    };

    /**
     * The call is posted rather than made directly, so setAliasAndTags runs on the looper of the
     * thread that created this handler, since it was built without a Looper argument.
     */
    public void bindingJPush(String alias) {
        Message message = Message.obtain();
        message.obj = alias;
        handler.sendMessage(message);
    }
}
