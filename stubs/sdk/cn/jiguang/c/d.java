// Stand-in for a member of the JPush core SDK (JCore, not served here) that cn/jiguang/e/ComponentHelper uses.
package cn.jiguang.c;

import android.util.Log;

/** JCore's log: c debug, e info, g warning. */
public final class d {

	private d() {
	}

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void g(String tag, String msg) {
		Log.w(tag, msg);
	}
}
