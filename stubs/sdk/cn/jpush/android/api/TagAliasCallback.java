// Stand-in for the JPush SDK (not served here): there is no push server to register with; nothing is pushed.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** @param code 0: set; 6002: timed out */
	void gotResult(int code, String alias, Set<String> tags);
}
