// Stand-in for the Baidu search SDK (not served here): with no search service to ask, every search reports "no result found" to its listener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** Where to look up; the stand-in finds nothing wherever it is asked, so nothing is kept. */
public class ReverseGeoCodeOption {

	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}
}
