/*
 * Walks the order confirmation screen from a shop's cart to a placed order, checking that the
 * remark, coupon, address and delivery time carry through to the Order tab. twoLattes fills a cart
 * by tapping add buttons on rows that are built through the adapter. Each test then opens
 * OrderFirmActivity from the shop's tv_count button and reaches its sub-screens and dialogs the
 * same way. An order counts as placed when the order screen finishes and the main activity's Order
 * tab then lists it as unpaid.
 */
package com.zalvania.toutime.business.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.order.quick_mark.QuickMarkActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import old.project.activity.OrderFirmActivity;

/** The order screen: a quick mark (ice and sugar), a coupon, then the order placed and left unpaid shows both. */
@RunWith(RobolectricTestRunner.class)
public class OrderFirmTest {
	/**
	 * Reads the current text of a TextView on the activity; it throws ClassCastException if the id
	 * names some other kind of view.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Home's first shop opened, with 拿铁 (¥25) added twice. */
	private static Activity twoLattes(Activity main) throws Exception {
		ListView shops = (ListView) main.findViewById(R.id.lvShopList);
		// Waits up to 5000 ms for Home's shop list to load before its first entry is opened.
		assertTrue(AppDriver.waitFor(() -> shops.getAdapter().getCount() > 0, 5000));
		shops.getAdapter().getView(0, null, shops).performClick();
		Activity shop = AppDriver.next(main, 2000);
		// Gives the shop screen time to load its menu before the item list is read.
		AppDriver.pause(1500);
		// The item list is on the first page of the shop's ViewPager; rows are built through the
		// adapter, so the add button can be tapped without waiting for layout.
		ListView items = (ListView) ((ViewPager) shop.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.listView);
		for (int i = 0; i < 2; i++) {
			items.getAdapter().getView(1, null, items).findViewById(R.id.iv_add).performClick(); // 拿铁 ¥25
			// A pause between taps lets each addition register before the next one.
			AppDriver.pause(600);
		}
		return shop;
	}

	@Test
	public void aMarkAndACouponGoWithThePlacedOrder() throws Exception {
		Activity main = AppDriver.signedInAtHome("13911117301");
		Activity shop = twoLattes(main);
		shop.findViewById(R.id.tv_count).performClick();
		Activity order = AppDriver.next(shop, 2000);
		assertTrue(order instanceof OrderFirmActivity);
		AppDriver.pause(1000);

		order.findViewById(R.id.rl_order_remark).performClick();
		Activity mark = AppDriver.next(order, 1000);
		assertTrue(mark instanceof QuickMarkActivity);
		mark.findViewById(R.id.btnConform).performClick();
		assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
		// Confirming with nothing chosen is refused with "请填写备注". The expected remark "少冰/半糖/多加奶"
		// holds one ice choice only, even though two ice buttons are tapped, and the typed text
		// follows after a slash.
		for (int id : new int[] {R.id.btnIceNo, R.id.btnIceSmall, R.id.btnMinSugar}) {
			mark.findViewById(id).performClick();
		}
		((EditText) mark.findViewById(R.id.etMark)).setText("多加奶");
		mark.findViewById(R.id.btnConform).performClick();
		// Once a choice is made, confirming must close the remark screen.
		assertTrue(mark.isFinishing());
		AppDriver.eventually(() -> assertEquals("少冰/半糖/多加奶", text(order, R.id.tv_user_style)));

		order.findViewById(R.id.rl_order_youhui).performClick();
		ListView offers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
		// The first row of the coupon list is the new user's ¥10 coupon; the trailing " |" comes
		// from the way AppDriver.texts joins a row's texts.
		assertEquals("10.0元优惠券 |", AppDriver.texts(offers.getAdapter().getView(0, null, offers))); // the new user's coupon
		offers.performItemClick(null, 0, 0);
		AppDriver.eventually(() -> assertEquals("10.0元优惠券", text(order, R.id.tv_youhui)));
		// Worked total: two lattes at ¥25 make ¥50, and the ¥10 coupon brings it down to ¥40.
		assertTrue(AppDriver.texts(order.getWindow().getDecorView()).contains("合计：¥40"));

		order.findViewById(R.id.tv_count).performClick();
		// Placing the order closes the confirmation screen; the Order tab then lists it as unpaid
		// at the ¥40 total.
		assertTrue(AppDriver.waitFor(order::isFinishing, 5000));
		main.findViewById(R.id.tvOrder).performClick();
		AppDriver.pause(1500);
		String orders = AppDriver.texts(main.getWindow().getDecorView());
		assertTrue(orders, orders.contains("¥40.0 | 偷时咖啡·文三路店 | 订单待付款"));
	}

