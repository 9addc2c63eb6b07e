package com.zalvania.toutime.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.pay.recharge_100.RechargeHundredActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;


/** Home's recharge banner → first-recharge offer → the store's recharge offers, paid through Alipay (unpaid), and a redeem code. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/** The recharge screen, reached from the Home tab's first banner, logged in with a fresh phone. */
	private static Activity recharge(String phone) throws Exception {
		Activity main = AppDriver.signedIn(phone);
		main.findViewById(R.id.tvHome).performClick();
		ViewPager banners = (ViewPager) main.findViewById(R.id.vpBanner);
		assertTrue(AppDriver.waitFor(() -> banners.getAdapter() != null, 5000));
		banners.setCurrentItem(0, false);
		AppDriver.pause(100);
		for (int i = 0; i < banners.getChildCount(); i++) {
			View page = banners.getChildAt(i);
			if (page.getLeft() == banners.getScrollX()) {
				page.findViewById(R.id.ivBanner).performClick();
			}
		}
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		return AppDriver.next();
	}


	private static String text(Object from, int id) {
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
		payType.findViewById(R.id.tvConform).performClick();
		AppDriver.pause(3000);
		assertTrue(ShadowDialog.getLatestDialog() == payType && !payType.isShowing());
		assertEquals(0, UserInfoEntity.getUserInfo().userCoin);
		recharge.findViewById(R.id.tvTitleRight).performClick();
		Activity records = AppDriver.next();
		String url = shadowOf((WebView) records.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("咖啡豆余额：0"));
		}
	}

	@Test
	public void aRedeemCodeAddsBeans() throws Exception {
		Activity recharge = recharge("13911110402");
		recharge.findViewById(R.id.tvIntegral).performClick();
		Activity redeem = AppDriver.next();
		((EditText) redeem.findViewById(R.id.etRechargeNumber)).setText("BEAN30");
		redeem.findViewById(R.id.btnRecharge).performClick();
		assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvTouTime) != null, 5000));
		assertEquals("兑换30粒咖啡豆", text(ShadowDialog.getLatestDialog(), R.id.tvTouTime));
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
		((EditText) redeem.findViewById(R.id.etRechargeNumber)).setText("BEAN31");
		redeem.findViewById(R.id.btnRecharge).performClick();
		assertTrue(AppDriver.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(0, UserInfoEntity.getUserInfo().userCoin);
		assertFalse(recharge.isFinishing());
	}
}
