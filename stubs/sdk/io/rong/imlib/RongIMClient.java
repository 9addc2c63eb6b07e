// Stand-in for the RongCloud IM SDK (not served here): its server cannot be reached, so connect() reports an error.
package io.rong.imlib;

public final class RongIMClient {

	public enum ErrorCode {
		RC_NET_UNAVAILABLE
	}

	public abstract static class ConnectCallback {
		public abstract void onTokenIncorrect();

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);
	}

	private RongIMClient() {
	}

	public static void connect(String token, ConnectCallback callback) {
		callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
	}
}
