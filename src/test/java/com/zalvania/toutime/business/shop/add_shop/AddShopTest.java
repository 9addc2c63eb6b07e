/*
 * Applies to open a shop from the My tab and then reads the messages screen for the result. The
 * application form is filled from two parallel arrays, first with an e-mail lacking "@" that is
 * refused, then with a valid one that the server accepts. A dialog confirms the submission. Every
 * message row is then built and joined so the assertion can search, and print, all of them.
 */
package com.zalvania.toutime.business.shop.add_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** My → apply to add a shop: a wrong e-mail is refused; the application sent shows in My → messages. */
@RunWith(RobolectricTestRunner.class)
public class AddShopTest {
	private static Activity mainLoggedIn(String phone) throws Exception {
		Activity main = AppDriver.signedIn(phone);
		// A short wait so the My rows are ready to click.
		AppDriver.pause(500);
		return main;
	}

	@Test
	public void anApplicationIsSentAndShowsInTheMessages() throws Exception {
		Activity main = mainLoggedIn("13911117401");
		main.findViewById(R.id.rlAddShop).performClick();
		Activity apply = AppDriver.next(main, 1000);
		assertTrue(apply instanceof AddShopActivity);
		// fields and values run in step, six each: each value goes into the field at the same
		// index.
		int[] fields = {R.id.etYourName, R.id.etYourLocation, R.id.etConnector, R.id.etConnectWay, R.id.etYourEmail, R.id.etTypes};
		String[] values = {"豆子咖啡", "杭州市西湖区文二路 5 号", "赵六", "13911117401", "zhao6-at-example", "咖啡、甜点"};
		for (int i = 0; i < fields.length; i++) {
			((EditText) apply.findViewById(fields[i])).setText(values[i]);
		}
		apply.findViewById(R.id.btnConfirm).performClick();
		// The e-mail with no "@" is refused before anything is sent.
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.etYourEmail)).setText("zhao6@example.com");
		apply.findViewById(R.id.btnConfirm).performClick();
		// The confirmation dialog appears only after the server answers, hence the wait.
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 3000));
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("申请已提交，我们会尽快联系你 |", AppDriver.texts(done.getWindow().getDecorView()));
		// Closes the dialog, and the form is finished by hand to return to Home.
		done.findViewById(R.id.ivCancel).performClick();
		apply.finish();

		main.findViewById(R.id.rlMessage).performClick();
		Activity messages = AppDriver.next(main, 1000);
		// Gives the messages list time to load from the server.
		AppDriver.pause(1500);
		// The pull-to-refresh view wraps the real ListView, whose adapter holds the messages.
		ListView l = ((PullToRefreshListView) messages.findViewById(R.id.lvMessage)).getRefreshableView();
		ListAdapter a = l.getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is built new from the adapter and its texts taken, one message per line.
			out.append(AppDriver.texts(a.getView(i, null, l))).append("\n");
		}
		assertTrue(out.toString(), out.toString().contains("你的开店申请（豆子咖啡）已提交"));
	}
}
