// Stand-in for the Baidu search SDK (not served here): with no search service to ask, every search reports "no result found" to its listener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Result of a position-to-address search. With nothing found, the address parts stay null. */
public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
	}

	private String address;
	private AddressComponent addressDetail;
	private List<PoiInfo> poiList;

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
