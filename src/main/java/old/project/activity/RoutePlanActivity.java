/*
 * Shows the shop on a map with a marker, the user's own position as location data, and a line of
 * address plus distance. initView must run before initTitle and initData, since both read
 * shopDetailInfo and the map view that it sets up. The MapView's resume, pause and destroy are
 * forwarded from the activity callbacks.
 */
package old.project.activity;

import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.receive_address.MapModel;

import java.text.DecimalFormat;

import old.project.entity.ShopDetailInfo;

/**
 * 到店路线：地图上显示我的位置和店铺位置，以及店铺地址和直线距离
 * 需要 lat、lon(我的位置) 和 detail(店铺详情)
 */
public class RoutePlanActivity extends BaseActivity {

	private MapView mapView;
	private ShopDetailInfo shopDetailInfo;

	@Override
	protected void initView() {
		// The map SDK is initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_route_plan);
		mapView = (MapView) findViewById(R.id.mapView);
		shopDetailInfo = (ShopDetailInfo) getIntent().getSerializableExtra("detail");
	}

	@Override
	protected void initTitle() {
		useTitleBack();
		setTitleName(shopDetailInfo.shopName);
	}

	@Override
	protected void initData() {
		// The lat and lon extras must be numeric strings, because Double.valueOf throws on null or
		// unparsable text. The shop's lat and lng follow the same rule.
		double lat = Double.valueOf(getIntent().getStringExtra("lat"));
		double lon = Double.valueOf(getIntent().getStringExtra("lon"));
		double shopLat = Double.valueOf(shopDetailInfo.lat);
		double shopLng = Double.valueOf(shopDetailInfo.lng);
		BaiduMap baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(lat).longitude(lon).build());
		LatLng shopPoint = new LatLng(shopLat, shopLng);
		baiduMap.addOverlay(new MarkerOptions().position(shopPoint)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.old_img_location_mark)).title(shopDetailInfo.shopName));
		// Zoom level 15, centred on the shop marker rather than on the user.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(shopPoint, 15));
		// The result is divided by 1000 and labelled km, so it is treated as metres; 1260 shows as
		// "1.3km" with one decimal.
		double space = new MapModel().mathTwoDotsSpace(new GeoPoint(lat, lon), new GeoPoint(shopLat, shopLng));
		((TextView) findViewById(R.id.tvShopAddress)).setText(shopDetailInfo.shopAddres + "  距您"
				+ new DecimalFormat("0.0").format(space / 1000) + "km");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
