// Stand-in for the Baidu location SDK (not served here): the device reports the place set by the system property baidu.location ("lat,lng,city"), none when unset.
package com.baidu.location;

public class Address {

	/** The whole address as one line. */
	public final String address;

	Address(String address) {
		this.address = address;
	}
}
