/*
 * Drives a signed-in account through its receive addresses from start to end. The first test posts
 * an address straight to the server with addedElsewhere and picks it from Home's location entry.
 * It then orders from the first shop to reach the order screen, where it opens the address list to
 * edit the name, choose the address and finally delete it. Each step waits on the screen or list
 * it reaches, so the steps must run in this order on the one account. The second test shows that
 * an address form with no place found cannot be saved.
 */
package com.zalvania.toutime.business.receive_address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.receive_address.add_edit.AddEditReceiveAddressActivity;
import com.zalvania.toutime.business.receive_address.find.FindAddressActivity;
import com.zalvania.toutime.business.receive_address.list.ReceiveAddressActivity;
import com.zalvania.toutime.business.receive_address.select.SelectReceiveAddressActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import old.project.activity.OrderFirmActivity;

/** Receive addresses: chosen from Home's place, listed, edited, chosen and deleted from the order screen; adding one needs a place found. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveAddressTest {
	/** The same account adds an address from another device (here the place finder finds nothing). */
	private static void addedElsewhere(String man, String address, String area, String lat, String lng) throws Exception {
		// Reads the signed-in user's token and account, so this must run after sign-in; the phone
		// sent is the account itself.
		UserInfoEntity me = UserInfoEntity.getUserInfo();
		// Name, address and area are URL-encoded as UTF-8 because they hold Chinese text. The sex
		// value 2 is what the list later shows as 女士, and the coordinates go in as given.
		String body = "token=" + me.uToken + "&receiveMan=" + URLEncoder.encode(man, "UTF-8") + "&receivePhone=" + me.userAccount
				+ "&receiveAddress=" + URLEncoder.encode(address, "UTF-8") + "&receiveArea=" + URLEncoder.encode(area, "UTF-8")
				+ "&receivePeopleSex=2&lat=" + lat + "&lng=" + lng;
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example/user/addUserReceiveInfo").openConnection();
		// Turning on output makes the connection send the form body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		// Reading the response code sends the request and waits for it, so anything but 200 fails
		// the test before any screen step runs.
		assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
	}

	/**
	 * Asks the adapter for a new row with no recycled view, so its texts follow the adapter's
	 * current data even before the list lays out.
	 */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void anAddressIsChosenForHomeAndListedEditedChosenAndDeletedAtTheOrder() throws Exception {
		Activity main = AppDriver.signedInAtHome("13911117101");
		// Posted before Home's location entry is opened, so the selection list fetched there holds
		// exactly this one address.
		addedElsewhere("李四", "杭州市西湖区黄龙路 1 号", "2 幢 301 室", "30.2712", "120.1395");

		main.findViewById(R.id.llLocation).performClick();
		Activity select = AppDriver.next(main, 1000);
		assertTrue(select instanceof SelectReceiveAddressActivity);
		ListView mine = (ListView) select.findViewById(R.id.lvLocation);
		assertTrue(AppDriver.waitFor(() -> mine.getAdapter().getCount() == 1, 3000));
		assertTrue(AppDriver.texts(row(mine, 0)), AppDriver.texts(row(mine, 0)).startsWith("李四 | 女士 | 13911117101"));
		// Choosing the row finishes the selection screen at once, which the next line checks
		// without waiting.
		mine.performItemClick(row(mine, 0), 0, 0);
		assertTrue(select.isFinishing());
		// Home joins address and area with no separator: 杭州市西湖区黄龙路 1 号 followed by 2 幢 301 室.
		AppDriver.eventually(() -> assertEquals("杭州市西湖区黄龙路 1 号2 幢 301 室", text(main, R.id.tvLocation)));
		ListView shops = (ListView) main.findViewById(R.id.lvShopList);
		// The shop list reloads for the chosen place, and its first shop must show 0m from the
		// address's coordinates.
		AppDriver.eventually(() -> assertTrue(AppDriver.texts(row(shops, 0)), AppDriver.texts(row(shops, 0)).startsWith("偷时咖啡·黄龙店 | 4.6分 | 0m")));

		row(shops, 0).performClick();
		Activity shop = AppDriver.next(main, 2000);
		// Gives the shop's product pages time to load before the first page's list is read.
		AppDriver.pause(1500);
		ListView items = (ListView) ((ViewPager) shop.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.listView);
		row(items, 0).findViewById(R.id.iv_add).performClick();
		AppDriver.pause(600);
		// One product in the cart is enough to reach the order screen.
		shop.findViewById(R.id.tv_count).performClick();
		Activity order = AppDriver.next(shop, 2000);
		assertTrue(order instanceof OrderFirmActivity);
		AppDriver.pause(1000);

		order.findViewById(R.id.img_reviseAdress).performClick();
		Activity list = AppDriver.next(order, 1000);
		assertTrue(list instanceof ReceiveAddressActivity);
		ListView addresses = (ListView) list.findViewById(R.id.lvReceiveAddress);
		assertTrue(AppDriver.waitFor(() -> addresses.getAdapter().getCount() == 1, 3000));
		// Edit on the only row opens the form filled from that address.
		row(addresses, 0).findViewById(R.id.tvEdit).performClick();
		Activity edit = AppDriver.next(list, 1000);
		assertTrue(edit instanceof AddEditReceiveAddressActivity);
		assertEquals("李四", text(edit, R.id.etName));
		((EditText) edit.findViewById(R.id.etName)).setText("李小四");
		edit.findViewById(R.id.btnConfirm).performClick();
		// Saving goes through the server, so the form finishes only later, and the list then
		// reloads with the new name.
		assertTrue(AppDriver.waitFor(edit::isFinishing, 3000));
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(row(addresses, 0)).startsWith("李小四"), 3000));

		// Tapping the address card chooses it and closes the list, handing the edited address back
		// to the order screen.
		row(addresses, 0).findViewById(R.id.cvAddress).performClick();
		assertTrue(list.isFinishing());
		// The order's name line joins the new name, the sex label and the phone with spaces.
		AppDriver.eventually(() -> assertEquals("李小四 女士 13911117101", text(order, R.id.tvUserName)));
		assertEquals("杭州市西湖区黄龙路 1 号2 幢 301 室", text(order, R.id.tv_address));

		order.findViewById(R.id.img_reviseAdress).performClick();
		Activity again = AppDriver.next(order, 1000);
		ListView left = (ListView) again.findViewById(R.id.lvReceiveAddress);
		assertTrue(AppDriver.waitFor(() -> left.getAdapter().getCount() == 1, 3000));
		// Delete asks first; the dialog's confirm button sends the removal, after which a success
		// toast appears and the list empties.
		row(left, 0).findViewById(R.id.tvDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		assertTrue(AppDriver.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(AppDriver.waitFor(() -> left.getAdapter().getCount() == 0, 3000));
	}

	@Test
	public void anAddressWithNoPlaceFoundIsNotAdded() throws Exception {
		// A new account with no addresses; the add form opens from the selection screen's title
		// button with the phone filled in from the account.
		Activity main = AppDriver.signedInAtHome("13911117102");
		main.findViewById(R.id.llLocation).performClick();
		Activity select = AppDriver.next(main, 1000);
		select.findViewById(R.id.tvTitleRight).performClick();
		Activity add = AppDriver.next(select, 1000);
		assertEquals("13911117102", text(add, R.id.etPhone));
		((EditText) add.findViewById(R.id.etName)).setText("王五");
		add.findViewById(R.id.tvAddress).performClick();
		Activity find = AppDriver.next(add, 1000);
		assertTrue(find instanceof FindAddressActivity);
		EditText key = (EditText) find.findViewById(R.id.etSearchKey);
		key.setText("黄龙");
		// Sends the search as the keyboard's search key would.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.pause(1000);
		assertEquals(0, ((ListView) find.findViewById(R.id.lvPOIs)).getAdapter().getCount()); // the place finder finds nothing here
		find.findViewById(R.id.ivBack).performClick();
		// With no place chosen, the form refuses to save, shows the toast and stays open.
		add.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请先选择小区/写字楼/学校完成定位", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
	}
}
