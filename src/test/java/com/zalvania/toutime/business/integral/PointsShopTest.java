/*
 * Robolectric tests of the points shop for a signed-in user: exchanging the first bean pack,
 * buying a coupon in a seckill, and a refused exchange. Each reaches the shop from the Tou tab and
 * confirms through the latest dialog, then checks the toast, the exchange record, the My tab's
 * time and the card package.
 */
package com.zalvania.toutime.business.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;


import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The points shop: coffee beans exchanged for time, the exchange record and my time; too little time is refused. */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

	/** Tou tab, points shop, beans: asks to exchange the first one (10 beans for 100 hours). */
	private static Activity exchangeTenBeans(Activity main, Activity[] shop) throws Exception {
		main.findViewById(R.id.tvToutime).performClick();
		AppDriver.pause(500);
		// Handed back through shop[0], so the caller can still reach the shop screen after this
		// returns the beans screen.
		shop[0] = AppDriver.tap(main, main.findViewById(R.id.btnExchange));
		Activity beans = AppDriver.tap(shop[0], shop[0].findViewById(R.id.tvRechargeBean));
		GridView grid = beans.findViewById(R.id.gvShop);
		// Clicks the grid's first child as item 0, the ten-bean pack.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		return beans;
	}

	private static String shown(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	@Test
	public void beansExchangedShowInTheRecordAndMyTime() throws Exception {
		Activity main = AppDriver.signedInAndBack("13800138002");
		Activity[] shop = new Activity[1];
		exchangeTenBeans(main, shop);
		// Read straight after confirming, before the success wait, so it holds the time as it
		// stood before the exchange.
		int before = Integer.parseInt(((TextView) shop[0].findViewById(R.id.tvNumber)).getText().toString());
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("兑换成功"), 3000));

		Activity record = AppDriver.tap(shop[0], shop[0].findViewById(R.id.tvExchangeRecord));
		assertTrue(shown(record), shown(record).contains("虚拟咖啡豆"));

		main.findViewById(R.id.tvMy).performClick();
		Activity time = AppDriver.tap(main, main.findViewById(R.id.rlMyTime));
		// The pack costs 100 hours, so with before at 500 the total must read 400.
		assertEquals(String.valueOf(before - 100), ((TextView) time.findViewById(R.id.tvTotalTimes)).getText().toString());
		assertTrue(shown(time), shown(time).contains("兑换10 颗虚拟咖啡豆") && shown(time).contains("-100"));
		Activity detail = AppDriver.tap(time, time.findViewById(R.id.tvTimes));
		assertTrue(shown(detail), shown(detail).contains("积分说明"));
	}

	@Test
	public void seckillTakesTimeForACouponInTheCardPackage() throws Exception {
		Activity main = AppDriver.signedInAndBack("13800138002");
		main.findViewById(R.id.tvToutime).performClick();
		AppDriver.pause(500);
		Activity seckill = AppDriver.tap(main, main.findViewById(R.id.btnRob));
		// Three coupons left before the buy; a success drops the count to 2.
		assertEquals("3", ((TextView) seckill.findViewById(R.id.tvNumber)).getText().toString());
		seckill.findViewById(R.id.tvClickMe).performClick();
		assertTrue(AppDriver.waitFor(() -> "秒杀成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(AppDriver.waitFor(() -> "2".equals(((TextView) seckill.findViewById(R.id.tvNumber)).getText().toString()), 3000));

		main.findViewById(R.id.tvMy).performClick();
		Activity cards = AppDriver.tap(main, main.findViewById(R.id.rlCardPackage));
		// The coupon bought shows in the card package at ¥5.0.
		assertTrue(shown(cards), shown(cards).contains("¥5.0"));
	}

	@Test
	public void tooLittleTimeIsRefused() throws Exception {
		// A phone whose time is below the pack's 100 hours, so the exchange is refused with a
		// toast.
		Activity main = AppDriver.signedInAndBack("13900093001");
		exchangeTenBeans(main, new Activity[1]);
		assertTrue(AppDriver.waitFor(() -> "时光不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}
}
