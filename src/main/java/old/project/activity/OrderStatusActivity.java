/*
 * Shows the status history of one order as a list and, when the intent's status extra is 3, a map
 * with the sender's position. initView initializes the map SDK and binds the views. initData reads
 * the serial number and status, then either starts location and requests the sender position,
 * which in turn loads the log list, or loads the log list directly. Both paths fill the one list
 * the adapter shows. The adapter's call-phone callback opens a confirm popup that dims the window.
 * The lifecycle overrides forward to the map view only for status 3, the only case that sets it
 * up.
 */
package old.project.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.OrderStatusAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.receive_address.LocationService;
import com.zalvania.toutime.custom.view.ListViewMeasureHeight;
import com.zalvania.toutime.entity.HttpClientEntity2;
import com.zalvania.toutime.network.HttpClient;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.utils.NewbieGuide;
import com.zalvania.toutime.utils.PermissionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderStatusActivity extends BaseActivity {

    private ListViewMeasureHeight recyclerView;
    private OrderStatusAdapter mAdapter;
    private String mOrderSerialNumber;
    /**
     * Backing list handed to the adapter. Responses clear and refill it in place, so the adapter
     * keeps seeing the same object.
     */
    List<ShipmentStatus> list = new ArrayList<>();

    private OverlayOptions option;

    private BitmapDescriptor bitmap;
    /**
     * Assigned only for status 3 and otherwise stays null, which is why find is reached only from
     * the sender position path.
     */
    BaiduMap mBaiduMap;

    MapView mMapView = null;

    private LatLng point;
    /**
     * Created and started only for status 3, and onDestroy stops it under the same check.
     */
    private LocationService locService;

    @Override
    protected void initView() {
        // The SDK must be initialized before the layout holding the MapView is inflated, so this
        // comes before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.fragment_order_status);
        recyclerView = (ListViewMeasureHeight) findViewById(R.id.recyclerView);
        mMapView = (MapView) findViewById(R.id.main_bdmap);
    }

    @Override
    protected void initTitle() {
        useTitleBack();
        setTitleName("订单状态");
    }

    @Override
    protected void initData() {
        // Sent as the only parameter of both requests, and null if the extra is absent.
        mOrderSerialNumber = getIntent().getStringExtra("orderSerialNumber");
        getIntent().getIntExtra("statue", -1);

        // Only status 3 sets up the map and location service. Here the log list is fetched once
        // the sender position arrives.
        if (getIntent().getIntExtra("statue", -1) == 3) {
            mMapView.setVisibility(View.VISIBLE);
            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            // Sets zoom level 16 before any position arrives. find later recenters the map without
            // changing the zoom.
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo((float)16);
            mBaiduMap.setMapStatus(u);

            // 定位初始化
            locService = new LocationService(getApplicationContext());
            /**
             * 设置定位参数
             */
            LocationClientOption mOption = locService.getDefaultLocationClientOption();
            //设置定位模式
            mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            //设置返回经纬度坐标类型
            mOption.setCoorType("bd09ll");
            // bd09ll is the coordinate type the Baidu map draws in, so located points need no
            // conversion before display.
            locService.setLocationOption(mOption);
            locService.start();

            // Loads the sender position first, and its callback then loads the log list, so for
            // status 3 the two requests run one after the other.
            findOrderSenderPosition();
        }else {
            mMapView.setVisibility(View.GONE);
            findOrderLogsList();
        }

        recyclerView.setEnableOnMeasure(true);
        mAdapter = new OrderStatusAdapter(this,list);
        recyclerView.setAdapter(mAdapter);

        // Empty or null numbers are ignored, so the popup opens only when there is a number.
        mAdapter.setCallPhone(new OrderStatusAdapter.CallPhone() {
            @Override
            public void setCall(String phoneNumber) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    showPhonePop(phoneNumber);

                }
            }
        });
    }

    /**
     * The popup now showing, which closepopupwindowThree sets to null after dismissing.
     */
    private PopupWindow mPop1;

    private void showPhonePop(final String number) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_conform_make_call, null);

        mPop1 = new PopupWindow(view);

        // The width is the screen width minus 150, and the height is 0.59 of that. For a 1080 px
        // wide screen this gives 930 wide by (int) 548.7 = 548 tall.
        mPop1.setHeight((int) ( (NewbieGuide.ScreenUtils.getScreenWidth(this) - 150) * 0.59));

        mPop1.setWidth(NewbieGuide.ScreenUtils.getScreenWidth(this) - 150);

        // Outside touch plus focus let a tap outside or the back key dismiss the popup, and that
        // dismissal goes through the listener below.
        mPop1.setOutsideTouchable(true);

        mPop1.setFocusable(true);

        mPop1.setTouchable(true);

        // Restores full window opacity on every dismissal, including outside taps that bypass the
        // buttons.
        mPop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
        // Dims the activity window to half opacity while the popup is up.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so the buttons still receive their
                // clicks.
                return false;
            }
        });
        Button mbt_sure = (Button) view.findViewById(R.id.mbt_sure);

        Button mbt_cancle = (Button) view.findViewById(R.id.mbt_cancle);

        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setText(number);
        mbt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(number)) {
                    // Dismisses first, so the window is undimmed before the call is started.
                    closepopupwindowThree();
                    PermissionUtil.callPhoneService(OrderStatusActivity.this, number);

                }
            }
        });
        mbt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closepopupwindowThree();

            }
        });

        // Centered in the window that holds the list, with zero offsets.
        mPop1.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);

    }
    /**
     * Does nothing unless a popup is showing. Setting mPop1 to null makes a second call a no-op,
     * and the opacity reset matches what the dismiss listener also does.
     */
    protected void closepopupwindowThree() {
        if ((mPop1 != null) && (mPop1.isShowing())) {
            mPop1.dismiss();
            mPop1 = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Fetches the order's log entries and shows them in reverse, so a response of A, B, C is
     * listed as C, B, A.
     */
    private void findOrderLogsList(){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findOrderLogsList");
        httpClient.addParams("orderSerialNumber",mOrderSerialNumber);
        httpClient.send2(new HttpCallBack2<List<ShipmentStatus>>() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, List<ShipmentStatus> data) {
                // Clearing before adding makes a repeat call replace the rows instead of appending
                // to them.
                list.clear();
                list.addAll(data);
                Collections.reverse(list);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the sender position for status 3 orders, draws it if both coordinates are present,
     * then loads the log list.
     */
    private void findOrderSenderPosition(){
        HttpClient httpClient = new HttpClient();
        httpClient.setUrl("http://user.shop.example/order/findOrderSenderPosition");
        httpClient.addParams("orderSerialNumber",mOrderSerialNumber);
        httpClient.send2(new HttpCallBack2<OrderSenderPosition>() {

            @Override
            public void onSuccess(HttpClientEntity2 httpClientEntity, OrderSenderPosition data) {
                // If either coordinate is empty, no marker is drawn. The log list is loaded
                // either way.
                if (!TextUtils.isEmpty(data.lat) && !TextUtils.isEmpty(data.lng)) {
                    find(data);
                }
                findOrderLogsList();
            }
        });
    }

    /**
     * Draws the sender on the map from string coordinates. Double.valueOf throws on text that is
     * not a number, and the catch below then ends the method, so such coordinates leave the map
     * without a marker.
     */
    private void find(OrderSenderPosition orderSenderPosition) {
        if (orderSenderPosition==null) {
            return ;
        }
        try {
            point = new LatLng(Double.valueOf(orderSenderPosition.lat),Double.valueOf(orderSenderPosition.lng));
            bitmap = null;
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.old_img_location_mark);
            // The first marker is a plain icon at the sender point, after which the map is
            // centered on it.
            option = new MarkerOptions().position(point).icon(bitmap);
            mBaiduMap.addOverlay(option);
            MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(point);
            mBaiduMap.setMapStatus(u2);
            //获取覆盖物资源
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.old_img_location_mark);
            // Holds one row, so the loop below runs once and adds a second marker at the same
            // point titled with carrierName.
            double[][] testNum = {{Double.valueOf(orderSenderPosition.lat),Double.valueOf(orderSenderPosition.lng)}};
            String[] shopName={orderSenderPosition.carrierName};
            //添加overlay
            OverlayOptions overlayOptions;
            Bundle bundle = new Bundle();

            //循环添加点
            for (int i = 0; i < testNum.length; i++) {  //testNum.length --> 覆盖物数目
                bundle.clear();
                bundle.putString("shopName", shopName[i]);

                //经纬度参数
                LatLng latLng = new LatLng(testNum[i][0], testNum[i][1]);

                //将marker添加到地图
                overlayOptions = new MarkerOptions().position(latLng).icon(bitmap).title(shopName[i]);

                mBaiduMap.addOverlay(overlayOptions);
            }

            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.getTitle();
                    return false;
                }
            });


        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks the status again because the location service and map exist only for status 3,
        // and locService is null otherwise.
        if (getIntent().getIntExtra("statue", -1) == 3) {
            locService.stop();
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView follows the activity's resume and pause, as the map SDK requires, but only
        // when the map was shown.
        if (getIntent().getIntExtra("statue", -1) == 3) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().getIntExtra("statue", -1) == 3) {
            mMapView.onPause();
        }
    }

    /**
     * One row of the order log, filled from the findOrderLogsList response, with time and action
     * strings.
     */
    public class ShipmentStatus{
        private String createTime;//创建时间
        private String doContent;//操作内容

        public String getDoContent() {
            return doContent;
        }

        public void setDoContent(String doContent) {
            this.doContent = doContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Response of the sender position request. lat and lng are strings parsed in find, and
     * carrierName becomes the marker title.
     */
    class OrderSenderPosition implements Serializable {
        private static final long serialVersionUID = 1L;

        public String lat;
        public String lng;
        public String carrierName;
        public String carrierPhone;
    }
}
