/*
 * Robolectric checks of the Home tab, run through the AppDriver helpers against a launched app.
 * The location tests set the baidu.location system property before launch and clear it in finally,
 * so no later test sees a place. With a place, the shop rows carry distances and keep their order
 * until a fix moves them far. Without one, the rows carry no distance and pulling up at the list's
 * end adds the next page. Other tests click the banners and the cup-tab entries and read which
 * screen or toast each one starts.
 */
package com.zalvania.toutime.business.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.course.good_shop_share.GoodShopShareActivity;
import com.zalvania.toutime.business.course.many_course.ManyCourseActivity;
import com.zalvania.toutime.business.course.master_share.MasterShareActivity;
import com.zalvania.toutime.business.course.questions_answers.QuestionsAnswersActivity;
import com.zalvania.toutime.business.course.tool_source.ToolSourceActivity;
import com.zalvania.toutime.business.course.train.CourseTrainActivity;
import com.zalvania.toutime.business.course.user_share.UserShareActivity;
import com.zalvania.toutime.business.help.TouTimeHelpActivity;
import com.zalvania.toutime.business.product_list.GuideMySelectActivity;
import com.zalvania.toutime.business.shop.cafe.CafeShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Home tab: banners, the shops near the device's place (Baidu stand-in), the area filter and the cup tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
	/**
	 * Joins the text of every adapter row, one line per row, so the whole list can be compared as
	 * one string. Each row is built fresh with getView and no convertView, so it reflects the
	 * adapter's data, not what is on screen.
	 */
	private static String shops(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(AppDriver.texts(list.getAdapter().getView(i, null, list))).append("\n");
		}
		return out.toString();
	}

	private static Activity main() throws Exception {
		// Launches the app and follows to the next screen within 5000 ms, then pauses 1500 ms so
		// the first shop load can finish before a test reads the list.
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.pause(1500);
		return main;
	}

	@Test
	public void atAPlaceHomeShowsBannersAndTheNearestShopsFirst() throws Exception {
		// The value is latitude, longitude and city; the city is what tvLocation must show below.
		System.setProperty("baidu.location", "30.2770,120.1350,杭州市");
		// Both location permissions are granted before launch, since the place is read when the
		// main screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		try {
			Activity main = main();
			assertEquals("杭州市", ((TextView) main.findViewById(R.id.tvLocation)).getText().toString());
			// Six banner pages, though bannersOpenTheirTargets builds and clicks only the first
			// five.
			assertEquals(6, ((ViewPager) main.findViewById(R.id.vpBanner)).getAdapter().getCount());
			ListView list = (ListView) main.findViewById(R.id.lvShopList);
			String shops = shops(list);
			// Nearest first: 93m comes before 776m.
			assertTrue(shops, shops.startsWith("偷时咖啡·文三路店 | 4.8分 | 93m | 满30元免配送费 | 意式拼配 |\n偷时咖啡·黄龙店 | 4.6分 | 776m"));
			// A shop at 10.53km is still listed, with its out-of-range delivery text.
			assertTrue(shops, shops.contains("隔江咖啡·滨江店 | 4.7分 | 10.53km | 超出可配送范围配送"));

			System.setProperty("baidu.location", "30.2775,120.1352,杭州市"); // a few metres on: the next fix keeps the list
			// Moves the main looper's clock 31 s so the periodic location poll runs and picks up
			// the new fix.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			AppDriver.pause(1000);
			// A move of about 56 m (0.0005° of latitude) leaves the rows, and so their distances,
			// exactly as before.
			assertEquals(shops, shops(list));

			main.findViewById(R.id.tvAllArea).performClick();
			ListView areas = (ListView) main.findViewById(R.id.lvLocationAllArea);
			// The row at position 2 is built from the adapter and clicked directly, so the row
			// view itself must carry the click handler.
			areas.getAdapter().getView(2, null, areas).performClick(); // 西湖区 › 黄龙
			AppDriver.waitFor(() -> list.getAdapter().getCount() == 1, 3000);
			// This 813m differs from the 776m in the first list because the filtered query uses
			// the fix taken after the 31 s poll.
			assertEquals("偷时咖啡·黄龙店 | 4.6分 | 813m | 起送20元 | 单品手冲 |\n", shops(list)); // from the latest fix
			assertEquals("黄龙", ((TextView) main.findViewById(R.id.tvAllArea)).getText().toString());

			main.findViewById(R.id.tvToClickCup).performClick();
			// Short pause for the cup tab to come up before its latte entry is tapped.
			AppDriver.pause(300);
			main.findViewById(R.id.ivLatte).performClick();
			Activity cafe = AppDriver.next(main, 1000);
			assertTrue(cafe instanceof CafeShopActivity);
			AppDriver.pause(1500);
			String latte = AppDriver.texts(cafe.getWindow().getDecorView());
			// Opening the latte entry lists the shop with its distance and the latte's price.
			assertTrue(latte, latte.contains("偷时咖啡·文三路店 | 4.8分 | 1520 | 58m"));
			assertTrue(latte, latte.contains("拿铁 | ¥25.0"));
		} finally {
			// Cleared even on a failed assertion, so tests after this one start with no place.
			System.clearProperty("baidu.location");
		}
	}

	@Test
	public void movingFarReloadsTheShopsFromTheNewPlace() throws Exception {
		System.setProperty("baidu.location", "30.2770,120.1350,杭州市");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		try {
			Activity main = main();
			ListView list = (ListView) main.findViewById(R.id.lvShopList);
			// About 3 km south-east, far enough that, unlike the small move above, the next poll
			// reloads the list.
			System.setProperty("baidu.location", "30.2580,120.1645,杭州市"); // by the lake, 3 km away
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the next location poll
			// The list only reorders after the poll's reload, so this waits up to 3000 ms for the
			// lakeside shop to lead.
			assertTrue(AppDriver.waitFor(() -> shops(list).startsWith("湖滨咖啡实验室"), 3000));
			assertTrue(shops(list), shops(list).startsWith("湖滨咖啡实验室 | 4.5分 | 91m"));
		} finally {
			System.clearProperty("baidu.location");
		}
	}

	@Test
	public void theCupTabsOpenTheirScreens() throws Exception {
		Activity main = main();
		main.findViewById(R.id.tvToClickCup).performClick();
		main.findViewById(R.id.ivHelpSelect).performClick();
		Activity guide = AppDriver.next(main, 1000);
		assertTrue(guide instanceof GuideMySelectActivity);
		AppDriver.pause(500);
		// The tab button switches the guide's pager to page 1.
		guide.findViewById(R.id.rbYouHui).performClick(); // milk coffee
		ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
		assertEquals(1, pages.getCurrentItem());
		// The choice on page 1 opens the latte's shop screen.
		pages.getChildAt(1).findViewById(R.id.tv_choose_two).performClick();
		Activity latte = AppDriver.next(guide, 1000);
		assertTrue(latte instanceof CafeShopActivity);
		AppDriver.eventually(() -> assertTrue(AppDriver.texts(latte.getWindow().getDecorView()).contains("拿铁 | ¥25.0")));

		// entries and screens are parallel arrays; null means the entry's click is made but no
		// started screen is checked.
		int[] entries = {R.id.rlDoCup, R.id.rlImageText, R.id.rlCourseTrain, R.id.rlTools, R.id.rlManyCourse,
				R.id.rlSee, R.id.rlMasterShare, R.id.rlGoodShopShare, R.id.rlUserShare, R.id.rlQuestionsAnswers};
		Class<?>[] screens = {null, ManyCourseActivity.class, CourseTrainActivity.class, ToolSourceActivity.class, ManyCourseActivity.class,
				null, MasterShareActivity.class, GoodShopShareActivity.class, UserShareActivity.class, QuestionsAnswersActivity.class};
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// Pops the oldest started intent, so each click's intent is taken off the queue before
			// the next click, even where nothing is checked.
			android.content.Intent opened = shadowOf(main).getNextStartedActivity();
			if (screens[i] != null) {
				assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			}
		}
	}

	@Test
	public void bannersOpenTheirTargets() throws Exception {
		Activity main = main();
		ViewPager banners = (ViewPager) main.findViewById(R.id.vpBanner);
		View[] pages = new View[5];
		for (int i = 0; i < 5; i++) {
			// Pages are built into a detached FrameLayout straight from the adapter, so each can
			// be clicked without scrolling the pager.
			pages[i] = ((View) banners.getAdapter().instantiateItem(new FrameLayout(main), i)).findViewById(R.id.ivBanner);
		}
		pages[0].performClick(); // recharge
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		pages[1].performClick(); // courses
		assertEquals(CourseTrainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		pages[4].performClick(); // the help page
		assertEquals(TouTimeHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The latest toast already reads 请您先登录 from page 0, so the count proves page 3 showed a
		// toast of its own.
		int toasts = ShadowToast.shownToastCount();
		pages[3].performClick(); // the points shop
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		pages[2].performClick(); // to the Tou tab
		AppDriver.pause(200);
		// The Tou tab button turns selected once the banner has switched the main screen to that
		// tab.
		assertTrue(main.findViewById(R.id.tvToutime).isSelected());
	}

	@Test
	public void withNoPlaceTheShopsShowNoDistanceAndPullingUpAtTheirEndLoadsTheNextPage() throws Exception {
		Activity main = main();
		ListView list = (ListView) main.findViewById(R.id.lvShopList);
		String shops = shops(list);
		assertTrue(shops, shops.startsWith("偷时咖啡·文三路店 | 4.8分 | 满30元免配送费"));
		// With no place, the first page holds six shops.
		assertEquals(6, list.getAdapter().getCount());

		PullToRefreshBase<?> home = (PullToRefreshBase<?>) main.findViewById(R.id.pullToRefreshScrollView);
		// 9 rows means the next page added three.
		assertTrue(AppDriver.swipeUpUntil(home, () -> list.getAdapter().getCount() == 9)); // to the end of the page, then of the list, then a pull up
		assertTrue(shops(list), shops(list).startsWith(shops) && shops(list).endsWith("半山咖啡小馆 | 4.2分 | 起送20元 | 耶加雪菲 |\n"
				+ "运河咖啡·北部店 | 4.1分 | 满40元免配送费 | 意式拼配 |\n桥西咖啡工坊 | 4分 | 起送30元 | 曼特宁 |\n"));
		// Swipes on until the last added shop is actually scrolled into view, not just present in
		// the adapter.
		assertTrue(AppDriver.swipeUpUntil(home, () -> AppDriver.onScreen(home, "桥西咖啡工坊"))); // the added rows come on screen
	}
}
