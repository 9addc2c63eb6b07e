// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {

	final LatLng position;
	final BitmapDescriptor icon;
	private final String title;

	Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
