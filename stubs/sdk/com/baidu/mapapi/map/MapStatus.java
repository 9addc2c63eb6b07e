// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** What the map shows: its centre and zoom level (a built status without a centre keeps the map's). */
public final class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {
		private float zoom = BaiduMap.DEFAULT_ZOOM;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, zoom);
		}
	}
}
