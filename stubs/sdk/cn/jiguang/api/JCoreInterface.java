// Stand-in for a member of the JPush core SDK (JCore, not served here) that cn/jiguang/e/ComponentHelper uses.
package cn.jiguang.api;

public final class JCoreInterface {

	/** Intent action of the push daemon service that other apps' push services declare. */
	public static final String a_4 = "cn.jpush.android.intent.DaemonService";

	private JCoreInterface() {
	}
}
