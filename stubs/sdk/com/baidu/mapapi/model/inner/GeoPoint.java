// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.model.inner;

/** A point given and read back as passed (the E6 getters return what the constructor got). */
public class GeoPoint {

	private final double latitudeE6;
	private final double longitudeE6;

	public GeoPoint(double latitudeE6, double longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public double getLatitudeE6() {
		return latitudeE6;
	}

	public double getLongitudeE6() {
		return longitudeE6;
	}
}
