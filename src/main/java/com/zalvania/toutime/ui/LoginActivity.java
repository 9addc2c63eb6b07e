/*
 * Signs a user in by phone number and SMS code, or through QQ or WeChat, and opens the password
 * screen for account login. Each network call runs on ThreadPoolUtils inside a JsonRunnable whose
 * last argument matches a case in handleMessage. Server replies and countdown ticks therefore all
 * arrive in that one switch on the handler thread. A reply that carries a user saves it through
 * localSaveUtils, restarts JPush and queues message 1001 to set the user id as push alias before
 * the screen closes. The QQ path runs SDK login, then a profile fetch, then a server lookup by
 * openid; an unknown account goes on to ConnectPhoneThreeUserActivity.
 */
package com.zalvania.toutime.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.entity.ThreeUserParam;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.business.user.three.ConnectPhoneThreeUserActivity;
import com.zalvania.toutime.util.BaseTool;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private ImageButton ibt_back;
    private ImageView iv_cart;
    private EditText et_acc, et_pwd;
    private TextView mbt_code;
    private String mPhoneNum;
    private int mSeconds;
    /**
     * Challenge value x and the y derived from it and the phone number; getCode and doLogin each
     * compute a fresh pair just before their request.
     */
    private int x, y;
    /**
     * Drives the 60-second resend countdown; created by showSeconds, cancelled when the count
     * reaches zero or in onDestroy.
     */
    private Timer timer;
    //    wei xin
    public static IWXAPI api = null;
    // qq
    public static Tencent mTencent = null;
    /**
     * Set by qqLogin and reused by onActivityResult to hand the QQ login result back to the SDK.
     */
    BaseUiListener listener = null;
    /**
     * Filled by initOpenidAndToken from the QQ login reply and read by thrLogin.
     */
    String mOpenId = null; //openid
    private UserInfo mInfo = null;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_login);
        et_acc = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_password);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        mbt_code = (TextView) findViewById(R.id.mbt_code);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.head_title)).setText(R.string.login_);
        ibt_back.setImageResource(R.drawable.ib_cancel);
        iv_cart.setImageResource(R.drawable.login_right);
        ibt_back.setVisibility(View.VISIBLE);
        iv_cart.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.iv_cart).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.mbt_code).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back: // 返回
                finishActivity();
                break;
            case R.id.mbt_code:
                // The listener is removed before the request so repeated taps cannot send several;
                // it is restored on a bad number, on message -2, or when the countdown ends.
                mbt_code.setOnClickListener(null);
                getCode();
                break;
            case R.id.btn_login: // 登录
                doLogin();
                break;

            case R.id.tv_qq:
                // A new Tencent instance is made on each tap; qqLogin needs it non-null because it
                // checks the session and logs in through it.
                mTencent = Tencent.createInstance(BaseContent.qqAppId,
                        this);
                if (mTencent != null) {
                    qqLogin();
                }
                break;
            case R.id.tv_wechat:
                weixinLogin();
                break;

            case R.id.iv_cart: // 账号密码登录
                Intent intent = new Intent(this, LoginWithPwdActivity.class);
                // Request code 1000 lets onActivityResult close this screen as well once
                // LoginWithPwdActivity reports RESULT_OK.
                startActivityForResult(intent, 1000);
                break;
        }
    }


    /**
     * Asks the server for an SMS code of type 3 for the typed number; the number is validated
     * first because getY parses its tail.
     */
    private void getCode() {
        mPhoneNum = et_acc.getText().toString().trim();
        if (!BaseTool.isMobileNO(mPhoneNum)) {
            showToast("请输入正确的手机号码");
            mbt_code.setOnClickListener(this);
            return;
        }

        x = getRandom();
        y = getY(x, mPhoneNum);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", mPhoneNum));
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("paramX", x + ""));
        params.add(new BasicNameValuePair("paramY", y + ""));
        // The last argument, 1, is the case handleMessage uses to start the countdown.
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.obtainVerificationCode, params, 1));
    }

    /**
     * The count starts at 60 and the first tick comes one second after scheduling.
     */
    private void showSeconds() {
        mSeconds = 60;
        timer = new Timer();
        timer.schedule(new MyTimerTask(), 1000, 1000);// 延时1000ms后执行，1000ms执行一次
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 2 and leaves the view change to
     * handleMessage.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showSeconds();
                break;
            case 2:
                // Each tick lowers the count before showing it, so the first tick shows 59 and the
                // 60th stops the timer, swaps in the retry text and re-enables the button.
                mSeconds--;
                mbt_code.setText("剩余" + mSeconds + "秒");
                if (mSeconds == 0) {
                    timer.cancel();
                    mbt_code.setText("重新获取");
                    mbt_code.setOnClickListener(this);
                }
                break;

            case 3:
                // Reply to the SMS-code login; when rows is null nothing is saved and the screen
                // stays open.
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                if (info.rows != null) {
                    localSaveUtils.saveUserInfo(gson.toJson(info.rows));
                    localSaveUtils.saveUserInfoChanged(true);
                    // 保存推送别名
                    MobclickAgent.onEvent(LoginActivity.this, "loginNum");
                    JPushInterface.resumePush(LoginActivity.this);
                    JPushInterface.init(LoginActivity.this);
                    // The alias is set through message 1001 rather than directly so the 6002 retry
                    // in mAliasCallback can reuse the same path.
                    handler.sendMessage(handler.obtainMessage(1001, info.rows.userId));
                    finishActivity();
                }
                break;
            case 5:
                // Reply to findUserInfoByThree after QQ login; same steps as case 3, plus a stored
                // marker for the QQ session.
                Info qqInfo = gson.fromJson(msg.obj.toString(), Info.class);
                if (qqInfo.rows != null) {
                    localSaveUtils.saveUserInfo(gson.toJson(qqInfo.rows));
                    localSaveUtils.saveUserInfoChanged(true);
                    // 保存推送别名
                    MobclickAgent.onEvent(LoginActivity.this, "loginNum");
                    JPushInterface.resumePush(LoginActivity.this);
                    JPushInterface.init(LoginActivity.this);
                    handler.sendMessage(handler.obtainMessage(1001, qqInfo.rows.userId));
                    localSaveUtils.saveStrInfo("qq", "login");
                    finishActivity();
                }
                break;

            case 1001:
                JPushInterface.setAliasAndTags(getApplicationContext(), msg.obj.toString(), null, mAliasCallback);
                break;
            case -102://第三方用户未注册
                showToast("第三方用户未注册");
                //跳转到选择手机号和 验证码页面
                Intent in = new Intent(LoginActivity.this, ConnectPhoneThreeUserActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("threeUserParam", threeUserParam);
                in.putExtras(mBundle);
                startActivity(in);
                finish();
                break;
            case -2:
                // Only re-enables the code button; no other state changes.
                mbt_code.setOnClickListener(this);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Result of the JPush alias call: 0 ends quietly, 6002 resends the same alias as message 1001
     * after 60 seconds, and any other code is dropped.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:

                    handler.sendMessageDelayed(handler.obtainMessage(
                            1001, alias), 60 * 1000);

                    break;
                default:
                    String sx = "Failed with errorCode = " + code;
                    break;
            }

        }
    };

    private int getRandom() {
        Random rMath = new Random();
        // Uniform in 1000..9999: nextInt(9000) gives 0..8999, then 1000 is added.
        int x = rMath.nextInt(9000) + 1000;
        return x;
    }

    private int getY(int x2, String mPhoneNum) {
        // Computes y = x² + 5x + 1 + 5·d + 1, where d is the integer parsed from index 10 of the
        // number onward; for an 11-digit number that is its last digit. Example: x = 1000 and last
        // digit 7 give 1000000 + 5000 + 1 + 35 + 1 = 1005037. With x at most 9999 the square is
        // 99980001, which fits in an int.
        int phoneNumLastFour = Integer.valueOf(mPhoneNum.substring(10));
        return ((int) Math.pow(x2, 2)) + 5 * x2 + 1 + 5 * phoneNumLastFour + 1;
    }

    /**
     * Logs in with phone and SMS code by posting to the register endpoint with an empty password;
     * the reply comes back as message 3.
     */
    private void doLogin() {
        String acc = et_acc.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        if (acc.equals("")) {
            showToast("请输入账号");
            return;
        }
        if (pwd.equals("")) {
            showToast("请输入验证码");
            return;
        }
        // getY needs a full mobile number
        if (!BaseTool.isMobileNO(acc)) {
            showToast("请输入正确的手机号码");
            return;
        }

        x = getRandom();
        y = getY(x, acc);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phoneType", "1"));//注册类型，原生安卓是1
        params.add(new BasicNameValuePair("paramX", x + ""));
        params.add(new BasicNameValuePair("paramY", y + ""));
        params.add(new BasicNameValuePair("userphone", acc));
        params.add(new BasicNameValuePair("code", pwd));
        params.add(new BasicNameValuePair("password", ""));
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.registerUser, params, 3));

    }


    /**
     * Created with the screen and completed by thrLogin so case -102 can pass it on.
     */
    ThreeUserParam threeUserParam = new ThreeUserParam();

    /**
     * Records the QQ profile in threeUserParam, then asks the server for a user bound to mOpenId;
     * flag "1" marks QQ and the reply arrives as message 5.
     */
    private void thrLogin(String nickName, String haedImg, String flag) {
        threeUserParam.setHeadimg(haedImg);
        threeUserParam.setThreeId(mOpenId);
        threeUserParam.setMarketType(BaseContent.MARKETTYPE);
        threeUserParam.setNickName(nickName);
        threeUserParam.setPhoneType("1");//注册类型，原生安卓是1
        threeUserParam.setRegisterType(flag);//第三方注册类型：1qq
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("threeId", mOpenId));//第三方id
        params.add(new BasicNameValuePair("registerType", flag));//第三方类型：1qq
        ThreadPoolUtils.execute(new JsonRunnable(handler,
                HttpConstant.findUserInfoByThree, params, 5));
    }

    /**
     * Gson target for replies whose user object sits under rows; rows stays null when the reply
     * has none.
     */
    class Info {
        com.zalvania.toutime.entity.UserInfo rows;
    }

    //    微信登录
    public void init() {
        // Creates the WeChat API object and registers the app with it; this runs on every WeChat
        // tap, before the install check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Without the WeChat app only a toast is shown; otherwise an auth request with scope
     * snsapi_userinfo is sent through api.
     */
    private void weixinLogin() {
        init();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "fenxiangzhijia";
            api.sendReq(req);
        }
    }


    //  腾讯 qq
    public void qqLogin() {
        // Chain of callbacks: the login reply stores openid and token, then a UserInfo call
        // fetches nickname and figureurl and passes them to thrLogin.
        listener = new BaseUiListener() {

            @Override
            protected void doComplete(JSONObject values) {
                initOpenidAndToken(values);
                mInfo = new UserInfo(getApplicationContext(), mTencent.getQQToken());
                mInfo.getUserInfo(new BaseUiListener() {

                    @Override
                    protected void doComplete(JSONObject response) {
                        try {
                            String nickname = response.getString("nickname");
                            String haedimg = response.getString("figureurl");
                            thrLogin(nickname, haedimg, "1");
                            // Reached only after thrLogin starts; a missing nickname or figureurl
                            // skips both through the catch.
                            localSaveUtils.saveStrInfo("LOGIN", "qq");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.doComplete(response);
                    }

                });
                super.doComplete(values);
            }
        };
        /**
         * 如果session无效，开启登录
         */
        if (!mTencent.isSessionValid()) {

            // With a session that is still valid no login is started, and this tap ends here.
            mTencent.login(this, "all", listener);

        }
    }

    /**
     * Reads access_token, expires_in and openid; a missing key ends the method in the empty catch.
     * The SDK gets token and openid only when all three are non-empty, but mOpenId is assigned
     * before that check and can keep an empty value.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            mOpenId = jsonObject.getString("openid");
            if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils
                    .isEmpty(mOpenId))) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(mOpenId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Filters SDK replies: null or an empty JSON object shows a failure toast, anything else goes
     * to doComplete, which the anonymous subclasses override. Errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                showToast("返回为空,登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                showToast("返回为空,登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Same single rows field as Info.
     */
    class InfoThr {
        com.zalvania.toutime.entity.UserInfo rows;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the QQ SDK once a listener exists, because the QQ login reply
        // arrives through this callback.
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick messages are posted after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
