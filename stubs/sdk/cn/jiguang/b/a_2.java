// Stand-in for a member of the JPush core SDK (JCore, not served here) that cn/jiguang/e/ComponentHelper uses.
package cn.jiguang.b;

public final class a_2 {

	/** The app's own package name, set by JPushInterface.init. */
	public static String c_3;

	private a_2() {
	}
}
