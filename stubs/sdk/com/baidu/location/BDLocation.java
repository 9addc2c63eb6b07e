// Stand-in for the Baidu location SDK (not served here): the device reports the place set by the system property baidu.location ("lat,lng,city"), none when unset.
package com.baidu.location;

/** A fix: coordinates and the city they lie in. The province is not known to this device: empty. */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return "";
	}

	public String getCity() {
		return city;
	}

	public Address getAddress() {
		return new Address(city);
	}

	/** Accuracy in metres: the set place is exact. */
	public float getRadius() {
		return 0f;
	}

	/** Heading in degrees, clockwise from north. */
	public float getDirection() {
		return 0f;
	}
}
