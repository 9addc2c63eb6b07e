/*
 * Lets a signed-in user submit a redeem code and shows the server's reply in a popup. The recharge
 * button checks the field, then exchUserCoinCoupon posts userId and the code on a pool thread
 * through JsonRunnable with request code 1005. handleMessage matches that code, reads the reply's
 * msg, sets flag, and builds and shows the success popup. While the popup shows, the activity
 * window is dimmed to half alpha and its touches are dropped. Closing it by its icon or by the
 * back key restores alpha, sets RESULT_OK and finishes, and setupUI makes a touch outside any
 * EditText hide the soft keyboard.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RedeemCodeActivity extends BaseActivity {
    private ImageButton ibt_back;
    private TextView head_title;
    private CleanableEditText cet_code;
    private Button btn_recharge;
    private PopupWindow popupWindow;
    private LinearLayout ll_root;
    /**
     * Set once an exchange reply has arrived; the back key then reports RESULT_OK to the caller.
     */
    private boolean flag = false;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_redeem_code);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        cet_code = (CleanableEditText) findViewById(R.id.cet_code);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        // Called after setContentView so the whole tree under ll_root exists when the touch
        // listeners are attached.
        setupUI(ll_root);
    }

    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText("兑换码");
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
    }

    /**
     * 隐藏软键盘 ，强制
     *
     * @param activity Activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the window of the view that currently has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * @param view 获取焦点控件的父控件
     */
    public void setupUI(View view) {
        // EditText views are skipped so that tapping an input field does not hide the keyboard it
        // just opened.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(RedeemCodeActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other handlers
                    // still receive it.
                    return false;
                }

            });
        }

        // Recurses depth-first into every child, so views in nested layouts under ll_root get the
        // listener too.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * 优惠卷兑换
     * exchUserCoinCoupon
     */
    public void exchUserCoinCoupon() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (mUserInfo != null) {
            pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
            pairs.add(new BasicNameValuePair("exchNumber", cet_code.getText().toString()));
            // The number 1005 comes back as msg.what in handleMessage, which is how the reply is
            // tied to this request.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.exchUserCoinCoupon, pairs, 1005));
        } else {
            showToast("请您先登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                break;
            case R.id.btn_recharge:
                // Only an empty string is rejected; a code made of spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(cet_code.getText().toString())) {
                    showToast("请输入兑换码");
                    return;
                }
                exchUserCoinCoupon();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1005:
                // The reply is parsed as JSON with a msg field, and that text becomes the popup's
                // message.
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                flag = true;
                showSuccessWindow(info.msg);
                // The cet_code view only supplies the window to attach to; CENTER with zero
                // offsets puts the popup in the middle.
                popupWindow.showAtLocation(cet_code, Gravity.CENTER, 0, 0);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 充值成功
     *
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showSuccessWindow(String msg) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_recharge_success, null);
        popupWindow = new PopupWindow(inflate);
        // Height is 59% of the width, so on a 1080-pixel-wide screen the width is 930 and the
        // height is (int)(930*0.59) = 548.
        popupWindow.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        // Not focusable and not outside-touchable, so the popup closes by its close icon or by the
        // back key handled in onKeyDown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity behind the popup; onDismiss and closepopupwindone both set alpha back
        // to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = RedeemCodeActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                RedeemCodeActivity.this.getWindow().setAttributes(params);
            }
        });

        TextView tv_tou_time = (TextView) inflate.findViewById(R.id.tv_tou_time);
        TextView tv_other_time = (TextView) inflate.findViewById(R.id.tv_other_time);
        tv_tou_time.setText(msg);
        // Only the first text line carries the server message; the second line is hidden.
        tv_other_time.setVisibility(View.GONE);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closepopupwindone();
                // Closing the success popup tells the caller that an exchange completed.
                setResult(RESULT_OK);
                finishActivity();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is up, every touch on the activity window is dropped before it reaches
        // any view.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any popup and finishes, with RESULT_OK set only if a reply arrived; every
        // key, back included, returns false without reaching the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag) {
                setResult(RESULT_OK);
            }
            closepopupwindone();
            finishActivity();
        }
        return false;
    }

    /**
     * 关闭弹窗并恢复背景透明度
     */
    protected void closepopupwindone() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Cleared so that dispatchTouchEvent passes touches through again.
            popupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Gson target for the exchange reply; only msg is read.
     */
    class Info {
        String msg;
    }
}
