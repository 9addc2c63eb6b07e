/*
 * Tests the Tou tab: a signed-in user's counters, the daily sign-in screen, the rank screen with
 * its friend actions, and the invitation screen. The tou helper switches the main screen to the
 * tab and returns the root view of the TouFragment found among the support fragments, or null if
 * there is none. The tests read that view's TextViews through text. Its counters are checked again
 * only after main has been paused and resumed by hand. The first two tests sign in new numbers
 * whose time reads 5 after a single sign-in; the third uses a seeded user with friends.
 */
package com.zalvania.toutime.business.tou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.fragment.tou.TouFragment;
import com.zalvania.toutime.business.friend.share.ShareFriendActivity;
import com.zalvania.toutime.business.integral.sign_every_day.SignEveryDayActivity;
import com.zalvania.toutime.business.tou_time_rank.TouTimeRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The Tou tab: its counts from the store, signing in every day, the friends' rank and the invitation. */
@RunWith(RobolectricTestRunner.class)
public class TouTest {

	private static View tou(Activity main) {
		main.findViewById(R.id.tvToutime).performClick();
		AppDriver.pause(1000);
		// Scans every fragment the support manager holds instead of looking one up by id or tag;
		// the first TouFragment found wins.
		for (android.support.v4.app.Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof TouFragment) return f.getView();
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void signingInShowsOnTheTouTabAndTheRankListsTheUser() throws Exception {
		Activity main = AppDriver.signedInAndBack("13900091001");
		View tou = tou(main);
		// A fresh user has no time and zero sign-in days, and the days are padded to two digits.
		assertEquals("0", text(tou, R.id.tvNumTime));
		assertEquals("00 天", text(tou, R.id.tvToutimeQiandao));

		// rl_two opens the daily sign-in screen; rl_one and rl_thr further down open the rank and
		// invitation screens.
		Activity sign = AppDriver.tap(main, tou.findViewById(R.id.rl_two));
		assertTrue(sign instanceof SignEveryDayActivity);
		assertEquals("0", text(sign.getWindow().getDecorView(), R.id.myTime));
		sign.findViewById(R.id.tvSign).performClick();
		AppDriver.eventually(() -> assertEquals("已签到", text(sign.getWindow().getDecorView(), R.id.tvSign)));
		// One sign-in adds 5 to the user's time, and the dialog it opens reports this as 5小时.
		assertEquals("5", text(sign.getWindow().getDecorView(), R.id.myTime));
		assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("5小时"));

		// The sign-in happened on another screen, so main goes through pause and resume before the
		// tab's counters are read again.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		AppDriver.eventually(() -> assertEquals("5", text(tou, R.id.tvNumTime)));
		assertEquals("01 天", text(tou, R.id.tvToutimeQiandao));
		// One sign-in gives 01 days, and the user ranks first; both counters are shown with two
		// digits.
		assertEquals("第 01 名", text(tou, R.id.tvToutimeRanking));

		Activity rank = AppDriver.tap(main, tou.findViewById(R.id.rl_one));
		assertTrue(rank instanceof TouTimeRankActivity);
		String shown = AppDriver.texts(rank.getWindow().getDecorView());
		assertTrue(shown, shown.contains("咖啡客1001") && shown.contains("第1名") && shown.contains("共5小时"));

		Activity share = AppDriver.tap(main, tou.findViewById(R.id.rl_thr));
		assertTrue(share instanceof ShareFriendActivity);
		share.findViewById(R.id.ivWechat).performClick();
		// With no WeChat app present, sharing there ends in this toast and not in another screen.
		assertEquals("未安装微信，请自行下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signingTwiceInADayIsRefused() throws Exception {
		Activity main = AppDriver.signedInAndBack("13900091002");
		Activity sign = AppDriver.tap(main, tou(main).findViewById(R.id.rl_two));
		sign.findViewById(R.id.tvSign).performClick();
		// The pause lets the first sign-in finish before the second tap.
		AppDriver.pause(2000);
		sign.findViewById(R.id.tvSign).performClick();
		assertTrue(AppDriver.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// The refused second sign-in leaves the time at 5, not 10.
		assertEquals("5", ((TextView) sign.findViewById(R.id.myTime)).getText().toString());
	}

	@Test
	public void theRankLoadsMoreShowsTheShieldDeletesAFriendAndAppliesToAnother() throws Exception {
		// 拿铁 (seeded, 13800138001): three friends, a shield in use.
		Activity main = AppDriver.signedInAndBack("13800138001");
		Activity rank = AppDriver.tap(main, tou(main).findViewById(R.id.rl_one));
		// A dialog opens together with the rank screen and is closed before the list is used.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
		ListView list = rank.findViewById(R.id.listView);
		// The list holds four rows at first, and the fourth carries the load control. After
		// loading, the count is expected to be exactly 3, the three friends.
		assertEquals(4, list.getAdapter().getCount());
		list.getChildAt(3).findViewById(R.id.ivLoad).performClick();
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 3, 3000));

		rank.findViewById(R.id.ivDun).performClick();
		assertTrue(AppDriver.waitFor(() -> dialog().contains("防偷盾已启用"), 3000));
		// The delete below is then run against the refreshed list.
		AppDriver.pause(1500); // the shield refreshes the list; deleting before that lands would race with it

		// getChildAt reads laid-out children, so index 2 is the third visible row. The name check
		// makes sure the friend about to be deleted is 卡布奇诺.
		View row = list.getChildAt(2);
		assertEquals("卡布奇诺", ((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
		row.findViewById(R.id.btnDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(AppDriver.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// The toast alone does not show that the row has gone, so the list's own text is checked
		// as well.
		assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("卡布奇诺"), 3000));

		// Whoever the left-side suggestion is, that name must appear in the confirm dialog before
		// the application is sent.
		String someone = text(rank.getWindow().getDecorView(), R.id.tvLeftName);
		rank.findViewById(R.id.llLeftAddFriend).performClick();
		assertTrue(dialog().contains(someone));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		assertTrue(AppDriver.waitFor(() -> dialog().contains("好友申请已提交"), 3000));
	}

	/**
	 * Returns the text of the newest dialog's whole window; it is used for messages that arrive in
	 * dialogs rather than in toasts.
	 */
	private static String dialog() {
		return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}
}
