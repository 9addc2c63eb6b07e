/*
 * Robolectric walkthroughs of the friend flow between two accounts in one running app, swapping
 * users by logging out and in from the My tab. A freshly coded phone is logged in once so it
 * exists, then a seeded user finds it by phone and applies with a message. The new user then
 * accepts or rejects on the new-friends screen, and the applicant sees the outcome. After an
 * accept, the Tou tab counts one friend, and stealing from the rank must show the stolen time on
 * that tab. back() replays pause and resume on the main screen after each sub-screen, so the tabs
 * refresh what they show.
 */
package com.zalvania.toutime.business.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.fragment.tou.TouFragment;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Friends: search by phone and apply, accept a new friend, then steal the friend's time from the rank. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	/** As Android does when a screen over the main one closes. */
	private static void back(Activity main) {
		// Pause then resume makes the main screen run its resume handling again, as it would when
		// a sub-screen on top is closed.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		// Gives the resume-time reloads a second to finish before the tab is read.
		AppDriver.pause(1000);
	}

	/** From the My tab: logs in with a code sent to the phone. */
	private static void login(Activity main, String phone) throws Exception {
		main.findViewById(R.id.tvMy).performClick();
		// The screen opened by tapping the user info row, where the phone and code are entered.
		Activity regist = AppDriver.tap(main, main.findViewById(R.id.rlUserInfo));
		AppDriver.enterByCode(regist, phone);
		// A stored user within 5000 ms is what counts as logged in.
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo() != null, 5000));
		back(main);
	}

	/** From the My tab: the settings' log out. */
	private static void logout(Activity main) throws Exception {
		main.findViewById(R.id.tvMy).performClick();
		Activity setting = AppDriver.tap(main, main.findViewById(R.id.rlSetting));
		setting.findViewById(R.id.rlUnlogin).performClick();
		// Confirms the log out dialog; the stored user must then be gone within 2000 ms.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo() == null, 2000));
	}

	/**
	 * Types the keyword on the new-friends screen and returns the result screen that the search
	 * button opens.
	 */
	private static Activity search(Activity main, String keyword) throws Exception {
		main.findViewById(R.id.tvMy).performClick();
		Activity friends = AppDriver.tap(main, main.findViewById(R.id.rlMyNewFriend));
		((EditText) friends.findViewById(R.id.tvKeyword)).setText(keyword);
		return AppDriver.tap(friends, friends.findViewById(R.id.btnSearch));
	}

	/**
	 * Switches to the Tou tab and returns the TouFragment's view, or null when the fragment
	 * manager holds no TouFragment.
	 */
	private static View tou(Activity main) {
		main.findViewById(R.id.tvToutime).performClick();
		AppDriver.pause(500);
		for (android.support.v4.app.Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof TouFragment) return f.getView();
		}
		return null;
	}

	private static String shown(Activity a) {
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	@Test
	public void aFriendFoundByPhoneIsAcceptedAndHisTimeStolen() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		// Logging the new phone in once creates its account, so the seeded user can then find it
		// by phone.
		login(main, "13900092001");
		logout(main);

		// 美式 (seeded, 13800138003) finds the new user by phone and applies.
		login(main, "13800138003");
		Activity found = search(main, "13900092001");
		assertTrue(shown(found), shown(found).contains("咖啡客2001"));
		found.findViewById(R.id.btnAccept).performClick();
		// The apply dialog is the latest one shown after the accept button is tapped.
		Dialog apply = ShadowDialog.getLatestDialog();
		((EditText) apply.findViewById(R.id.etContent)).setText("一起偷时光");
		apply.findViewById(R.id.dialogSure).performClick();
		// The result row switches to 待对方同意 once the request is stored.
		assertTrue(AppDriver.waitFor(() -> shown(found).contains("待对方同意"), 3000));
		logout(main);

		// The new user sees the request among the new friends and accepts it.
		login(main, "13900092001");
		main.findViewById(R.id.tvMy).performClick();
		Activity friends = AppDriver.tap(main, main.findViewById(R.id.rlMyNewFriend));
		assertTrue(shown(friends), shown(friends).contains("美式") && shown(friends).contains("一起偷时光"));
		friends.findViewById(R.id.btnAccept).performClick();
		assertTrue(AppDriver.waitFor(() -> shown(friends).contains("已接受"), 3000));

		back(main);
		View tou = tou(main);
		// One friend after the accept.
		assertEquals("1 人", ((TextView) tou.findViewById(R.id.tvToutimeFriend)).getText().toString());
		Activity rank = AppDriver.tap(main, tou.findViewById(R.id.rl_one));
		assertTrue(shown(rank), shown(rank).contains("美式"));
		rank.findViewById(R.id.tvRobYou).performClick();
		// The rank screen reports the theft as 共 and a total; 共0小时 would mean nothing was taken.
		assertTrue(AppDriver.waitFor(() -> shown(rank).contains("共") && !shown(rank).contains("共0小时"), 3000));
		// The theft's dialog text is kept so it can be compared with the time on the Tou tab.
		String stolen = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		back(main);
		String time = ((TextView) tou.findViewById(R.id.tvNumTime)).getText().toString();
		// The Tou tab's time must be non-zero and appear in the theft dialog's text.
		assertTrue(stolen + " / " + time, !"0".equals(time) && stolen.contains(time));
	}

	@Test
	public void aRejectedRequestShowsAsRejectedToTheApplicant() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		login(main, "13900092002");
		main.findViewById(R.id.tvMy).performClick();
		Activity friends = AppDriver.tap(main, main.findViewById(R.id.rlMyNewFriend));
		// The keyword box is left empty here.
		friends.findViewById(R.id.btnSearch).performClick();
		assertNull("an empty keyword searches nothing", shadowOf(friends).getNextStartedActivity());
		logout(main);

		// 卡布奇诺 (seeded, 13800138004) applies; the new user rejects.
		login(main, "13800138004");
		Activity found = search(main, "13900092002");
		found.findViewById(R.id.btnAccept).performClick();
		// Applies with the dialog's message left empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		assertTrue(AppDriver.waitFor(() -> shown(found).contains("待对方同意"), 3000));
		logout(main);

		login(main, "13900092002");
		main.findViewById(R.id.tvMy).performClick();
		Activity requests = AppDriver.tap(main, main.findViewById(R.id.rlMyNewFriend));
		assertTrue(shown(requests), shown(requests).contains("卡布奇诺"));
		requests.findViewById(R.id.btnReject).performClick();
		assertTrue(AppDriver.waitFor(() -> shown(requests).contains("已拒绝"), 3000));
		logout(main);

		login(main, "13800138004");
		Activity again = search(main, "13900092002");
		// Searching again, the applicant sees the rejection on the found user.
		assertTrue(shown(again), shown(again).contains("已拒绝"));
	}
}
