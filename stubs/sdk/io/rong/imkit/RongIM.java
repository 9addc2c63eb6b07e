// Stand-in for the RongCloud IM SDK (not served here): its server cannot be reached, so connect() reports an error.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.CSCustomServiceInfo;

public final class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	private RongIM() {
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** There is no chat service to open a customer-service conversation with. */
	public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
	}
}
