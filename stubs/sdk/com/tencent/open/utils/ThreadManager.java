// Stand-in for the QQ SDK (not served here): QQ is not installed, so sign-in and share answer onCancel().
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadManager {

	private static Handler mainHandler;

	private ThreadManager() {
	}

	/** Runs what is posted to it on the main thread. */
	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}
}
