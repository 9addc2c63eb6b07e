// Stand-in for the JPush SDK (not served here): there is no push server to register with; nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public final class JPushInterface {

	private JPushInterface() {
	}

	/** Notes the app's package as JCore does (cn.jiguang.b.a_2.c_3). */
	public static void init(Context context) {
		cn.jiguang.b.a_2.c_3 = context.getPackageName();
	}

	public static void resumePush(Context context) {
	}

	/** No server holds aliases here: the alias is taken as set (code 0) at once. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}
}
