// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map shown by a MapView: its status, its markers and the own location, kept in memory. */
public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	static final float DEFAULT_ZOOM = 12f;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	/** A map always has a centre: it opens on Beijing, as Baidu's maps do. */
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), DEFAULT_ZOOM);
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	/** Only the normal map is drawn. */
	public void setMapType(int type) {
	}

	/** Moves the map at once and tells the status listener, start to finish. */
	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = status;
		status = update.applyTo(old);
		view.invalidate();
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(old);
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	/** No animation is drawn: the map moves as with setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	/** The own location is always drawn as a dot. */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}
}
