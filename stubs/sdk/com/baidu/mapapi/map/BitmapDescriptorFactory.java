// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
