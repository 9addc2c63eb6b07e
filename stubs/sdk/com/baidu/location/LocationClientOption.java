// Stand-in for the Baidu location SDK (not served here): the device reports the place set by the system property baidu.location ("lat,lng,city"), none when unset.
package com.baidu.location;

/** The device reports its one set place whatever is asked here, so the options are not kept. */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
	}

	public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
