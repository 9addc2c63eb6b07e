/*
 * Robolectric tests that drive the older account screens as a user would. Each test logs in with a
 * phone number, opens a screen through the shared Older helpers, types into and taps views by
 * resource id, and then asserts on the texts, toasts and popups that follow. A screen that hands
 * control onward is followed with AppDriver.next. A result from a picker screen is passed back by
 * hand through Robolectric shadows. One helper posts an address straight to the server over HTTP,
 * so a test can start from known rows. The texts the tests expect come from the app and from the
 * data the server returns.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.AddPayTicketsActivity;
import com.zalvania.toutime.activity.cafe.PayTicketsActivity;
import com.zalvania.toutime.ui.mine.AddBusinessActivity;
import com.zalvania.toutime.ui.mine.AddReceiveActivity;
import com.zalvania.toutime.ui.mine.MyAppTimeActivity;
import com.zalvania.toutime.ui.mine.MyCardPackageActivity;
import com.zalvania.toutime.ui.mine.MyVipGradeActivity;
import com.zalvania.toutime.ui.mine.ReceiveThingsActivity;
import com.zalvania.toutime.ui.mine.RedeemCodeActivity;
import com.zalvania.toutime.ui.mine.ToGetMoreBeanActivity;
import com.zalvania.toutime.util.LocalSaveUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Older "mine" screens: addresses, card package, redeem code, time log, VIP grade, invoices, recharge, shop application. */
@RunWith(RobolectricTestRunner.class)
public class OlderMineTest {
	@Test
	public void anEditedAddressShowsInTheList() throws Exception {
		// The list opened with this login must already show "文三路 90 号". The test then edits row 0,
		// so that row's address is the one replaced.
		logIn("13800138000");
		Activity list = open(ReceiveThingsActivity.class, "address", 1);
		assertTrue(shows(list, "文三路 90 号"));
		// Only the location field is retyped on the edit screen. The final check expects the name
		// 张三 to still be listed after the save.
		tapInRow(list, R.id.mplv_receive, 0, R.id.tv_edit);
		Activity edit = AppDriver.next(list, 2000);
		assertTrue(edit instanceof AddReceiveActivity);
		type(edit, R.id.et_location, "杭州市西湖区文三路 90 号 B 座");
		tap(edit, R.id.mbt_conform);
		assertTrue(toast("保存成功"));
		// Reopening the list fetches it afresh, so finding the new text shows the change was
		// stored and not just displayed on the edit screen.
		Activity again = open(ReceiveThingsActivity.class, "address", 1);
		assertTrue(shows(again, "B 座"));
		assertTrue(AppDriver.texts(root(again)).contains("张三"));
	}

	@Test
	public void aNewAddressNeedsAPlaceFirst() throws Exception {
		logIn("13800138000");
		Activity list = open(ReceiveThingsActivity.class, "address", 1);
		tap(list, R.id.mbt_add_location);
		Activity add = AppDriver.next(list, 2000);
		type(add, R.id.et_name, "李四");
		type(add, R.id.et_phone, "13800138000");
		type(add, R.id.et_location, "文三路 90 号");
		tap(add, R.id.mbt_conform);
		// Name, phone and address text are all filled, yet saving is refused, because no place was
		// picked first.
		assertTrue(toast("请先选择小区/写字楼/学校完成定位"));
	}

