/*
 * Checks the recharge screens reached from Home's banners: the first-recharge offer, the 50 offer,
 * the bean recharge and redeem codes. banner signs in and taps a banner, and recharge adds the
 * offer dialog's confirm button to reach the recharge screen. Payments never complete, so each
 * test checks the user's bean balance in UserInfoEntity.userCoin, the toasts shown and whether a
 * new dialog appeared. page fetches the web content that a screen loaded so its text can be
 * checked.
 */
package com.zalvania.toutime.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.pay.recharge_100.RechargeHundredActivity;
import com.zalvania.toutime.business.pay.recharge_50.RechargeCoffee50Activity;
import com.zalvania.toutime.business.pay.recharge_bean.RechargeBeanActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/**
 * Home's recharge banner → first-recharge offer → the store's recharge offers, paid through Alipay (unpaid), and a redeem code;
 * after a top-up the same banner opens the bean recharge; the 50 banner opens its offer; WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/** The recharge screen, reached from the Home tab's first banner, logged in with a fresh phone. */
	private static Activity recharge(String phone) throws Exception {
		// For a fresh account, the first banner shows an offer dialog before the recharge screen.
		banner(phone, 0);
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		return AppDriver.next();
	}

	/** Logged in with the phone, taps the Home tab's banner at that place. */
	private static void banner(String phone, int index) throws Exception {
		Activity main = AppDriver.signedIn(phone);
		main.findViewById(R.id.tvHome).performClick();
		ViewPager banners = (ViewPager) main.findViewById(R.id.vpBanner);
		assertTrue(AppDriver.waitFor(() -> banners.getAdapter() != null, 5000));
		// Jumps without animation and pauses briefly so the pager lays out the chosen page.
		banners.setCurrentItem(index, false);
		AppDriver.pause(100);
		for (int i = 0; i < banners.getChildCount(); i++) {
			View page = banners.getChildAt(i);
			// The pager keeps neighbouring pages as children too, so the shown page is the one
			// whose left edge matches the scroll position.
			if (page.getLeft() == banners.getScrollX()) {
				page.findViewById(R.id.ivBanner).performClick();
			}
		}
	}

	/** The text of the page that the screen's web view loaded. */
	private static String page(Activity a) throws Exception {
		String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
		// Fetches the loaded URL again and reads the whole body as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Chooses WeChat in the open pay-type popup and confirms. */
	private static void payByWechat() {
		ShadowDialog.getLatestDialog().findViewById(R.id.rlWechat).performClick();
		// The popup is still the latest dialog when confirm is tapped, so both taps reach the same
		// popup.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvConform).performClick();
	}


	private static String text(Object from, int id) {
		// Takes an Activity or, otherwise, a Dialog; any other object fails the cast.
		View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((Dialog) from).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	@Test
	public void anOfferPaidThroughAlipayStaysUnpaid() throws Exception {
		Activity recharge = recharge("13911110401");
		assertTrue(recharge instanceof RechargeHundredActivity);
		assertEquals("充100送30", text(recharge, R.id.tvTwo));
		recharge.findViewById(R.id.tvTwo).performClick();
		recharge.findViewById(R.id.tvRechargeSoon).performClick();
		Dialog payType = ShadowDialog.getLatestDialog();
		// Confirms with the default pay choice.
		payType.findViewById(R.id.tvConform).performClick();
		AppDriver.pause(3000);
		// After 3000 ms no newer dialog has appeared and the pay popup is closed, while the
		// balance stays 0.
		assertTrue(ShadowDialog.getLatestDialog() == payType && !payType.isShowing());
		assertEquals(0, UserInfoEntity.getUserInfo().userCoin);
		recharge.findViewById(R.id.tvTitleRight).performClick();
		Activity record = AppDriver.next();
		// The title's right button opens the recharge record over https, and its page must show a
		// balance of 0.
		assertTrue(shadowOf((WebView) record.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://"));
		assertTrue(page(record).contains("咖啡豆余额：0"));
	}

	@Test
	public void theFiftyOfferStaysUnpaidAndWechatIsNotInstalled() throws Exception {
		banner("13911110404", 5);
		Activity fifty = AppDriver.next();
		assertTrue(fifty instanceof RechargeCoffee50Activity);
		View pay = fifty.findViewById(R.id.tvRechargeSoon);
		// The pay button shows only once the offer has loaded, and the offer page's text is then
		// checked.
		assertTrue(AppDriver.waitFor(() -> pay.getVisibility() == View.VISIBLE, 5000));
		assertTrue(page(fifty).contains("芝麻币找回"));
		pay.performClick();
		payByWechat();
		// The rlWechat choice is refused with a toast that it is not installed.
		assertEquals("未安装微信，请自行下载", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		pay.performClick();
		Dialog payType = ShadowDialog.getLatestDialog();
		payType.findViewById(R.id.tvConform).performClick();
		AppDriver.pause(3000);
		// The default choice adds neither a toast nor a dialog, and the balance stays 0.
		assertTrue(ShadowDialog.getLatestDialog() == payType && toasts == ShadowToast.shownToastCount());
		assertEquals(0, UserInfoEntity.getUserInfo().userCoin);
	}

	@Test
	public void afterATopUpTheBannerOpensTheBeanRecharge() throws Exception {
		// For this stored account the first banner opens the bean recharge directly, without the
		// offer dialog.
		banner("13800138007", 0);
		Activity beans = AppDriver.next();
		assertTrue(beans instanceof RechargeBeanActivity);
		// Waits for the banner picture to load before using the screen.
		assertTrue(AppDriver.waitFor(() -> ((ImageView) beans.findViewById(R.id.ivCoffeeBanner)).getDrawable() instanceof BitmapDrawable, 5000));
		beans.findViewById(R.id.tvRechargeSoon).performClick();
		assertEquals("您好，充值金额不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) beans.findViewById(R.id.etMoney)).setText("100");
		beans.findViewById(R.id.tvRechargeSoon).performClick();
		payByWechat();
		assertTrue(AppDriver.waitFor(() -> "未安装微信，请自行下载".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Even with an amount of 100, the refused payment leaves a balance of 60.
		assertEquals(60, UserInfoEntity.getUserInfo().userCoin);
	}

	@Test
	public void aRedeemCodeAddsBeans() throws Exception {
		Activity recharge = recharge("13911110402");
		recharge.findViewById(R.id.tvIntegral).performClick();
		Activity redeem = AppDriver.next();
		((EditText) redeem.findViewById(R.id.etRechargeNumber)).setText("BEAN30");
		redeem.findViewById(R.id.btnRecharge).performClick();
		// Waits for a showing dialog that has tvTouTime, so an earlier dialog without that view is
		// not mistaken for the result.
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvTouTime) != null, 5000));
		assertEquals("兑换30粒咖啡豆", text(ShadowDialog.getLatestDialog(), R.id.tvTouTime));
		// Code BEAN30 adds 30 beans and closes the recharge screen behind it.
		assertEquals(30, UserInfoEntity.getUserInfo().userCoin);
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void noOfferOrAnUnknownCodeIsRefused() throws Exception {
		Activity recharge = recharge("13911110403");
		recharge.findViewById(R.id.tvRechargeSoon).performClick();
		assertEquals("您好，充值金额不能为空", ShadowToast.getTextOfLatestToast());
		recharge.findViewById(R.id.tvIntegral).performClick();
		Activity redeem = AppDriver.next();
		redeem.findViewById(R.id.btnRecharge).performClick();
		// An empty code is refused before the backend is asked.
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		((EditText) redeem.findViewById(R.id.etRechargeNumber)).setText("BEAN31");
		redeem.findViewById(R.id.btnRecharge).performClick();
		assertTrue(AppDriver.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(0, UserInfoEntity.getUserInfo().userCoin);
		// An unknown code adds nothing and leaves the recharge screen open.
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void anAmountTypedAndErasedIsRefusedAsEmpty() throws Exception {
		Activity recharge = recharge("13911110405");
		EditText money = (EditText) recharge.findViewById(R.id.etMoney);
		// Typing an amount and then erasing it must count as empty, just like never typing one.
		money.setText("50");
		money.setText("");
		Dialog before = ShadowDialog.getLatestDialog();
		recharge.findViewById(R.id.tvRechargeSoon).performClick();
		assertEquals("您好，充值金额不能为空", ShadowToast.getTextOfLatestToast());
		// No new dialog opened, since the latest is still the one from before the tap.
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}
}
