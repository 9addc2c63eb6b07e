// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {

	private SDKInitializer() {
	}

	/** Nothing to load or license: the stand-in map needs no set-up. */
	public static void initialize(Context context) {
	}
}
