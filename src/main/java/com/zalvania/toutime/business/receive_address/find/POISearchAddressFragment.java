/*
 * Shows a Baidu map centred by repeated location fixes and lists the points of interest near the
 * map centre each time the map stops moving. initView wires the list and takes the BaiduMap from
 * the MapView, and initData then starts location and hooks map-movement events. Each
 * reverse-geocode result refills the adapter. An empty result shows the loading panel again, and a
 * non-empty one hides it. A tapped PoiInfo is posted on the EventBus and the activity closes, and
 * the MapView follows the fragment's resume, pause and destroy calls.
 */
package com.zalvania.toutime.business.receive_address.find;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.POISearchAddressAdapter;
import com.zalvania.toutime.base.BaseFragment;
import com.zalvania.toutime.custom.adapter.OnMapStatusChangeListenerAdapter;
import com.zalvania.toutime.entity.EventEntity;

import de.greenrobot.event.EventBus;

/**
 *  根据定位点查找POI
 */
public class POISearchAddressFragment extends BaseFragment<FindAddressPresenter> implements POISearchAddressView {

    /**
     * The field shares its type's name, so code in this class reads POISearchAddressAdapter as
     * this instance, not as the class.
     */
    private POISearchAddressAdapter POISearchAddressAdapter;

    private MapView mapView;
    private BaiduMap baiduMap;
    private ListView lvPOIs;

    private ImageView ivLoading;
    private LinearLayout llLoading;

    @Override
    protected View onCreate(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_poi_search_address,parent,false);
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.mapView);
        lvPOIs = (ListView) findViewById(R.id.lvPOIs);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);

        POISearchAddressAdapter = new POISearchAddressAdapter(getActivity());
        lvPOIs.setAdapter(POISearchAddressAdapter);

        // initData needs this map, so initView must run before initData.
        baiduMap = mapView.getMap();

        lvPOIs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the PoiInfo list that the adapter took from the last
                // reverse-geocode result.
                PoiInfo poiInfo = POISearchAddressAdapter.getPoiList().get(position);

                EventEntity eventEntity = new EventEntity(EventEntity.LOCATION_SUCCESS);
                eventEntity.putParam("POI_INFO",poiInfo);
                EventBus.getDefault().post(eventEntity);

                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The map location setup runs before the repeating location starts, and the presenter gets
        // this fragment as the view for its callbacks.
        getPresenter().initMapLocation(baiduMap);
        getPresenter().startLooperLocation(this,baiduMap);
        // Only the end of a pan or zoom triggers a lookup, so each finished gesture costs one
        // reverse-geocode call for the new centre.
        baiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListenerAdapter(){
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                getPresenter().reverseGeoCode(POISearchAddressFragment.this,mapStatus.target);
            }
        });
    }

    @Override
    public void reverseGeoCodeNoData() {
        // No data brings back the animated loading panel rather than an empty-state message.
        llLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable)(ivLoading.getDrawable())).start();
    }

    @Override
    public void reverseGeoCodeSuccess(ReverseGeoCodeResult reverseGeoCodeResult) {
        // The adapter is refreshed before the size check, so an empty result also clears the
        // previous rows.
        POISearchAddressAdapter.notifyDataSetChanged(reverseGeoCodeResult);

        if(reverseGeoCodeResult.getPoiList().size() == 0)
            reverseGeoCodeNoData();
        else
        {
            llLoading.setVisibility(View.GONE);
            ((AnimationDrawable)(ivLoading.getDrawable())).stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's resume and pause forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown stops the animation, then stops the repeating location, then turns off the
        // my-location layer, and only then destroys the MapView, after which the field is cleared.
        super.onDestroy();
        ((AnimationDrawable)(ivLoading.getDrawable())).stop();

        getPresenter().stopLooperLocation();
        baiduMap.setMyLocationEnabled(false);

        mapView.onDestroy();
        mapView = null;
    }
}
