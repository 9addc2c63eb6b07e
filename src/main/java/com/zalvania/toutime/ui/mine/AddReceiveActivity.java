/*
 * Adds a new delivery address, or edits one passed in as a ReceiveGoodsInfo under "receive". In
 * edit mode the form is prefilled and receiveId is sent; in add mode only the phone is prefilled,
 * from the user's account. The area comes from LoctionChooseActivity, which is started only after
 * the location permissions are held or granted through EasyPermissions. Its result fills the
 * address, area and coordinates, and shows a hint popup that a timer closes three seconds later
 * via message 1. Confirming validates the form and posts it with code 1001. On that reply,
 * handleMessage shows a toast, returns coordinates and address to a caller that passed from=2, and
 * finishes.
 */
package com.zalvania.toutime.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddReceiveActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {
    private TextView head_left;
    private TextView head_title;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_location;
    private TextView tv_location;
    private TextView tv_addphone;
    private TextView mrbt_man;
    private TextView mrbt_woman;
    private MyButton mbt_conform;

    private PopupWindow popupWindow;
    private PopupWindow popupWindows;
    /**
     * Rebuilt each time the chooser is launched, from either onClick or onPermissionsGranted.
     */
    private Intent intent = null;

    private ReceiveGoodsInfo goodsInfo;
    /**
     * Set only from a chooser result, and sent as "lat"/"lng". Edit mode does not fill them from
     * goodsInfo, so they stay null until a chooser result arrives.
     */
    private String lat;
    private String lon;
    /**
     * Labels shown by the list inside showPop.
     */
    String[] str = new String[]{"无", "家", "公司", "学校"};

    /**
     * flag1 tracks the tv_man option and flag2 the tv_woman option. They are always set as a pair,
     * so at most one is true. Both start false, which sends "2".
     */
    private boolean flag1 = false;
    private boolean flag2 = false;
    /**
     * While true, edit mode passes from=2 to the chooser. It is cleared once the first chooser
     * result arrives.
     */
    boolean isfirst = true;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_receive);
        head_left = (TextView) findViewById(R.id.head_left);
        head_title = (TextView) this.findViewById(R.id.head_title);
        head_title.setTextColor(getResources().getColor(R.color.black));

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_location = (EditText) findViewById(R.id.et_location);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_addphone = (TextView) findViewById(R.id.tv_addphone);
        mrbt_man = (TextView) findViewById(R.id.tv_man);
        mrbt_woman = (TextView) findViewById(R.id.tv_woman);

        mbt_conform = (MyButton) findViewById(R.id.mbt_conform);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
        // A non-null extra selects edit mode; without it the screen is in add mode.
        goodsInfo = (ReceiveGoodsInfo) getIntent().getSerializableExtra("receive");
        if (goodsInfo != null) {
            head_title.setText("修改收货地址");
            et_location.setText(goodsInfo.receiveAddress);
            et_phone.setText(goodsInfo.receivePhone);
            et_name.setText(goodsInfo.receiveMan);
            tv_location.setText(goodsInfo.receiveArea);
            tv_location.setCompoundDrawables(null, null, getMyDrawable(R.drawable.img_add_location_right),
                    null);
            // Only "1" selects the tv_man option; any other value, including "2", selects
            // tv_woman.
            if (goodsInfo.receivePeopleSex.equals("1")) {
                mrbt_man.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_choose), null,
                        null, null);
                mrbt_woman.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_unchoose),
                        null, null, null);
                flag1 = true;
                flag2 = false;
            } else {
                flag2 = true;
                flag1 = false;
                mrbt_man.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_unchoose),
                        null, null, null);
                mrbt_woman.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_choose), null, null, null);
            }
        } else {
            head_title.setText(R.string.add_new_location);
            // Guarded because no user info may be available; in that case the phone field stays
            // blank.
            if (mUserInfo != null) {
                et_phone.setText(mUserInfo.userAccount);
            }
        }
    }

    @Override
    protected void registerListener() {
        head_left.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_addphone.setOnClickListener(this);
        mrbt_man.setOnClickListener(this);
        mrbt_woman.setOnClickListener(this);
        mbt_conform.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbt_conform:
                addUserReceiveInfo();
                break;
            case R.id.tv_man:
                mrbt_man.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_choose), null, null, null);
                mrbt_woman.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_unchoose), null, null, null);
                flag1 = true;
                flag2 = false;
                break;
            case R.id.tv_woman:
                flag2 = true;
                flag1 = false;
                mrbt_man.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_unchoose), null, null, null);
                mrbt_woman.setCompoundDrawables(getMyDrawable(R.drawable.img_sex_choose), null, null, null);
                break;
            case R.id.tv_location:
                try {
                    // Both location permissions must already be held before the chooser opens.
                    // Otherwise they are requested with code 0x7c, and onPermissionsGranted
                    // launches the same chooser for that code.
                    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION};
                    if (EasyPermissions.hasPermissions(this, perms)) {
                        intent = new Intent(AddReceiveActivity.this,
                                LoctionChooseActivity.class);
                        if (goodsInfo != null) {
                            intent.putExtra("address", goodsInfo.receiveArea);
                            // from=2 is added only when editing, and only before the first chooser
                            // result.
                            if (isfirst) {
                                intent.putExtra("from", 2);
                            }
                        }
                        // Request code 1000 is the one onActivityResult accepts.
                        startActivityForResult(intent, 1000);
                    } else {
                        EasyPermissions.requestPermissions(this, "请打开手机定位权限", 0x7c, perms);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.head_left:
                finishActivity();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Builds the same intent as the tv_location branch in onClick; keep the two in step.
        if (requestCode == 0x7c) {
            intent = new Intent(AddReceiveActivity.this,
                    LoctionChooseActivity.class);
            if (goodsInfo != null) {
                intent.putExtra("address", goodsInfo.receiveArea);
                if (isfirst) {
                    intent.putExtra("from", 2);
                }
            }
            startActivityForResult(intent, 1000);
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale("请打开手机定位权限").setPositiveButton("确定")
                    .setNegativeButton("取消")
                    .setRequestCode(100).build().show();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 comes from the timer in showDialog, roughly three seconds after the hint
            // appears.
            case 1:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            // 1001 is the code addUserReceiveInfo gives its request. The caller gets a result only
            // if this activity's own intent carried from=2; a missing extra reads as -1. The
            // returned address joins the detail text and the area with no separator, so "Room 5"
            // and "Park Tower" become "Room 5Park Tower". The activity finishes in either case.
            case 1001:
                showToast("保存成功");
                if (2 == getIntent().getIntExtra("from", -1)) {
                    Intent intent = new Intent();
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    intent.putExtra("address", et_location.getText().toString()
                            + tv_location.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                finishActivity();
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Emptiness is tested on trimmed text, but the untrimmed text is what gets sent. The area must
     * be chosen before the detail address is checked.
     */
    public void addUserReceiveInfo() {
        // 添加收货信息
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast("请输入联系电话");
        } else if (TextUtils.isEmpty(tv_location.getText().toString().trim())) {
            showToast("请先选择小区/写字楼/学校完成定位");
        } else if (TextUtils.isEmpty(et_location.getText().toString().trim())) {
            showToast("请输入收货地址");
        } else {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // receiveId is present only in edit mode; the request carries no receiveId when
            // adding.
            if (goodsInfo != null) {
                pairs.add(new BasicNameValuePair("receiveId", goodsInfo.receiveId));
            }
            pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
            pairs.add(new BasicNameValuePair("receivePhone", et_phone.getText()
                    .toString()));
            pairs.add(new BasicNameValuePair("receiveMan", et_name.getText()
                    .toString()));
            pairs.add(new BasicNameValuePair("receiveAddress", et_location
                    .getText().toString()));
            pairs.add(new BasicNameValuePair("receiveArea", tv_location.getText()
                    .toString()));
            pairs.add(new BasicNameValuePair("lat", lat));
            pairs.add(new BasicNameValuePair("lng", lon));
            // flag1 false sends "2", which includes the case where neither option was ever tapped.
            if (flag1) {
                pairs.add(new BasicNameValuePair("receivePeopleSex", "1"));
            } else {
                pairs.add(new BasicNameValuePair("receivePeopleSex", "2"));
            }

            ThreadPoolUtils.execute(new JsonRunnable(handler,
                    HttpConstant.addUserReceiveInfo, pairs, 1001));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves every field unchanged. The result uses the keys "Lat" and
        // "Lng", while the request sends "lat" and "lng".
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            et_location.setText(data.getStringExtra("location"));
            tv_location.setText(data.getStringExtra("name"));
            lat = data.getStringExtra("Lat");
            lon = data.getStringExtra("Lng");
            isfirst = false;
            // Moves the cursor to the end of the filled-in address.
            et_location.setSelection(et_location.getText().toString().length());
            tv_location.setCompoundDrawables(null, null, getMyDrawable(R.drawable.img_add_location_right),
                    null);
            // showDialog must run first, because it creates the popupWindow shown on the next line
            // at offset (20, 55) from the centre.
            showDialog();
            popupWindow.showAtLocation(et_location, Gravity.CENTER, 20, 55);
        }
    }

    /**
     * Builds the hint popup but does not show it; the caller shows it. The timer fires once on its
     * own thread, sends message 1 through handler so the dismissal happens in handleMessage, and
     * then cancels itself.
     */
    public void showDialog() {
        View contentView = LayoutInflater.from(AddReceiveActivity.this).inflate(
                R.layout.pop_add_detail_address, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        final Timer timer = new Timer();
        // 3 秒后关闭提示
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                timer.cancel();
            }
        }, 3000);
    }

    /**
     * Shows a 300 px wide list of str, centred over the decor view, with the window dimmed to
     * half. Tapping any row closes the popup; the chosen position is not used.
     */
    public void showPop() {
        View contentViews = LayoutInflater.from(AddReceiveActivity.this)
                .inflate(R.layout.pop_sign_type, null);
        popupWindows = new PopupWindow(contentViews);
        popupWindows.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindows.setWidth(300);
        // 点击外部消失
        popupWindows.setOutsideTouchable(true);
        // 设置可以获得焦点
        popupWindows.setFocusable(true);
        // 设置弹出框可以触摸
        popupWindows.setTouchable(true);
        LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        ListView listView = (ListView)contentViews.findViewById(R.id.lv_type);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_types,R.id.tv_type, str);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closepopupwindowone();
            }
        });
        popupWindows.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * The guard makes repeat calls do nothing. It nulls the field and restores full opacity.
     */
    protected void closepopupwindowone() {
        if (popupWindows != null && popupWindows.isShowing()) {
            popupWindows.dismiss();
            popupWindows = null;
            LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Any touch reaching the activity closes the type popup, and returning true consumes the
     * event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closepopupwindowone();
        return true;
    }

}
