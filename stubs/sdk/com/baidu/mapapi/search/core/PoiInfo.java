// Stand-in for the Baidu search SDK (not served here): with no search service to ask, every search reports "no result found" to its listener.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place of interest: its name, street address and position. */
public class PoiInfo {

	public String name;
	public String address;
	public LatLng location;
}
