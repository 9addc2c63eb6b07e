/*
 * Collects a merchant application (name, address, contact person, phone, email and business type)
 * and checks each field in a fixed order before sending anything. When every check passes, the
 * values and the current user's id go out as name-value pairs in a JsonRunnable run on
 * ThreadPoolUtils, tagged with message code 3. When handleMessage receives code 3, it builds a
 * success popup and shows it centred, dimming the activity window to half opacity. Closing the
 * popup, whether by its close icon or by an outside touch, brings the window back to full opacity.
 */
package com.zalvania.toutime.ui.mine;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.BaseTool;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddBusinessActivity extends BaseActivity {
    private ImageButton ibt_back;
    private TextView head_left;
    private TextView head_title;
    /**
     * Rebuilt by showSuccessWindow each time code 3 arrives; closepopupwindtwo sets it to null
     * after dismissing it.
     */
    private PopupWindow popupWindow1;

    private CleanableEditText et_your_business_name;
    private CleanableEditText et_your_business_location;
    private CleanableEditText et_business_connecter;
    private CleanableEditText et_connect_way;
    private CleanableEditText et_your_business_email;
    private CleanableEditText et_types;
    private MyButton mbt_confirm;

    @Override
    protected void initComponent() {
        // The layout must be set before the findViewById calls, otherwise they find no views and
        // return null.
        setContentView(R.layout.activity_add_business);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);

        head_title = (TextView) findViewById(R.id.head_title);
        et_your_business_name = (CleanableEditText) findViewById(R.id.et_your_business_name);
        et_your_business_location = (CleanableEditText) findViewById(R.id.et_your_business_location);
        et_business_connecter = (CleanableEditText) findViewById(R.id.et_business_connecter);
        et_connect_way = (CleanableEditText) findViewById(R.id.et_connect_way);
        et_your_business_email = (CleanableEditText) findViewById(R.id.et_your_business_email);
        et_types = (CleanableEditText) findViewById(R.id.et_types);
        mbt_confirm = (MyButton) findViewById(R.id.mbt_confirm);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        head_title.setTextColor(getResources().getColor(R.color.black));
        head_title.setText(R.string.is_business);

        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        mbt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in registerListener reach this switch; any other id falls
        // through and nothing happens.
        switch (v.getId()) {
            case R.id.mbt_confirm:
                userApplyShop();
                break;
            case R.id.ibt_back:
                finishActivity();
                break;
        }
    }

    /**
     * The first failed check shows its toast and stops the chain. For example, a filled phone that
     * fails BaseTool.isMobileNO stops here, so the email is not checked yet. The request is sent
     * only when every check passes.
     */
    private void userApplyShop() {
        if (TextUtils.isEmpty(et_your_business_name.getText().toString())) {
            showToast("请输入商家名称");
        } else if (TextUtils.isEmpty(et_your_business_location.getText().toString())) {
            showToast("请输入商家地址");
        } else if (TextUtils.isEmpty(et_business_connecter.getText().toString())) {
            showToast("请输入联系人");
        } else if (TextUtils.isEmpty(et_connect_way.getText().toString())) {
            showToast("请输入手机号");
        } else if (!BaseTool.isMobileNO(et_connect_way.getText().toString())) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(et_your_business_email.getText().toString())) {
            showToast("请输入邮箱地址");
        } else if (!BaseTool.isEmail(et_your_business_email.getText().toString())) {
            showToast("请输入正确的邮箱");
        } else if (TextUtils.isEmpty(et_types.getText().toString())) {
            showToast("请输入经营种类");
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Values are sent as typed, without trimming. TextUtils.isEmpty does not trim either,
            // so a field holding only spaces passes validation.
            params.add(new BasicNameValuePair("userId", mUserInfo.userId));
            params.add(new BasicNameValuePair("shopName", et_your_business_name.getText().toString()));
            params.add(new BasicNameValuePair("shopAddress", et_your_business_location.getText().toString()));
            params.add(new BasicNameValuePair("linkPeople", et_business_connecter.getText().toString()));
            params.add(new BasicNameValuePair("linkPhone", et_connect_way.getText().toString()));
            params.add(new BasicNameValuePair("linkEmail", et_your_business_email.getText().toString()));
            params.add(new BasicNameValuePair("shopType", et_types.getText().toString()));
            // The 3 passed here is the message code that handleMessage matches below.
            ThreadPoolUtils.execute(new JsonRunnable(handler,
                    HttpConstant.userApplyShop, params, 3));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A new popup is built on every success message and then anchored, centred, to the
            // window that holds et_your_business_email.
            case 3:
                showSuccessWindow();
                popupWindow1.showAtLocation(et_your_business_email, Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
        // Every message is still passed on to the superclass after local handling.
        return super.handleMessage(msg);
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showSuccessWindow() {
        View contentView1 = LayoutInflater.from(AddBusinessActivity.this).inflate(
                R.layout.pop_add_business_success, null);
        popupWindow1 = new PopupWindow(contentView1);
        // Width is the screen width minus 150 px, and height is 0.59 of that width. For example, a
        // 1080 px screen gives a width of 930 and a height of (int)(548.7) = 548.
        popupWindow1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
        popupWindow1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
        // Dismissal by outside touch or Back does not go through closepopupwindtwo, so this
        // listener is what restores full opacity on those paths.
        popupWindow1.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // 点击外部消失
        popupWindow1.setOutsideTouchable(true);
        // 设置可以获得焦点
        popupWindow1.setFocusable(true);
        // 设置弹出框可以触摸
        popupWindow1.setTouchable(true);
        // Dims the activity behind the popup. Both closing paths set alpha back to 1.
        LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        ImageView iv_close = (ImageView) contentView1.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                closepopupwindtwo();

            }
        });
    }

    /**
     * The guard makes repeat calls do nothing: after the first call the field is null. dismiss()
     * also fires the OnDismissListener, so alpha is reset to 1 twice.
     */
    protected void closepopupwindtwo() {
        if (popupWindow1 != null && popupWindow1.isShowing()) {
            popupWindow1.dismiss();
            popupWindow1 = null;
            LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }
}
