/*
 * Tests the points shop against the backend, reading the user's hours from the shop screen before
 * and after an exchange to prove that exactly the price was taken. A double-tap test sends real
 * touch events to the confirm button and checks the balance drops only once. Two tests log in as
 * 13800138005, so each reads the balance fresh at its start instead of assuming one.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.CoffeExchangeActivity;
import com.zalvania.toutime.activity.cafe.ExchangeCoffeeBeanActivity;
import com.zalvania.toutime.activity.cafe.QuickRobTicketsActivity;
import com.zalvania.toutime.business.integral.record.ExchangeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Older points shop: time exchanged for beans (and then in the exchange record), a coupon grabbed with time, too little time refused. */
@RunWith(RobolectricTestRunner.class)
public class OlderExchangeTest {
	/**
	 * Waits until tv_number ends in 小时, then strips that unit and parses the rest; "250小时" gives
	 * 250, and any other leftover text fails the parse.
	 */
	private static int hours(Activity a) {
		TextView n = a.findViewById(R.id.tv_number);
		assertTrue(AppDriver.waitFor(() -> n.getText().toString().endsWith("小时"), 5000));
		return Integer.parseInt(n.getText().toString().replace("小时", ""));
	}

	@Test
	public void timeIsExchangedForBeans() throws Exception {
		logIn("13800138005");
		Activity shop = open(CoffeExchangeActivity.class);
		int before = hours(shop);
		tap(shop, R.id.rl_recharge);
		Activity beans = AppDriver.next(shop, 2000);
		assertTrue(beans instanceof ExchangeCoffeeBeanActivity);
		tapInRow(beans, R.id.gv_goods, 0, R.id.ll_goExchange);
		// The first popup asks to confirm 100 hours for 10 beans; sure confirms it, and a second
		// popup reports success.
		assertTrue(popup("确定用100小时兑换10个咖啡豆"));
		tapPopup(R.id.mbt_sure);
		assertTrue(popup("成功兑换10个咖啡豆"));
		Activity after = open(CoffeExchangeActivity.class);
		// The balance must be exactly 100 hours lower than before.
		assertTrue(hours(after) == before - 100);
		// 兑换记录 opens the current record screen, which knows the user of the older login
		Activity record = AppDriver.tap(after, after.findViewById(R.id.tv_exchange_record));
		assertTrue(record instanceof ExchangeRecordActivity);
		assertTrue(shows(record, "虚拟咖啡豆"));
	}

	/** A finger taps the view (down, up), and the screen handles the tap. */
	private static void fingerTap(View v) {
		// Both events share the down time t so they form one gesture at the view's centre. Idling
		// the main looper runs the click that the up event posts, so two calls in a row are two
		// finished taps.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
			v.dispatchTouchEvent(e);
			// Each event from MotionEvent.obtain is recycled once dispatched.
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDoubleTapOnConfirmExchangesOnce() throws Exception {
		logIn("13800138005");
		int before = hours(open(CoffeExchangeActivity.class));
		Activity beans = open(ExchangeCoffeeBeanActivity.class);
		tapInRow(beans, R.id.gv_goods, 0, R.id.ll_goExchange);
		assertTrue(popup("确定用100小时兑换10个咖啡豆"));
		View sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mbt_sure);
		// The two taps go through touch dispatch back to back, not through performClick.
		fingerTap(sure);
		fingerTap(sure);
		assertTrue(popup("成功兑换10个咖啡豆"));
		// The pause lets any second exchange land before the balance is read, so a double charge
		// would show as before - 200.
		AppDriver.pause(1000);
		assertEquals(before - 100, hours(open(CoffeExchangeActivity.class)));
	}

	@Test
	public void aCouponIsGrabbedWithTime() throws Exception {
		logIn("13800138006");
		Activity rob = open(QuickRobTicketsActivity.class);
		// The coupon count starts at 3 and must drop by one after a grab.
		assertTrue(shows(rob, "3个"));
		tap(rob, R.id.tv_click_me);
		assertTrue(toast("秒杀成功"));
		assertTrue(shows(rob, "2个"));
	}

	@Test
	public void tooLittleTimeIsRefused() throws Exception {
		// A freshly registered phone has too few hours for the 100-hour beans, so the exchange is
		// refused.
		logIn("13911200401");
		Activity beans = open(ExchangeCoffeeBeanActivity.class);
		tapInRow(beans, R.id.gv_goods, 0, R.id.ll_goExchange);
		tapPopup(R.id.mbt_sure);
		assertTrue(toast("时光不足，无法兑换"));
	}
}
