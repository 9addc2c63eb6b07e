/*
 * Lets the user choose a delivery location in one of three ways: the device's current position
 * from the Baidu location client, a saved receiving address loaded from the server, or a new
 * address added in AddReceiveActivity. Whichever is chosen, backIntent returns latitude,
 * longitude, address and a change flag to the caller as RESULT_OK and finishes. The location
 * listener writes the lat/lon fields and the tv_area label, and the click handler reads them back.
 * The label's text also acts as the state that says whether a usable position exists. Saved
 * addresses load asynchronously: findUserReceiveInfoList posts a request tagged 1001, and
 * handleMessage refills the list the adapter displays.
 */
package com.zalvania.toutime.ui.firstpage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.mine.AddReceiveActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainLocationActivity extends BaseActivity {

    private ImageButton ibt_back;
    private LinearLayout ll_receive;
    private ListView lv_location;
    private TextView tv_next, tv_area;
    private TextView head_title, head_right;
    private LocationClient mLocClient;
    private LinearLayout ll_relocation;
    private ImageView iv_reloaction;
    private ProgressBar pb_relocation;
    /**
     * Updated on every non-null location callback, including ones rejected for a missing province
     * or city, so these can hold a newer fix than the address shown in tv_area.
     */
    private double lat, lon;//用户当前位置经伟度
    private MyReceiveGoodsAdapter adapter;
    /**
     * Shared by reference with the adapter; handleMessage clears and refills it in place so the
     * adapter keeps seeing the same list object.
     */
    List<ReceiveGoodsInfo> list = new ArrayList<>();

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_main_location);
        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        head_title = (TextView) findViewById(R.id.head_title);
        head_right = (TextView) findViewById(R.id.head_right);
        ll_receive = (LinearLayout) findViewById(R.id.ll_receive);
        lv_location = (ListView) findViewById(R.id.lv_location);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_area = (TextView) findViewById(R.id.tv_area);
        ll_relocation = (LinearLayout) findViewById(R.id.ll_relocation);
        iv_reloaction = (ImageView) findViewById(R.id.iv_reloaction);
        pb_relocation = (ProgressBar) findViewById(R.id.pb_relocation);
    }

    @Override
    protected void initData() {
        ibt_back.setImageResource(R.drawable.ic_back);
        ibt_back.setVisibility(View.VISIBLE);
        head_title.setText("选择收货地址");
        head_right.setText("新增地址");
        head_right.setTextColor(getResources().getColor(R.color.black));
        //返回true 表示 已有权限
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        // Without permission no LocationClient is created here, so mLocClient stays null until
        // the re-locate button creates it.
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLocation();
        } else {
            tv_area.setText("定位失败");
            iv_reloaction.setVisibility(View.VISIBLE);
            pb_relocation.setVisibility(View.GONE);
        }
        adapter = new MyReceiveGoodsAdapter(list, this);
        lv_location.setAdapter(adapter);
        findUserReceiveInfoList();
    }

    /**
     * The change flag is 1 for the automatically located current position and 2 for a saved or
     * newly added address; coordinates travel as strings.
     */
    private void backIntent(String lat, String lon, int change,String address) {
        Intent intent = new Intent();
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("address", address);
        intent.putExtra("change", change);//1 当前位置自动定位
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    @Override
    protected void registerListener() {
        ibt_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        ll_relocation.setOnClickListener(this);
        head_right.setOnClickListener(this);
    }

    /**
     * Requests GPS, bd09ll coordinates and a reverse-geocoded address with a 10000 ms scan span,
     * so the client keeps reporting roughly every 10 seconds until the listener stops it.
     */
    private void initLocation() {

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        option.setIsNeedAddress(true);
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // Swaps the relocate icon for the spinner and shows the in-progress text, which blocks
        // selecting the current position until a fix arrives.
        iv_reloaction.setVisibility(View.GONE);
        pb_relocation.setVisibility(View.VISIBLE);
        tv_area.setText("正在定位...");
    }

    /**
     * 根据用户id获取他的所有收货地址
     */
    public void findUserReceiveInfoList() {
        List<NameValuePair> pairs = new ArrayList<>();
        // With no logged-in user no request is sent and the saved-address section stays hidden.
        if (null == mUserInfo) {
            ll_receive.setVisibility(View.GONE);
        } else {
            ll_receive.setVisibility(View.VISIBLE);
            pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
            // The response comes back to handleMessage as a message with what 1001.
            ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findUserReceiveInfoList, pairs, 1001));
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // Info mirrors the response JSON and only its rows are used; an empty result hides
                // the saved-address section.
                Info info = gson.fromJson(msg.obj.toString(), Info.class);
                list.clear();
                list.addAll(info.rows);
                if (list.size() == 0) {
                    ll_receive.setVisibility(View.GONE);
                } else {
                    ll_receive.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
        }

        // Other message codes are left to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishActivity();
                overridePendingTransition(0, R.anim.activity_bottom_out);
                break;
            case R.id.ll_relocation:// 使用当前定位地址
                // Only when the label shows neither the in-progress text nor the failure text does
                // it hold a real address; only then are the stored lat/lon returned with change 1.
                if (!tv_area.getText().toString().equals("正在定位...") &&
                        !tv_area.getText().toString().equals("定位失败")) {
                    backIntent(lat + "", lon + "", 1, tv_area.getText().toString());
                }
                break;
            case R.id.tv_next:// 重新定位
                String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
                // Permission is checked again here because initData skips creating the client when
                // it is missing.
                if (EasyPermissions.hasPermissions(this, perms)) {
                    // Creates the client if it does not exist yet, otherwise restarts it once it
                    // has stopped. On a restart the label keeps the previous address, so the
                    // current location stays selectable while re-locating.
                    if (mLocClient == null) {
                        initLocation();
                    } else if (!mLocClient.isStarted()) {
                        mLocClient.start();
                        iv_reloaction.setVisibility(View.GONE);
                        pb_relocation.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast("请设置定位权限");
                }
                break;

            case R.id.head_right:// 新增地址
                if (null == mUserInfo) {
                    showToast("请您先登录");
                } else {
                    Intent intent = new Intent(MainLocationActivity.this, AddReceiveActivity.class);
                    intent.putExtra("from", 2);
                    // Request code 1000 is matched in onActivityResult, which forwards the new
                    // address.
                    startActivityForResult(intent, 1000);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the bottom-out exit animation on every finish call.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            // Stops the periodic location requests so no callbacks arrive after the activity is
            // gone; the client may still be null if permission was never granted.
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // A newly added address is returned the same way as a picked saved address, with
            // change 2.
            backIntent(data.getStringExtra("lat"), data.getStringExtra("lon"), 2,data.getStringExtra("address"));
        }
    }

    /**
     * Runs for each location result. A result counts as a fix only when both province and city are
     * present: its address is shown, the spinner is swapped back for the icon and the client is
     * stopped. Otherwise the label keeps its current text and the client keeps polling.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String province = location.getProvince(); //获取省份
                String city = location.getCity();    //获取城市
                lat = location.getLatitude();
                lon = location.getLongitude();
                if (province != null & city != null) {
                    iv_reloaction.setVisibility(View.VISIBLE);
                    pb_relocation.setVisibility(View.GONE);
                    tv_area.setText(location.getAddress().address);
                    // Stopping here makes isStarted false, which is what allows the relocate
                    // button to restart the client later.
                    mLocClient.stop();
                }
            }
        }
    }

    /**
     * Displays the activity's saved-address list; tapping a row returns that address to the
     * caller.
     */
    public class MyReceiveGoodsAdapter extends BaseAdapter {
        Activity activity;
        List<ReceiveGoodsInfo> list;

        public MyReceiveGoodsAdapter(List<ReceiveGoodsInfo> list, Activity activity) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view exists and caches its text views in a
            // ViewHolder tag to avoid repeated lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_main_receive, null);
                holder = new ViewHolder();
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);//收货地址
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//收货人姓名
                holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);//收货人电话
                holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);//收货人性别
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_name.setText(list.get(position).receiveMan);
            // The shown address is receiveAddress followed directly by receiveArea with no
            // separator; the same string is returned when the row is tapped.
            holder.tv_location.setText(list.get(position).receiveAddress + list.get(position).receiveArea);
            holder.tv_phone.setText(list.get(position).receivePhone);
            // "1" shows 先生 and any other value shows 女士. A null value clears the text.
            if (list.get(position).receivePeopleSex != null) {
                if (list.get(position).receivePeopleSex.equals("1")) {
                    holder.tv_sex.setText("先生");
                } else {
                    holder.tv_sex.setText("女士");
                }
            } else {
                holder.tv_sex.setText("");
            }

            // A new listener is set on every bind so a recycled view returns the row at its
            // current position, not the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The entity's lat and lng strings are passed through unchanged with change 2.
                    backIntent(list.get(position).lat, list.get(position).lng, 2, list.get(position).receiveAddress + list.get(position).receiveArea);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_name, tv_sex, tv_phone, tv_location;
        }
    }

    /**
     * Gson target for the address-list response; only the rows array is read.
     */
    class Info {
        List<ReceiveGoodsInfo> rows;
    }
}
