/*
 * Lets the user pick a place on a Baidu map and returns its name, address and coordinates to the
 * caller. Location fixes place the user's marker; the first fix also centres the map and, unless
 * the screen was opened with from == 2, reverse-geocodes that point into a nearby-POI list. After
 * the map stops moving, the new centre is reverse-geocoded the same way while choose is 1. A
 * search sends a Shanghai-limited suggestion request. The suggestions that have coordinates are
 * then reverse-geocoded one by one through the same GeoCoder callback, which uses choose to tell
 * the two flows apart. When the chain finishes, the search list is shown; tapping a row in either
 * list ends the screen with RESULT_OK.
 */
package com.zalvania.toutime.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.PoiAdapter;
import com.zalvania.toutime.adapter.PoiSearchAdapter;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LoctionChooseActivity extends BaseActivity implements BDLocationListener ,OnGetGeoCoderResultListener ,BaiduMap.OnMapStatusChangeListener ,AdapterView.OnItemClickListener, OnGetSuggestionResultListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Location fixes keep arriving, so this ensures only the first one moves the camera and loads
     * POIs.
     */
    private boolean isFirstLoc = true;

    /**
     * Last known centre: set by the first fix and by every finished map move, and reverse-geocoded
     * again when the search text is cleared.
     */
    private LatLng locationLatLng;
    private RelativeLayout topRL;
    private ListView poisLL;
    private ListView searchPois;
    private PoiAdapter poiAdapter;
    private PoiSearchAdapter poiSearchAdapter;

    private ImageButton ibt_back;
    private CleanableEditText searchAddress;
    private ImageButton ib_search;

    private ReverseGeoCodeOption reverseGeoCodeOption ;
    private GeoCoder geoCoder;
    private String city;
    private List<PoiInfo> poiInfos = new ArrayList<>();
    /**
     * The POI list currently shown by poiAdapter; replaced on each nearby reverse-geocode and
     * indexed by onItemClick.
     */
    private List<PoiInfo> poiInfoss = new ArrayList<>();
    /**
     * These three hold the province, city and district that are passed to PoiAdapter with
     * poiInfoss.
     */
    StringBuilder builder = new StringBuilder();
    StringBuilder builder1 = new StringBuilder();
    StringBuilder builder2 = new StringBuilder();

    private double mlatlng;

    /**
     * Mode switch: -1 until initData runs, 1 for the nearby-POI list, 2 for search;
     * onGetReverseGeoCodeResult branches on it.
     */
    private int choose = -1;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LinearLayout ll_no_data;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Last text a search was started for, used to tell a new query from a repeat.
     */
    private String old;

    /**
     * One search result: the suggestion's city, district, key (returned as the name) and point,
     * plus an address filled in once its reverse geocode returns.
     */
    public class AdressInfo{
        private String city;
        private String district;
        private String address;
        private String key;
        private LatLng mLatLng;

        public AdressInfo(String city, String district, String address, String key, LatLng mLatLng) {
            this.city = city;
            this.district = district;
            this.address = address;
            this.key = key;
            this.mLatLng = mLatLng;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public LatLng getmLatLng() {
            return mLatLng;
        }

        public void setmLatLng(LatLng mLatLng) {
            this.mLatLng = mLatLng;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
    @Override
    protected void initComponent() {
        // The SDK is initialized before setContentView inflates the layout that holds the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_location_choose);
        initview();
    }
    public void initview() {


        // 地图初始化
        mMapView = (MapView) findViewById(R.id.main_bdmap);
        mBaiduMap = mMapView.getMap();

        ibt_back = (ImageButton) findViewById(R.id.ibt_back);
        ibt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mSuggestionSearch = SuggestionSearch.newInstance();
        // Suggestion replies arrive in onGetSuggestionResult.
        mSuggestionSearch.setOnGetSuggestionResultListener(this);


        poisLL = (ListView) findViewById(R.id.main_pois);
        topRL = (RelativeLayout) findViewById(R.id.main_top_RL);
        searchAddress = (CleanableEditText) findViewById(R.id.main_search_address);
        ib_search = (ImageButton) findViewById(R.id.ib_search);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        searchPois = (ListView) findViewById(R.id.main_search_pois);

        // The adapter starts with the empty list and builders; later results reach it through
        // upDataList.
        poiAdapter = new PoiAdapter(this, poiInfoss, builder, builder1, builder2);
        poisLL.setAdapter(poiAdapter);

        // 缩放比例
        MapStatus mMapStatus = new MapStatus.Builder().zoom(18).build();
        // 这是地图状态更新
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // Lets onMapStatusChangeFinish reload POIs for the new centre after each move.
        mBaiduMap.setOnMapStatusChangeListener(this);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);


        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode, direction arrow on, and null for the default marker icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));


        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        // bd09ll coordinates match the map, so fix coordinates go straight to the map and the
        // GeoCoder without conversion.
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true); // 设置是否需要地址描述
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true); // 打开gps
        // Repeats requests every 500 ms, so onReceiveLocation fires again and again while the
        // client runs.
        option.setScanSpan(500);
        mLocClient.setLocOption(option);
        // 启动定位
        mLocClient.start();
    }

    @Override
    protected void initData() {

        // 获取地理编码对象
        geoCoder = GeoCoder.newInstance();
        // Shared option for reverse geocodes of the located point and of locationLatLng.
        reverseGeoCodeOption = new ReverseGeoCodeOption();


        geoCoder.setOnGetGeoCodeResultListener(this);

        // from == 2 means the caller passed an address, so the screen opens in search mode and
        // searches it at once; onReceiveLocation then skips the nearby lookup.
        if (getIntent().getIntExtra("from", -1) == 2) {
            searchAddress.setText(getIntent().getStringExtra("address"));
            choose = 2;
            // The city is fixed and citylimit is true, so suggestions come only from that city,
            // whatever city the fix reported.
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(searchAddress.getText().toString()).city("上海市").citylimit(true));
        } else {
            choose = 1;
        }
        // searchList is empty here; the adapter is filled when a search chain completes.
        poiSearchAdapter = new PoiSearchAdapter(this, searchList);
        searchPois.setAdapter(poiSearchAdapter);


        ib_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input only shows a toast and hides both the no-data view and the results.
                if (TextUtils.isEmpty(searchAddress.getText().toString())) {
                    showToast("请输入搜索地址");
                    ll_no_data.setVisibility(View.GONE);
                    searchPois.setVisibility(View.GONE);
                } else {
                    controlSoftInput();
                    choose = 2;
                    // A new text always allows a request. The same text is sent again only after
                    // flag1 is set back to true by a finished or failed chain. Example: search "A"
                    // and flag1 becomes false; tapping again with "A" while its chain runs sends
                    // nothing; once the chain ends, tapping sends it again.
                    if (!searchAddress.getText().toString().equals(old)) {
                        old = searchAddress.getText().toString();
                        flag1 = true;
                    }
                    if (flag1) {
                        // Cleared before the request so repeated taps cannot start a second chain
                        // on top of the running one.
                        flag1 = false;
                        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                .keyword(searchAddress.getText().toString()).city("上海市").citylimit(true));
                    }
                }

            }
        });
        // 完成搜索事件
        searchAddress
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Same checks as the search button; returning true consumes the search
                        // key, and any other action is left to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            if (TextUtils.isEmpty(searchAddress.getText().toString())) {
                                showToast("请输入搜索地址");
                                ll_no_data.setVisibility(View.GONE);
                                searchPois.setVisibility(View.GONE);
                            } else {
                                controlSoftInput();
                                choose = 2;
                                if (!searchAddress.getText().toString().equals(old)) {
                                    old = searchAddress.getText().toString();
                                    flag1 = true;
                                }
                                if (flag1) {
                                    flag1 = false;
                                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                            .keyword(searchAddress.getText().toString()).city("上海市").citylimit(true));
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                });
        searchAddress.addTextChangedListener(new TextWatcher() {
            private boolean flag = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text goes back to nearby mode: search views hide, choose becomes 1
                // and the last centre is reverse-geocoded to rebuild the POI list. Before any fix,
                // locationLatLng is null and no request is sent.
                if (TextUtils.isEmpty(s.toString())) {
                    ll_no_data.setVisibility(View.GONE);
                    searchPois.setVisibility(View.GONE);
                    choose = 1;
                    if (locationLatLng != null) {
                        reverseGeoCodeOption.location(locationLatLng);
                        geoCoder.reverseGeoCode(reverseGeoCodeOption);
                    }
                }

            }
        });
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes can arrive as null; such calls are ignored.
        if (location == null || mBaiduMap == null)
            return;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(location.getDirection())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // Every fix moves the my-location marker, including the ones after the first.
        mBaiduMap.setMyLocationData(locData);
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatusUpdate msu = MapStatusUpdateFactory
                    .newLatLngZoom(ll, 18.0f);
            // Animates to the fix at the same zoom of 18 set in initview.
            mBaiduMap.animateMapStatus(msu);
            locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            city = location.getCity();
            // Opened from a passed address, the search results are shown instead of nearby POIs.
            if (getIntent().getIntExtra("from", -1) != 2) {
                reverseGeoCodeOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            }

            geoCoder.setOnGetGeoCodeResultListener(this);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        if (result != null
                && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Nearby mode: the reply replaces the POI list.
            if (choose == 1) {
                poiInfoss = result.getPoiList();

                // New builders each time, so one place's province, city or district is not added
                // onto the last one's.
                builder = new StringBuilder();
                builder1 = new StringBuilder();
                builder2 = new StringBuilder();

                // A null POI list is swapped for an empty one so the list is cleared rather than
                // left stale.
                if (poiInfoss == null) {
                    if (poiAdapter != null) {
                        poiInfoss = new ArrayList<>();
                        poiAdapter.upDataList(poiInfoss, builder, builder1, builder2);
                    }
                } else {
                    if (result != null) {
                        builder.append(result.getAddressDetail().province);
                        builder1.append(result.getAddressDetail().city);
                        builder2.append(result.getAddressDetail().district);
                    }
                    poiAdapter.upDataList(poiInfoss, builder, builder1, builder2);
                }
            } else {
                // Search chain: limit is the searchList index whose reverse geocode just returned,
                // and its address is added to strings at the same index. With 3 entries,
                // onGetSuggestionResult requests index 0, and each reply asks for the next index.
                // When limit reaches 3, the addresses are copied in and the list is shown.
                try {
                    strings.add(result.getAddress());
                    limit++;
                    if (limit < searchList.size()) {
                        if (searchList.get(limit).mLatLng != null) {
                            choose = 2;
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(searchList.get(limit).mLatLng));
                        }
                    } else if (limit == searchList.size()) {
                        for (int i = 0; i < searchList.size(); i++) {
                            searchList.get(i).address = strings.get(i);
                        }
                        flag1 = true;
                        // The list for clicks switches only here, so taps keep using the last
                        // completed results while a new searchList is being built.
                        shownSearchList = searchList;
                        poiSearchAdapter.upDataList(searchList);
                    }
                } catch (Exception e) {

                }

            }
        }else {
             // 在此处理异常情况
            Toast.makeText(this, "抱歉，未能找到结果，请再试一遍", Toast.LENGTH_SHORT)
             .show();
            // A failed geocode in either mode shows no-data and lets the same text be searched
            // again.
            flag1 = true;
            ll_no_data.setVisibility(View.VISIBLE);
            searchPois.setVisibility(View.GONE);
       }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng cenpt = mapStatus.target;

        // Once a search is under way, moving the map refreshes the POIs only after the
        // search text has been cleared, which sets choose back to 1.
        locationLatLng = cenpt;
        if (choose == 1) {
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(cenpt);
            // 反地理编码
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }


    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has lifecycle hooks of its own, and the activity's resume and pause are passed
        // on to it.
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop first; then the map, the GeoCoder and the suggestion search are
        // released.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

        mMapView.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        // Ends the Timer's background thread, which started when the field was created.
        timer.cancel();
        mMapView = null;
    }

    @Override
    protected void registerListener() {
        poisLL.setOnItemClickListener(this);
        searchPois.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Passes latitude and longitude back as decimal strings under "Lat" and "Lng", with RESULT_OK,
     * then closes.
     */
    public void Back(String name,String location,String Lat,String Lng) {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("location", location);
        intent.putExtra("Lat", Lat);
        intent.putExtra("Lng", Lng);
        setResult(RESULT_OK, intent);
        finishActivity();

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.main_pois:

                // The address is read from the row's TextView, so it is whatever the adapter
                // displayed; name and coordinates come from poiInfoss at the same position.
                TextView textView1 = (TextView) view.findViewById(R.id.locationpois_address);
                Back(poiInfoss.get(position).name, textView1.getText().toString(), poiInfoss.get(position).location.latitude + "", poiInfoss.get(position).location.longitude + "");
                break;
            case R.id.main_search_pois:
                // The suggestion key is returned as the name, with coordinates from the list that
                // was last shown.
                TextView textView2 = (TextView) view.findViewById(R.id.poisearch_address);

                Back(shownSearchList.get(position).getKey(), textView2.getText().toString(), shownSearchList.get(position).getmLatLng().latitude + "", shownSearchList.get(position).getmLatLng().longitude + "");
                break;
        }
    }
    /**
     * Addresses from the search chain, in the same order as searchList.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * True when a request may go out for unchanged text; false while a search chain is running.
     */
    private boolean flag1 = true;
    /**
     * Index in searchList of the point being reverse-geocoded; -1 until the first suggestion
     * reply.
     */
    private int limit = -1;

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {

        if (res != null && res.getAllSuggestions() != null) {
            // Visibility uses the raw suggestion count; if none of them has a point, the branch
            // below shows no-data anyway.
            if(res.getAllSuggestions().size() == 0){
                ll_no_data.setVisibility(View.VISIBLE);
                searchPois.setVisibility(View.GONE);
            }else {
                ll_no_data.setVisibility(View.GONE);
                searchPois.setVisibility(View.VISIBLE);
            }

            // New lists each time, so addresses from an earlier chain never mix with this one.
            strings = new ArrayList<>();
            searchList = new ArrayList<>();
            infos = new ArrayList<>();
            infos.addAll(res.getAllSuggestions());
            infos1 = new ArrayList<>();
            for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                // Suggestions without a point are dropped, so infos1 and searchList keep the same
                // order and size.
                if (res.getAllSuggestions().get(i).pt != null) {
                    AdressInfo info = new AdressInfo(res.getAllSuggestions().get(i).city, res.getAllSuggestions().get(i).district, "", res.getAllSuggestions().get(i).key, res.getAllSuggestions().get(i).pt);
                    searchList.add(info);
                    infos1.add(infos.get(i));

                }
            }

            // Starts the chain at index 0; each further step is requested from
            // onGetReverseGeoCodeResult.
            if (infos1.size()>0&&infos1.get(0).pt!=null){
                choose = 2;
                limit = 0;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(infos1.get(0).pt));
            } else {
                // With no usable suggestions, no chain runs, so flag1 is reset here to allow a
                // retry.
                flag1 = true;
                ll_no_data.setVisibility(View.VISIBLE);
                searchPois.setVisibility(View.GONE);
            }

        }else{
            ll_no_data.setVisibility(View.VISIBLE);
            searchPois.setVisibility(View.GONE);
            flag1 = true;
        }
    }
    /**
     * Built by the running search; compare shownSearchList, which holds the last completed
     * results.
     */
    private List<AdressInfo> searchList = new ArrayList<>();
    private List<AdressInfo> shownSearchList = new ArrayList<>();
    /**
     * infos keeps every suggestion, and infos1 keeps only those with a point.
     */
    private List<SuggestionResult.SuggestionInfo> infos;
    private ArrayList<SuggestionResult.SuggestionInfo> infos1;

    private Timer timer = new Timer();
}
