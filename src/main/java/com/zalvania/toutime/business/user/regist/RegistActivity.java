/*
 * Runs the sign-in screen for two routes: a phone number with an SMS verification code, or
 * third-party login through QQ or WeChat. Taps read trimmed input and hand the work to
 * RegistPresenter, which reports back through the RegistView methods. A successful code request
 * starts the countdown handler, and the other callbacks finish the screen, show an error or open
 * the phone-binding screen. The activity registers with EventBus in initView and unregisters in
 * onDestroy, where it also drops pending countdown ticks. QQ SDK results arrive in
 * onActivityResult and go to the listener adapter held by the presenter.
 */
package com.zalvania.toutime.business.user.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.business.user.login.LoginActivity;
import com.zalvania.toutime.business.user.three.ConnectPhoneThreeUserActivity;
import com.zalvania.toutime.entity.EventEntity;
import com.zalvania.toutime.utils.SPUtils;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

/**
 * 本类只做View层的操作，业务处理由Presenter处理
 */
public class RegistActivity extends BaseActivity<RegistPresenter> implements RegistView {

    /**
     * Holds the phone number, which is trimmed before every presenter call that uses it.
     */
    private EditText etAccount;
    private EditText etPassword;
    private TextView btRequestVerifyCode;


    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_regist);
        etAccount = (EditText) findViewById(R.id.etAccount);
        // This field is bound to the verification-code view, and doLogin receives its text as the
        // verification code.
        etPassword = (EditText) findViewById(R.id.etVerifyCode);
        btRequestVerifyCode = (TextView) findViewById(R.id.btRequestVerifyCode);
        // Routes taps on these four views to onClick below.
        batchSetOnClickListener(new int[]{R.id.btRequestVerifyCode, R.id.btnLogin, R.id.tvQQLogin, R.id.tvWechatLogin});
        // Pairs with the unregister in onDestroy, and without it a FINISH_REGIST event would never
        // close this screen.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化标题
     */
    @Override
    protected void initTitle() {
        setTitleLeft(R.drawable.btn_title_cancel);
        setTitleRight("", R.drawable.btn_login_right);
        setTitleName("登录");
    }


    @Override
    public void requestVerifyCodeSuccess() {
        // One message starts the whole 60-second run, because the handler schedules each later
        // tick itself.
        secondHandler.sendMessage(Message.obtain());
    }

    @Override
    public void loginSuccess() {
        // The main screen opens only when this preference is true (default false), but
        // LOGIN_SUCCESS is posted and the screen closes in both cases.
        if (SPUtils.getBoolean("isGuideGoToRegist_booleanboolean", false)) {
            MainActivity.startThisActivity(this);
        }
        EventBus.getDefault().post(new EventEntity(EventEntity.LOGIN_SUCCESS));
        finish();
    }

    @Override
    public void loginFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void QQLoginAccreditSuccess(String openId, String nickname, String haedimg) {
        // "1" is the third-party type that thrLogin documents for QQ.
        getPresenter().thrLogin(this, openId, nickname, haedimg, "1");
    }

    @Override
    public void threeLoginSuccessWithUnregist() {
        Toast.makeText(this, "未注册", Toast.LENGTH_SHORT).show();
        // By this point thrLogin has already saved the third-party profile under threeLoginObj.
        ConnectPhoneThreeUserActivity.startThisActivity(this);
        finish();
    }

    /**
     * 本方法为EventBus的回调
     */
    public void onEventMainThread(EventEntity eventEntity) {
        // Only FINISH_REGIST is handled, and any other event id is ignored.
        switch (eventEntity.getEventId()) {
            case EventEntity.FINISH_REGIST: // 关闭本界面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleLeft: // 左上角的返回按键
                finish();
                break;
            case R.id.tvTitleRight:
                LoginActivity.startThisActivity(this);
                break;
            case R.id.btRequestVerifyCode:
                // Only the account is sent, and the presenter rejects anything that fails its
                // mobile-number check.
                getPresenter().getVerifyCode(this, etAccount.getText().toString().trim());
                break;
            case R.id.btnLogin:
                // The presenter rejects empty strings, so trimming makes input that is only
                // whitespace count as missing.
                getPresenter().doLogin(this, etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
                break;
            case R.id.tvQQLogin:
                getPresenter().qqLogin(this);
                break;
            case R.id.tvWechatLogin:
                getPresenter().weChatLogin(this);
                break;
            default:
                break;
        }
    }

    /**
     * 调用startActivity之后，若有数据返回则走到这个方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter exists only after qqLogin has built it through createUiListenerAdapter.
        Tencent.onActivityResultData(requestCode, resultCode, data, getPresenter().getLoginListenerAdapter());//登录回调
    }

    /**
     * 开始Activity
     */
    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RegistActivity.class);
        context.startActivity(intent);
    }



    /**
     * 当界面关闭时，解绑EventBus
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing queued ticks stops the countdown from touching the button after the screen is
        // gone.
        secondHandler.removeCallbacksAndMessages(null);
    }

    // 获取验证码后的60秒倒计时
    Handler secondHandler = new Handler() {
        // Counts down from 60 and is reset to 60 at zero, so the next successful request starts a
        // full run.
        int mSeconds = 60;

        @Override
        public void handleMessage(Message msg) {
            // The count drops before it is shown, so the immediate first tick shows 59 and the
            // 59th delayed tick reaches 0, about 59 seconds later.
            mSeconds--;
            btRequestVerifyCode.setText("剩余" + mSeconds + "秒");
            // The button is disabled on every tick, which blocks repeat requests until the count
            // reaches zero.
            btRequestVerifyCode.setEnabled(false);
            if (mSeconds == 0) {
                btRequestVerifyCode.setText("重新获取");
                mSeconds = 60;
                btRequestVerifyCode.setEnabled(true);
            } else {
                // Each tick queues the next one a second later, until the count hits zero.
                secondHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }
    };
}
