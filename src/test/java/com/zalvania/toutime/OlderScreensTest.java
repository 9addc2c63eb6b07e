/*
 * Robolectric tests for older screens. eachOlderScreenShowsItsLayout logs in once through the
 * older login screen, then starts each screen in the table with the extras its callers pass. For
 * each one it checks that a view of its layout exists and that the screen has not finished itself.
 * The other test types a keyword into the older new-friend screen and follows its search to
 * SearchFriendActivity, which must list a match from the backend. Logging in must come first,
 * because it starts the backend, points HTTP at it, and reads the sent code back through
 * Backend.lastCode.
 */
package com.zalvania.toutime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvania.toutime.business.friend.search_friend.SearchFriendActivity;
import com.zalvania.toutime.entity.ReceiveGoodsInfo;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.entity.UserInfo;
import com.zalvania.toutime.ui.LoginActivity;
import com.zalvania.toutime.ui.mine.NewFriendActivity;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import toutime.backend.Backend;

/** Each older screen (ui/*, activity/cafe/*) starts from the intent its callers make and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	/** Screen, a view of its layout, then the extras its callers put (key, value). */
	private static Object[][] screens() {
		// Gives the VIP-grade screen a nickname and a grade to show from its "userInfo" extra.
		UserInfo vip = new UserInfo();
		vip.userNickname = "Ann";
		vip.userGrade = "2";
		SupporInfo master = new SupporInfo();
		master.managerId = "1";
		master.userNickname = "拿铁大师";
		// Each row holds a class name relative to com.zalvania.toutime and a view id, then
		// optional key/value extra pairs. For example, the SupporManActivity row passes "from" as
		// 2.
		return new Object[][] {
				{"activity.cafe.AddFriendsActivity", R.id.cardFriend},
				{"activity.cafe.CoffeExchangeActivity", R.id.rl_exchang_coffee},
				{"activity.cafe.ExchangeCafeProductActivity", R.id.gv_goods},
				{"activity.cafe.ExchangeCoffeeOtherActivity", R.id.gv_goods},
				{"activity.cafe.InviteFriendActivity", R.id.btn_inviteFriend},
				{"activity.cafe.InviteFriendTwoActivity", R.id.btn_inviteFriend},
				{"activity.cafe.TouFriendTimeActivity", R.id.mdlvWeek},
				{"ui.firstpage.ArticalDetailsActivity", R.id.cet_comment, "SuporManDetailInfo", new SuporManDetailInfo()},
				{"ui.firstpage.ArticalTeachActivity", R.id.mlv, "from", 1},
				{"ui.firstpage.ArticalTeachDetailActivity", R.id.wbv, "SuporManDetailInfo", new SuporManDetailInfo()},
				{"ui.firstpage.BannerShareActivity", R.id.iv_wechat},
				{"ui.RegisterActivity", R.id.btn_getCode},
				{"ui.firstpage.ChooseOneCoffeeActivity", R.id.mlv_one},
				{"ui.firstpage.ChooseOneSecondActivity", R.id.rb_one},
				{"ui.firstpage.HaveTimeDoOneActivity", R.id.ll_four},
				{"ui.firstpage.MainLocationActivity", R.id.ll_receive},
				{"ui.firstpage.QiJuYuanLiaoActivity", R.id.rb_one1},
				{"ui.firstpage.SeeSupporFamousActivity", R.id.riv_left_one},
				{"ui.firstpage.SuporManDetailActivity", R.id.mlv_supor_detail, "suppor", master},
				{"ui.firstpage.SupporManActivity", R.id.mlv_suppor, "from", 2},
				{"ui.mine.AddReceiveActivity", R.id.et_location, "receive", new ReceiveGoodsInfo("1", "13800138000", "Ann", "1 Bean Road", "Shanghai", "7", "1", false)},
				{"ui.mine.MyAppTimeActivity", R.id.tv_total_times},
				{"ui.mine.MyAttentionTwoActivity", R.id.hslv_one},
				{"ui.mine.MyVipGradeActivity", R.id.iv_grade, "userInfo", vip},
				{"ui.mine.NewFriendActivity", R.id.lv_msg},
				{"ui.mine.ReceiveThingsActivity", R.id.mplv_receive},
		};
	}

	/** The older login screen: a code sent to the phone logs in (and registers a new phone). */
	private static void logInWithACode(String phone) throws Exception {
		// Starts the backend if needed and points this sandbox's HTTP at it before the login
		// screen makes any request.
		AppDriver.backend();
		Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		login.findViewById(R.id.mbt_code).performClick();
		// The code only exists once the backend has answered the request. waitFor idles the main
		// looper so that the reply can arrive, and it gives up after 5 s.
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode(phone) != null, 5000));
		((EditText) login.findViewById(R.id.et_password)).setText(Backend.lastCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		// The login screen finishing is the sign of a successful login; it does not finish while
		// it is still waiting.
		assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
	}

	@Test
	public void eachOlderScreenShowsItsLayout() throws Exception {
		// Each test uses its own phone, so the two tests' sign-ins stay apart.
		logInWithACode("13911000011");
		for (Object[] row : screens()) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zalvania.toutime." + row[0]));
			// Extras start at index 2 and come in pairs, so a row must have even length. Rows with
			// only a class and an id skip the loop.
			for (int i = 2; i < row.length; i += 2) {
				// The unboxing cast selects putExtra's int overload for Integer values; every
				// other value goes through the Serializable overload.
				if (row[i + 1] instanceof Integer) intent.putExtra((String) row[i], (int) (Integer) row[i + 1]);
				else intent.putExtra((String) row[i], (Serializable) row[i + 1]);
			}
			Activity screen = AppDriver.start(intent);
			// Lets the screen's posted work and first requests run before it is inspected.
			AppDriver.pause(200);
			// findViewById gives null when the shown layout lacks the id, which fails with the
			// screen's name.
			assertNotNull(row[0] + " shows its layout", screen.findViewById((Integer) row[1]));
			// Catches screens that close themselves at once, for example when an extra they need
			// is missing.
			assertFalse(row[0] + " stays open", screen.isFinishing());
		}
	}

	@Test
	public void theOlderFriendSearchOpensTheCurrentOneWhichFindsThePerson() throws Exception {
		logInWithACode("13911000012");
		Activity friends = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), NewFriendActivity.class));
		((EditText) friends.findViewById(R.id.tv_keyword)).setText("小偷时");
		// The search button starts a screen rather than searching in place; next waits up to 1 s
		// for it and gives null if none is started.
		friends.findViewById(R.id.btnSearch).performClick();
		Activity search = AppDriver.next(friends, 1000);
		assertTrue(search instanceof SearchFriendActivity);
		// The keyword must arrive on the newer screen unchanged.
		assertEquals("小偷时", ((TextView) search.findViewById(R.id.tvKeyword)).getText().toString());
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.lvNewFriend)).getRefreshableView();
		// Results come from the backend after the screen opens, so the check is retried for up to
		// 5 s.
		AppDriver.eventually(() -> assertTrue(AppDriver.texts(found).contains("小偷时")));
	}
}
