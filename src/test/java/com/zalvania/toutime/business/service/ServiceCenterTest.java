/*
 * Walks from the My tab into the service center and checks two of its entries. The started helper
 * polls Robolectric for the next activity the app asked to start, and AppDriver.start builds it,
 * so each screen is reached from its intent. Tapping online chat must start nothing within the
 * wait. The payment help entry opens a web page, and the address that page loaded is fetched to
 * check its text.
 */
package com.zalvania.toutime.business.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** My → Service center: the online chat (RongCloud can't be reached here) and the help pages. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

	private static Intent started() {
		// A one-element array lets the lambda store the intent it polled, because a local captured
		// by a lambda cannot be reassigned.
		Intent[] started = new Intent[1];
		// Each poll takes an intent off the shadow application's queue, so an intent with no
		// component is dropped and the next one is tried. The wait's own result is not used.
		AppDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& started[0].getComponent() != null, 3000);
		// Null when nothing with a component was started within three seconds, which is what the
		// chat tap must give.
		return started[0] != null && started[0].getComponent() != null ? started[0] : null;
	}

	@Test
	public void theChatDoesNotOpenAndAHelpPageComesFromTheStore() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		main.findViewById(R.id.tvMy).performClick();
		main.findViewById(R.id.rlServiceCenter).performClick();
		Activity service = AppDriver.start(started());
		service.findViewById(R.id.cvInLineService).performClick();
		assertEquals(null, started());
		assertFalse(service.isFinishing());

		service.findViewById(R.id.rlPayProblem).performClick();
		Activity help = AppDriver.start(started());
		assertTrue(help instanceof WebViewActivity);
		assertTrue(AppDriver.texts(help.getWindow().getDecorView()).contains("支付问题"));
		// The page text is checked at its source: the URL the WebView last loaded is opened
		// directly and read as UTF-8.
		String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("支持支付宝、微信和咖啡豆支付。"));
		}
	}
}
