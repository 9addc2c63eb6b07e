// Stand-in for a member of the JPush core SDK (JCore, not served here) that cn/jiguang/e/ComponentHelper uses.
package cn.jiguang.e;

import android.content.Context;

/** The delayed check of other apps' push services started by ComponentHelper.startServiceCheck; with no push service here it checks nothing. */
final class m implements Runnable {

	m(Context context, long delaySec) {
	}

	@Override
	public void run() {
	}
}
