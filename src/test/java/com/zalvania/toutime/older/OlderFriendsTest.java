/*
 * Tests friend features by switching users with logIn: one phone sends a request, 13800138000
 * accepts it, and the first phone goes on, all against the same backend. Popups and toasts report
 * each step. Phone-book contacts come from a Robolectric cursor registered for the contacts URI,
 * and WeChat's replies are simulated by starting WXEntryActivity and calling its onResp.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.cafe.AddFriendsActivity;
import com.zalvania.toutime.activity.cafe.InviteFriendActivity;
import com.zalvania.toutime.activity.cafe.TouFriendTimeActivity;
import com.zalvania.toutime.business.friend.search_friend.SearchFriendActivity;
import com.zalvania.toutime.ui.mine.MyAppTimeActivity;
import com.zalvania.toutime.ui.mine.NewFriendActivity;
import com.zalvania.toutime.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Older friend screens: ask someone you may know, they accept on "new friends", steal their time, delete them; look up a contact of the phone book; invite by WeChat; a share that went through adds time. */
@RunWith(RobolectricTestRunner.class)
public class OlderFriendsTest {
	@Test
	public void anAcceptedFriendsTimeCanBeStolenThenTheFriendDeleted() throws Exception {
		logIn("13911200301");
		Activity tou = open(TouFriendTimeActivity.class);
		TextView left = tou.findViewById(R.id.tv_left_name);
		// The left suggestion's name appears once loaded; tapping ll_left then opens the request
		// popup.
		assertTrue(AppDriver.waitFor(() -> "小偷时".equals(left.getText().toString()), 5000));
		tap(tou, R.id.ll_left);
		tapPopup(R.id.btn_submit);
		assertTrue(popup("好友申请已提交"));

		// Logging in as the other phone makes it the current user; it must see the request from
		// 咖啡客0301 and accept row 0.
		logIn("13800138000");
		Activity requests = open(NewFriendActivity.class);
		assertTrue(listShows(requests, R.id.lv_msg, "咖啡客0301"));
		tapInRow(requests, R.id.lv_msg, 0, R.id.btn_accept);

		// Back as the requester, the accepted friend must now be listed on the time screen.
		logIn("13911200301");
		Activity friends = open(TouFriendTimeActivity.class);
		assertTrue(listShows(friends, R.id.mdlv, "小偷时"));
		tapInRow(friends, R.id.mdlv, 0, R.id.tv_rob_you);
		// Stealing from row 0 must yield 10 hours, which the reopened screen then totals.
		assertTrue(popup("恭喜您偷得10小时"));
		Activity after = open(TouFriendTimeActivity.class);
		assertTrue(shows(after, "共10小时"));
		tapInRow(after, R.id.mdlv, 0, R.id.btn_delete);
		tapPopup(R.id.mbt_sure);
		assertTrue(toast("删除成功"));
		// After deletion listShows waits its full five seconds and must return false.
		assertFalse(listShows(open(TouFriendTimeActivity.class), R.id.mdlv, "小偷时"));
	}

	@Test
	public void aContactOfThePhoneBookIsLookedUpByPhone() throws Exception {
		logIn("13911200304");
		// The contact's number carries spaces; looking it up must still reach the account named
		// 小偷时.
		RoboCursor book = new RoboCursor();
		book.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		book.setResults(new Object[][] {{"老王", "138 0013 8000"}});
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, book);
		// Both contact permissions are granted so the screen can read the book without asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		Activity add = open(AddFriendsActivity.class);
		tap(add, R.id.cv_one);
		Activity mail = AppDriver.next(add, 1000);
		assertTrue(shows(mail, "老王"));
		((ListView) mail.findViewById(R.id.lvMailFriends)).performItemClick(null, 0, 0);
		Activity search = AppDriver.next(mail, 1000);
		assertTrue(search instanceof SearchFriendActivity);
		// The results list sits inside a pull-to-refresh wrapper, so its inner ListView is the one
		// read.
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.lvNewFriend)).getRefreshableView();
		AppDriver.eventually(() -> assertTrue(AppDriver.texts(found).contains("小偷时")));
	}

	@Test
	public void anInvitationGoesToWeChatWhichIsNotInstalled() throws Exception {
		logIn("13911200302");
		Activity invite = open(InviteFriendActivity.class);
		tap(invite, R.id.btn_inviteFriend);
		assertTrue(popup(""));
		tapPopup(R.id.imv_weixing);
		// WeChat is not installed under Robolectric, so the WeChat choice ends in the
		// not-installed toast.
		assertTrue(toast("未安装微信，请自行下载"));
	}

	@Test
	public void aWeChatShareThatWentThroughCreditsTime() throws Exception {
		logIn("13911200305");
		Activity add = open(AddFriendsActivity.class);
		tap(add, R.id.cv_two);
		assertTrue(toast("未安装微信，请自行下载"));
		// WeChat's answer to a share that went through
		WXEntryActivity answer = (WXEntryActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
		// The toast count is taken before the reply so that the two toasts it leads to can be
		// counted exactly.
		int toasts = ShadowToast.shownToastCount();
		// A bare BaseResp whose getType returns 2, with every other field left at its default, is
		// delivered as WeChat's reply.
		answer.onResp(new BaseResp() {
			@Override
			public int getType() {
				return 2;
			}
		});
		// Handling the reply must finish the screen.
		assertTrue(answer.isFinishing());
		// 分享成功 from WeChat's answer, then again from the friends screen once the server added the time
		assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2, 5000));
		Activity time = open(MyAppTimeActivity.class);
		// The time record must list the share entry and its 5 hours.
		assertTrue(shows(time, "分享获得"));
		assertTrue(shows(time, "5小时"));
	}

	@Test
	public void aFriendRequestNeedsWordsAndReachesThePerson() throws Exception {
		logIn("13911200303");
		Activity add = open(AddFriendsActivity.class);
		assertTrue(shows(add, "小偷时"));
		tap(add, R.id.tv_add_one);
		assertTrue(popup("小偷时"));
		EditText words = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_apply_info);
		// Only a space: the request must be refused as empty.
		words.setText(" ");
		tapPopup(R.id.btn_submit);
		assertTrue(toast("请输入申请信息！"));
		words.setText("一起喝咖啡");
		tapPopup(R.id.btn_submit);
		assertTrue(popup("好友申请已提交"));
		logIn("13800138000");
		// The other phone's new-friends screen must show the words sent with the request.
		assertTrue(listShows(open(NewFriendActivity.class), R.id.lv_msg, "一起喝咖啡"));
	}
}