	/** The logged-in user adds an address from another device (on this one the place finder finds nothing). */
	private static void addedElsewhere(String man, String address) throws Exception {
		// The userId is read from the user that logIn saved locally, so this helper must run after
		// logging in. The name and address are Chinese text, so they are URL-encoded as UTF-8 for
		// the form body.
		String body = "userId=" + new LocalSaveUtils(RuntimeEnvironment.getApplication()).getUserInfo(new Gson()).userId
				+ "&receiveMan=" + URLEncoder.encode(man, "UTF-8") + "&receivePhone=13911200105&receiveAddress="
				+ URLEncoder.encode(address, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.service-host.example/coffeeInterface/user/addUserReceiveInfo.htm").openConnection();
		// setDoOutput(true) makes HttpURLConnection send the form body as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		// Only the HTTP status is checked here, not the code field of the JSON reply.
		assertTrue(c.getResponseCode() == HttpURLConnection.HTTP_OK);
	}

	@Test
	public void aDeletedAddressLeavesTheList() throws Exception {
		logIn("13911200105");
		// Two rows are added so that one of them, 钱七, is still listed after 赵六 is deleted.
		addedElsewhere("赵六", "学院路 8 号");
		addedElsewhere("钱七", "文一路 9 号");
		Activity list = open(ReceiveThingsActivity.class, "address", 1);
		assertTrue(listShows(list, R.id.mplv_receive, "赵六"));
		// The order of the two rows is not assumed. If row 0 holds 赵六 that row is deleted,
		// otherwise row 1 is. For example, with 钱七 listed first, row becomes 1.
		int row = rowText(list, R.id.mplv_receive, 0, R.id.tv_name).equals("赵六") ? 0 : 1;
		tapInRow(list, R.id.mplv_receive, row, R.id.tv_delete);
		// Deleting asks for confirmation, so the latest AlertDialog Robolectric recorded is
		// confirmed through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(toast("删除成功"));
		Activity again = open(ReceiveThingsActivity.class, "address", 1);
		assertTrue(listShows(again, R.id.mplv_receive, "钱七"));
		// This searches every text under the reopened screen's root, not just the list, so 赵六 must
		// be gone everywhere on it.
		assertTrue(!AppDriver.texts(root(again)).contains("赵六"));
	}

	@Test
	public void theCardPackageShowsCouponsAndDiscountCards() throws Exception {
		logIn("13800138000");
		Activity cards = open(MyCardPackageActivity.class);
		// The first tab shows a coupon amount such as ¥10. Tapping rb_two switches to the discount
		// cards, shown by a rate such as 9.5.
		assertTrue(shows(cards, "¥10"));
		tap(cards, R.id.rb_two);
		assertTrue(shows(cards, "9.5"));
	}

	@Test
	public void aRedeemCodeAddsBeansOnlyOnce() throws Exception {
		// Redeeming changes stored state for this login. The same code, entered again on a freshly
		// opened screen, must then be refused as already used.
		logIn("13911200101");
		Activity a = open(RedeemCodeActivity.class);
		type(a, R.id.cet_code, "TOU50");
		tap(a, R.id.btn_recharge);
		assertTrue(popup("50个咖啡豆"));
		Activity again = open(RedeemCodeActivity.class);
		type(again, R.id.cet_code, "TOU50");
		tap(again, R.id.btn_recharge);
		assertTrue(toast("该兑换码已被使用"));
	}

	@Test
	public void theTimeLogListsWhereTimeCameFrom() throws Exception {
		logIn("13800138000");
		assertTrue(shows(open(MyAppTimeActivity.class), "签到获取"));
	}

	@Test
	public void aVipAppliesForBeansWithAChosenAddress() throws Exception {
		logIn("13800138000");
		// The screen gets the logged-in user as its "userInfo" extra, read back from what logIn
		// saved locally.
		Activity vip = open(MyVipGradeActivity.class, "userInfo", new LocalSaveUtils(org.robolectric.RuntimeEnvironment.getApplication()).getUserInfo(new Gson()));
		assertTrue(shows(vip, "申领"));
		tap(vip, R.id.tv_get_product);
		Activity pick = AppDriver.next(vip, 2000);
		assertTrue(pick instanceof ReceiveThingsActivity);
		// Tapping a row's cv_address sets the picker's result and finishes it, which the next
		// assertion checks.
		tapInRow(pick, R.id.mplv_receive, 0, R.id.cv_address);
		assertTrue(pick.isFinishing());
		// Robolectric does not hand a finished activity's result back to its caller. So the test
		// takes the intent vip started for result and delivers RESULT_OK with the picker's result
		// intent, and that is what sends the application.
		shadowOf(vip).receiveResult(shadowOf(vip).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertTrue(toast("咖啡豆产品申领成功"));
		// The same screen then reads 已申领 without being reopened.
		assertTrue(shows(vip, "已申领"));
	}

	@Test
	public void anAddedInvoiceTitleIsListed() throws Exception {
		logIn("13911200102");
		Activity tickets = open(PayTicketsActivity.class);
		tap(tickets, R.id.ll_add_tickets);
		Activity add = AppDriver.next(tickets, 2000);
		assertTrue(add instanceof AddPayTicketsActivity);
		type(add, R.id.cet_tital, "Bean Lab Ltd");
		tap(add, R.id.mbt_conform);
		assertTrue(toast("更新成功"));
		// The list is checked on a newly opened PayTicketsActivity, so the title must come back
		// from the server rather than from the add screen.
		assertTrue(listShows(open(PayTicketsActivity.class), R.id.lv_tickets, "Bean Lab Ltd"));
	}

	@Test
	public void aRechargeIsOrderedAndLeftUnpaid() throws Exception {
		logIn("13911200103");
		Activity beans = open(ToGetMoreBeanActivity.class);
		assertTrue(shows(beans, "充50送10"));
		tap(beans, R.id.tv_one);
		tap(beans, R.id.tv_recharge_soon);
		assertTrue(popup(""));
		tapPopup(R.id.rl_one);
		tapPopup(R.id.tv_conform);
		// The expected outcome is the failure toast: the recharge is ordered but stays unpaid.
		assertTrue(toast("支付失败"));
	}

	@Test
	public void aShopOwnerAppliesToJoin() throws Exception {
		logIn("13911200104");
		Activity a = open(AddBusinessActivity.class);
		type(a, R.id.et_your_business_name, "Bean Corner");
		type(a, R.id.et_your_business_location, "1 Lake Road");
		type(a, R.id.et_business_connecter, "Ann");
		type(a, R.id.et_connect_way, "13911200104");
		type(a, R.id.et_your_business_email, "ann@bean");
		type(a, R.id.et_types, "coffee");
		tap(a, R.id.mbt_confirm);
		assertTrue(toast("请输入正确的邮箱"));
		type(a, R.id.et_your_business_email, "ann@bean.example");
		tap(a, R.id.mbt_confirm);
		assertTrue(popup(""));
	}
}
