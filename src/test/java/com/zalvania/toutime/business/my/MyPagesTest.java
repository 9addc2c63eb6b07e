/*
 * Drives a signed-in user through the My tab's screens and checks what each one shows for accounts
 * in known states. Each test signs in with its own phone number through AppDriver.signedInAndBack
 * and then opens every screen from the returned main activity with AppDriver.tap. A screen's text
 * is read through shown. Results that arrive later, such as a refresh ending or a toast, are
 * awaited with AppDriver.waitFor or AppDriver.eventually instead of being read at once.
 */
package com.zalvania.toutime.business.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;


import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.receive_address.list.ReceiveAddressActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The user's own pages from the My tab: messages, card package, my care and the VIP grade. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPagesTest {

	/**
	 * Joins the texts of the activity's whole window, so an assertion can look for a string
	 * anywhere on the screen; the same string doubles as the assertion's message.
	 */
	private static String shown(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	@Test
	public void aNewUserHasTheWelcomeMessageTheCouponAndGradeOne() throws Exception {
		// A fresh number, so the account holds only what a new user is given.
		Activity main = AppDriver.signedInAndBack("13900094001");
		Activity messages = AppDriver.tap(main, main.findViewById(R.id.rlMessage));
		assertTrue(shown(messages), shown(messages).contains("欢迎加入偷时咖啡，新人优惠券已放入你的卡包"));
		PullToRefreshListView list = messages.findViewById(R.id.lvMessage);
		// The refresh must start, must end within 3000 ms, and the welcome message must still be
		// there after the reload.
		AppDriver.pullDown(list);
		assertTrue(list.isRefreshing());
		assertTrue(AppDriver.waitFor(() -> !list.isRefreshing(), 3000));
		assertTrue(shown(messages), shown(messages).contains("欢迎加入偷时咖啡，新人优惠券已放入你的卡包"));

		Activity cards = AppDriver.tap(main, main.findViewById(R.id.rlCardPackage));
		// ¥10.0 is the new user's coupon, and the other text shows that the account holds no
		// discount card.
		assertTrue(shown(cards), shown(cards).contains("¥10.0") && shown(cards).contains("您还没有打折卡"));

		Activity vip = AppDriver.tap(main, main.findViewById(R.id.rlVip));
		assertTrue(shown(vip), shown(vip).contains("G1") && shown(vip).contains("有效期剩余180天"));
		Activity consume = AppDriver.tap(vip, vip.findViewById(R.id.tvOutMoneyData));
		String url = shadowOf((WebView) consume.findViewById(R.id.webView)).getLastLoadedUrl();
		// The consumption page must load over https and carry the signed-in user's current token
		// from UserInfoEntity as its query parameter.
		assertTrue(url, url.startsWith("https://") && url.contains("/phone/userConsume.jsp?token=" + UserInfoEntity.getUserInfo().uToken));
	}

	@Test
	public void aGradeOneUserAppliesForItsCoffeeAtAnAddress() throws Exception {
		Activity main = AppDriver.signedInAndBack("13900094011");
		Activity vip = AppDriver.tap(main, main.findViewById(R.id.rlVip));
		// "申领" (apply) is offered to a grade-one user, and tapping tvGetProduct must open the
		// address list where the coffee is sent.
		assertTrue(shown(vip), shown(vip).contains("申领"));
		Activity address = AppDriver.tap(vip, vip.findViewById(R.id.tvGetProduct));
		assertTrue(String.valueOf(address), address instanceof ReceiveAddressActivity);
	}

	@Test
	public void aDiscountCardExchangedIsInTheCardPackage() throws Exception {
		Activity main = AppDriver.signedInAndBack("13800138001");
		// Switches main to the tvToutime tab before its exchange button is used; the exchange
		// succeeds only after the dialog's confirm button, and the toast reports it.
		main.findViewById(R.id.tvToutime).performClick();
		Activity shop = AppDriver.tap(main, main.findViewById(R.id.btnExchange));
		Activity offers = AppDriver.tap(shop, shop.findViewById(R.id.tvExchangTicket));
		assertTrue(shown(offers), shown(offers).contains("9.5 折折扣卡（30天）"));
		offers.findViewById(R.id.tvDuiHuan).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		assertTrue(AppDriver.waitFor(() -> "兑换成功，请到我的卡券包查看优惠券".equals(ShadowToast.getTextOfLatestToast()), 3000));

		// Back on the My tab, the card package must now list the 9.5 discount that was exchanged.
		main.findViewById(R.id.tvMy).performClick();
		Activity cards = AppDriver.tap(main, main.findViewById(R.id.rlCardPackage));
		assertTrue(shown(cards), shown(cards).contains("下单可享9.5折"));
	}

	@Test
	public void myCareListsTheShopAndMasterAndCancelsOne() throws Exception {
		Activity main = AppDriver.signedInAndBack("13800138004");
		Activity care = AppDriver.tap(main, main.findViewById(R.id.rlMyCare));
		assertTrue(shown(care), shown(care).contains("慢时光咖啡馆") && shown(care).contains("手冲老王"));
		RecyclerView shops = care.findViewById(R.id.rvMyCareShopList);
		// Cancels the first followed shop through its close button and the confirm dialog.
		shops.getChildAt(0).findViewById(R.id.btnClose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		assertTrue(AppDriver.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// The shop row leaves only after the cancellation completes, so this waits for it; the
		// followed master must stay in the list.
		AppDriver.eventually(() -> assertFalse(shown(care), shown(care).contains("慢时光咖啡馆")));
		assertTrue(shown(care).contains("手冲老王"));
	}
}