	@Test
	public void aDeliveryNeedsAnAddressAndTakesATime() throws Exception {
		Activity main = AppDriver.signedInAtHome("13911117302");
		ListView shops = (ListView) main.findViewById(R.id.lvShopList);
		shops.getAdapter().getView(2, null, shops).performClick(); // 慢时光咖啡馆, third with no place known, delivers
		Activity shop = AppDriver.next(main, 2000);
		AppDriver.pause(1500);
		ListView items = (ListView) ((ViewPager) shop.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.listView);
		items.getAdapter().getView(0, null, items).findViewById(R.id.iv_add).performClick(); // 美式咖啡 ¥18
		AppDriver.pause(600);
		shop.findViewById(R.id.tv_count).performClick();
		Activity order = AppDriver.next(shop, 2000);
		// With no address chosen, the delivery time defaults to "尽快送达" (as soon as possible), and
		// placing the order is refused with a toast asking for complete receiving details.
		AppDriver.eventually(() -> assertEquals("尽快送达", text(order, R.id.tvTime)));
		order.findViewById(R.id.tv_count).performClick();
		assertEquals("请您填写完整收货信息", ShadowToast.getTextOfLatestToast());

		UserInfoEntity me = UserInfoEntity.getUserInfo(); // the same account adds an address on another device
		// Posts the address straight to the backend as a form body carrying the user's token; HTTP
		// 200 is the only success check.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.shop.example/user/addUserReceiveInfo").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("token=" + me.uToken + "&receiveMan=Li&receivePhone=13911117302&receiveAddress=Wulin+Rd+1&receiveArea=Room+2"
					+ "&receivePeopleSex=1&lat=30.279&lng=120.169").getBytes("UTF-8"));
		}
		assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
		order.findViewById(R.id.img_reviseAdress).performClick();
		Activity list = AppDriver.next(order, 1000);
		ListView addresses = (ListView) list.findViewById(R.id.lvReceiveAddress);
		// The address list must hold exactly the one address just added. Choosing its card fills
		// the order's receiver line, with receivePeopleSex=1 shown as "先生".
		assertTrue(AppDriver.waitFor(() -> addresses.getAdapter().getCount() == 1, 3000));
		addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.cvAddress).performClick();
		AppDriver.eventually(() -> assertEquals("Li 先生 13911117302", text(order, R.id.tvUserName)));

		order.findViewById(R.id.ll_yuyue).performClick();
		ListView times = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
		// Picks the second time slot; its row text, with the trailing " |" removed, must become
		// the order's tvTime.
		String time = AppDriver.texts(times.getAdapter().getView(1, null, times)).replace(" |", "");
		times.performItemClick(null, 1, 1);
		assertEquals(time, text(order, R.id.tvTime));
		order.findViewById(R.id.tv_count).performClick();
		assertTrue(AppDriver.waitFor(order::isFinishing, 5000));
		main.findViewById(R.id.tvOrder).performClick();
		AppDriver.pause(1500);
		String orders = AppDriver.texts(main.getWindow().getDecorView());
		// The delivery order is listed at ¥18.0, the price of its single item.
		assertTrue(orders, orders.contains("¥18.0 | 慢时光咖啡馆 | 订单待付款"));
	}

	@Test
	public void aRefusedOrderCanBeSettledAgain() throws Exception {
		Activity shop = twoLattes(AppDriver.signedInAtHome("13911117303"));
		Activity[] orders = new Activity[2]; // the same order opened twice, each with the new user's coupon
		for (int i = 0; i < 2; i++) {
			shop.findViewById(R.id.tv_count).performClick();
			orders[i] = AppDriver.next(shop, 2000);
			AppDriver.pause(1000);
			orders[i].findViewById(R.id.rl_order_youhui).performClick();
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvList)).performItemClick(null, 0, 0);
		}
		// Placing the second screen's order first uses up the coupon that the first screen still
		// has selected.
		orders[1].findViewById(R.id.tv_count).performClick();
		assertTrue(AppDriver.waitFor(orders[1]::isFinishing, 5000));

		Activity order = orders[0];
		order.findViewById(R.id.tv_count).performClick();
		// The first screen's order is then refused because its coupon is no longer usable.
		AppDriver.eventually(() -> assertEquals("优惠券不可用", ShadowToast.getTextOfLatestToast()));
		order.findViewById(R.id.rl_order_youhui).performClick();
		ListView offers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
		// The last row of the offer list is the choice to use no offer.
		int none = offers.getAdapter().getCount() - 1;
		assertEquals("不使用优惠 |", AppDriver.texts(offers.getAdapter().getView(none, null, offers)));
		offers.performItemClick(null, none, none);
		assertTrue(shadowOf((View) order.findViewById(R.id.tv_count)).checkedPerformClick()); // a tap, as on a phone
		// With no offer chosen, the order goes through and the screen closes.
		assertTrue(AppDriver.waitFor(order::isFinishing, 5000));
	}
}
