/*
 * Shows an order's status history and, when the launching intent's "statue" extra is 3, a Baidu
 * map with the courier's position. For status 3, initData sets up the map, starts the shared
 * location service and requests the sender position under code 1001. In handleMessage, a 1001
 * reply is re-posted as 1002 to place markers when lat and lng are present, and the log list
 * (1000) is requested either way. For other statuses the log list is requested directly, and 1000
 * fills the shared list in reverse order for OrderStatusAdapter. Tapping a phone number opens a
 * dimmed confirm popup that dials at once or first requests CALL_PHONE under code 124.
 */
package com.zalvania.toutime.activity.cafeshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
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
import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.OrderStatusAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.receive_address.LocationService;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.view.MyButton;
import com.zalvania.toutime.view.MyOwnListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单状态
 * */
public class OrderStatusActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
	private OverlayOptions option;
	private MyOwnListView recyclerView;
	private String mOrderSerialNumber;
	/**
	 * Remembers the last number passed to the popup, so onPermissionsGranted can still dial it
	 * after the permission request returns asynchronously.
	 */
	private String contactNumber;
 private OrderStatusAdapter mAdapter;
	/**
	 * Shared with mAdapter by reference; handleMessage refills it in place before notifying the
	 * adapter.
	 */
	List<ShipmentStatus> list = new ArrayList<ShipmentStatus>();
	
	MapView mMapView = null;
	BaiduMap mBaiduMap;
	public LocationClient mLocationClient = null;
	private BitmapDescriptor bitmap;
	private LocationService locService;
	private LatLng point;
	private PopupWindow mPop1;
	@Override
	protected void initComponent() {
		// The Baidu map SDK must be initialized before setContentView inflates the layout that
		// contains the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.fragment_order_status);
		TextView tv_title = (TextView) findViewById(R.id.head_title);
		tv_title.setText("订单状态");
		recyclerView = (MyOwnListView) findViewById(R.id.recyclerView);
		mMapView = (MapView) findViewById(R.id.main_bdmap);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		findViewById(R.id.head_left).setBackground(getResources().getDrawable(R.drawable.ic_back));//改变左上角“返回”按钮图片

		mOrderSerialNumber = getIntent().getStringExtra("orderSerialNumber");
		int  mOrderStatue = getIntent().getIntExtra("statue", -1);
		// A missing extra defaults to -1, so it takes the branch without a map and loads only the
		// log list.
		if(getIntent().getIntExtra("statue",-1)==3){//配送状态
			mMapView.setVisibility(View.VISIBLE);
			// 初始化地图
			mBaiduMap = mMapView.getMap();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(16.0f);
			mBaiduMap.setMapStatus(status);
			// -----------location config ------------
			locService = ((MyApplication) getApplication()).locationService;
			// 获取locationservice实例，建议应用中只初始化1个location实例，然后使用，可以参考其他示例的activity，都是通过此种方式获取locationservice实例的
			LocationClientOption mOption = locService
					.getDefaultLocationClientOption();
			// The options are changed on the service's default option object and applied before
			// start. bd09ll asks for Baidu latitude/longitude coordinates.
			mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			mOption.setCoorType("bd09ll"); // 设置坐标类型
			locService.setLocationOption(mOption);
			locService.start();// 定位SDK
			// start之后会默认发起一次定位请求，开发者无须判断isstart并主动调用request
			findOrderSenderPosition();
		}else{
			mMapView.setVisibility(View.GONE);
			findOrderLogsList();
		}
		
		recyclerView.setEnableOnMeasure(true);
		mAdapter = new OrderStatusAdapter(OrderStatusActivity.this, list);
		recyclerView.setAdapter(mAdapter);
		// Only non-empty numbers reach contactNumber and the popup; empty ones are ignored.
		mAdapter.setCallPhone(new OrderStatusAdapter.CallPhone() {
			public void setCall(String string) {
					if (!TextUtils.isEmpty(string)) {
									contactNumber = string;
									showPhonePop(string);
					}
			}
		});
	}


	/**
	 * 拨打电话
	 * @param number
	 */
	private void showPhonePop(final String number) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_conform_make_call, null);
			//设置contentView
		mPop1 = new PopupWindow(contentView);
		// The size comes from the screen width. For example, a 1080-pixel-wide screen gives a
		// width of 930 and a height of (int)(930 * 0.59) = 548.
		mPop1.setHeight((int) ((ScreenUtils.getScreenWidth(this) - 150) * 0.59));
		mPop1.setWidth(ScreenUtils.getScreenWidth(this) - 150);
		// A focusable popup that accepts outside touches lets a tap outside it, or the back key,
		// dismiss it.
		mPop1.setOutsideTouchable(true);
		mPop1.setFocusable(true);
		mPop1.setTouchable(true);
		//在 dismiss 是 取消透明度变化
		mPop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha =1.0f;
				getWindow().setAttributes( lp);
			}
		});
		//设置pop显示时 背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha =0.5f;
		getWindow().setAttributes(lp);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});
		MyButton mbt_sure = (MyButton) contentView.findViewById(R.id.mbt_sure);
		MyButton  mbt_cancle = (MyButton) contentView.findViewById(R.id.mbt_cancle);
		TextView tv_phone = (TextView) contentView.findViewById(R.id.tv_phone);
		tv_phone.setText(number);

		mbt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(number)) {
					// The popup closes before the permission check, so the system permission
					// dialog does not appear on top of it.
					closepopupwindowThree();
					//把想要申请的权限放在数组中
					String[] perms = {Manifest.permission.CALL_PHONE};
					// Have permissions, do the thing!
					if (EasyPermissions.hasPermissions(OrderStatusActivity.this, perms)) {
						Intent  intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						startActivity(intent1);
					} else {
						//没有申请过权限，现在去申请
						/*
						 *第一个参数是上下文
						 * 第二个参数是拒绝授权时的提示
						 * 第三个参数是请求码
						 * 第四个参数是权限组
						 */
						EasyPermissions.requestPermissions(OrderStatusActivity.this, "请打开拨打电话权限", 124, perms);
					}
				}
			}
		});
		mbt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closepopupwindowThree();
			}
		});
		mPop1.showAtLocation(recyclerView, Gravity.CENTER,0,0);
	}

	protected void closepopupwindowThree() {
		// The guard makes repeated calls harmless. Clearing mPop1 means the next showPhonePop
		// builds a fresh popup.
		if (mPop1 != null && mPop1.isShowing()) {
			mPop1.dismiss();
			mPop1 = null;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha =1.0f;
			getWindow().setAttributes(lp);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passing the result to EasyPermissions lets it dispatch to onPermissionsGranted or
		// onPermissionsDenied below.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Only code 124 is the call request made in showPhonePop; other codes are ignored.
		if (requestCode == 124) {
			if (!TextUtils.isEmpty(contactNumber)) {
				Intent  intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactNumber));
				startActivity(intent1);
			}
		}
	}


	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		//权限被永久拒绝时，引导去设置页开启
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				 new AppSettingsDialog.Builder(this)
				.setTitle("权限申请")
				.setRationale("请打开拨打电话权限")
				.setPositiveButton("确定")
				.setNegativeButton("取消")
				.setRequestCode(100)   //这个只要是大于0的不要跟在onRequestPermissionsResult中的一样
				.build()
				.show();
		}
	}
	private void findOrderLogsList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderSerialNumber", mOrderSerialNumber));
		// The reply comes back through handler under code 1000, which refills the status list.
		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findOrderLogsList, pairs, 1000));
	}
	
	private void findOrderSenderPosition() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("orderSerialNumber", mOrderSerialNumber));
		// The reply comes back under code 1001, which may place the courier markers and then
		// requests the log list.
		ThreadPoolUtils.execute(new JsonRunnable(handler,HttpConstant.findOrderSenderPosition, pairs, 1001));
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:// 订单日志表
			// The rows replace the list contents, and reversing them flips the order shown. For
			// example, rows A, B, C are displayed as C, B, A.
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			list.clear();
			list.addAll(info.rows);
			Collections.reverse(list);
			mAdapter.notifyDataSetChanged();
			break;
		case 1001:// 配送员信息
			InfoTwo info1 = gson.fromJson(msg.obj.toString(), InfoTwo.class);
			// Requires both lat and lng to be non-empty. The same JSON is then re-sent as what
			// 1002 to draw the marker. The log list is requested either way.
			if (!TextUtils.isEmpty(info1.rows.lat)&&!TextUtils.isEmpty(info1.rows.lng)) {
				Message message = new Message();
				// The raw JSON string is carried along, so case 1002 parses it again instead of
				// reusing info1.
				message.obj = msg.obj.toString();
				message.what = 1002;
				handler.sendMessage(message);
			}
			findOrderLogsList();
			break;
		case 1002://配送员位置
			// Any exception here, such as Double.valueOf rejecting a coordinate string, is
			// swallowed and the map stays as it was.
			try {
				InfoTwo info2 = gson.fromJson(msg.obj.toString(), InfoTwo.class);
				if (info2!=null) {
					// 标出配送员所在的位置并移到该处
					point = new LatLng(Double.valueOf(info2.rows.lat), Double.valueOf(info2.rows.lng));
					bitmap = null;
					bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.img_location_mark);
					option = new MarkerOptions()
							.position(point).icon(bitmap);
					mBaiduMap.addOverlay(option);
					// This centres the map on the courier; the zoom level stays at the 16 set in
					// initData.
					mBaiduMap.setMapStatus(MapStatusUpdateFactory
							.newLatLng(point));

					// 在地图上添加定点位置
					bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.img_location_mark);
					// A second marker is placed at the same coordinates, with carrierName as its
					// title. The one-element arrays give the loop a single pass.
					double[][] testNum = {{
							Double.valueOf(info2.rows.lat), Double.valueOf(info2.rows.lng)
					}};
					String[] shopName = {info2.rows.carrierName};
					Bundle extraInfo = new Bundle();

					for (int i = 0; i < testNum.length; i++) {
						extraInfo.clear();
						extraInfo.putString("shopName", shopName[i]);
						LatLng llA = new LatLng(testNum[i][0], testNum[i][1]);
						OverlayOptions option2 = new MarkerOptions()
								.position(llA).icon(bitmap)
								.title(shopName[i]);
						mBaiduMap.addOverlay(option2);
					}
					// Returning false leaves the map's default marker-click handling in effect.
					mBaiduMap
							.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
								public boolean onMarkerClick(Marker marker) {
									marker.getTitle();
									return false;
								}
							});

				}

			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void registerListener() {
		findViewById(R.id.head_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This uses the same condition as initData, so locService and the map are touched only
		// when they were set up. For other statuses locService is still null.
		if(getIntent().getIntExtra("statue",-1)==3){
			locService.stop();
			mMapView.onDestroy();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is kept in step with the activity's resume and pause only when it was
		// initialized for status 3.
		if(getIntent().getIntExtra("statue",-1)==3){
			mMapView.onResume();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(getIntent().getIntExtra("statue",-1)==3){
			mMapView.onPause();
		}
		
	}

	/**
	 * This is the shape of the 1001 and 1002 replies: a single rows object holding the carrier's
	 * name, phone and string coordinates.
	 */
	class InfoTwo {
		OrderSenderPosition rows;
	}

	class OrderSenderPosition implements Serializable {
		private static final long serialVersionUID = 1L;
		public String carrierName;

		public String carrierPhone;

		public String lat;

		public String lng;
	}

	/**
	 * This is the shape of the 1000 reply: rows is an array of log entries that handleMessage
	 * copies into list.
	 */
	class Info {
		List<ShipmentStatus> rows;
	}

	/**
	 * Each log entry pairs a creation time with a content text; Gson fills both fields by name
	 * from the reply.
	 */
	public class ShipmentStatus {

		private String createTime;
		private String doContent;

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

}
