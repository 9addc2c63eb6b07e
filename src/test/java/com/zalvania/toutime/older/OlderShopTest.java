/*
 * Robolectric tests for the older shop screens. Each opens a screen through the shared Older
 * helpers, acts on it by view id or list position, and then checks the listed texts, the toasts or
 * the result the screen returns. Only the coffee-choice test runs without logging in.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.CafeGoodsActivity;
import com.zalvania.toutime.activity.cafeshow.CancleCauseActivity;
import com.zalvania.toutime.ui.firstpage.ChooseOneCoffeeActivity;
import com.zalvania.toutime.ui.firstpage.MainLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Older shop screens: a shop's goods, the coffee choice's names, a delivery address chosen from the saved ones, a cancelled order's reason. */
@RunWith(RobolectricTestRunner.class)
public class OlderShopTest {
	@Test
	public void theShopsGoodsAreListed() throws Exception {
		logIn("13911200701");
		Activity goods = open(CafeGoodsActivity.class);
		assertTrue(listShows(goods, R.id.lv, "美式咖啡"));
	}

	@Test
	public void theCoffeeChoiceListsTheNamesOnSaleByClass() throws Exception {
		Activity choose = open(ChooseOneCoffeeActivity.class);
		assertTrue(listShows(choose, R.id.mlv_one, "拿铁"));
		// Each of the three lists is checked for one name, so all three must be filled for the
		// test to pass.
		assertTrue(listShows(choose, R.id.mlv_two, "抹茶拿铁"));
		assertTrue(listShows(choose, R.id.mlv_three, "提拉米苏"));
	}

	@Test
	public void aSavedAddressIsChosenForDelivery() throws Exception {
		logIn("13800138000");
		Activity where = open(MainLocationActivity.class);
		assertTrue(listShows(where, R.id.lv_location, "3 幢 502 室"));
		tapInRow(where, R.id.lv_location, 0, 0);
		// Picking row 0 finishes the screen and returns the chosen address in the result intent's
		// "address" extra. endsWith allows for text placed before the room.
		assertTrue(where.isFinishing());
		assertTrue(shadowOf(where).getResultIntent().getStringExtra("address").endsWith("3 幢 502 室"));
	}

	@Test
	public void aCancelledOrdersReasonIsSent() throws Exception {
		logIn("13800138000");
		Activity cause = open(CancleCauseActivity.class, "orderSerialNumber", "2024000001");
		tap(cause, R.id.mbt_submit);
		// Submitting before a reason is chosen is refused, and the screen stays open for a choice.
		assertTrue(toast("请选择取消原因"));
		AbsListView reasons = cause.findViewById(R.id.lv);
		// AbsListView.performItemClick calls the list's item-click listener with position 5 and id
		// 5. That picks the sixth reason without a real row view, which is why the view is null.
		reasons.performItemClick(null, 5, 5);
		tap(cause, R.id.mbt_submit);
		assertTrue(toast("提交成功"));
		// The screen is expected to close once the submission succeeds, so the test waits for
		// isFinishing instead of checking it once.
		assertTrue(AppDriver.waitFor(cause::isFinishing, 2000));
	}
}
