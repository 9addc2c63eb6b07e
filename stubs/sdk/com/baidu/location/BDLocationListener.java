// Stand-in for the Baidu location SDK (not served here): the device reports the place set by the system property baidu.location ("lat,lng,city"), none when unset.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
