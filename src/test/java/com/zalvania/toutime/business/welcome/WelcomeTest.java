/*
 * Checks the launcher's two paths: the splash of a later start, and the three-page guide of a
 * first start. launch returns the splash directly, while launcher returns whatever the launcher
 * intent opens, which is the guide on a first start. From the guide, swiping past the last page
 * opens the main screen, and the button on the last page opens registration, after which the main
 * screen opens. The last test shows that once the guide has been passed, the next launcher start
 * hands over to the splash.
 */
package com.zalvania.toutime.business.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.main.MainActivity;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The launcher: the guide pages of a first start, which lead to the main screen or to registering; the splash of a later start. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Test
	public void theSplashHoldsTwoSecondsIgnoringBackThenShowsTheMainScreen() throws Exception {
		Activity splash = AppDriver.launch();
		assertTrue(splash instanceof WelcomeActivity);
		// After one second nothing has started yet. The main screen must follow within the next
		// three seconds.
		AppDriver.pause(1000);
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Back during the splash is consumed: onKeyDown returns true and the splash does not
		// finish.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
		assertTrue(AppDriver.next(splash, 3000) instanceof MainActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void aFirstStartShowsTheGuideAndSwipingPastItsLastPageOpensTheMainScreen() throws Exception {
		Activity guide = AppDriver.launcher();
		assertTrue(guide instanceof GuideActivity);
		ViewPager pages = guide.findViewById(R.id.vpGuide);
		// Two swipes reach the last page, index 2, without leaving the guide; a third swipe past
		// it opens the main screen.
		AppDriver.swipeLeft(pages);
		AppDriver.swipeLeft(pages);
		assertEquals(2, pages.getCurrentItem());
		assertNull(shadowOf(guide).getNextStartedActivity());
		AppDriver.swipeLeft(pages);
		Activity main = AppDriver.next(guide, 1000);
		assertTrue(main instanceof MainActivity);
		assertTrue(guide.isFinishing());
		// The server has no newer version, so the home page's tips start at once.
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("在这里，选店铺喝咖啡。"), 5000));
	}

	@Test
	public void theGuideLeadsToRegisteringAndOnlyOnce() throws Exception {
		Activity guide = AppDriver.launcher();
		ViewPager pages = guide.findViewById(R.id.vpGuide);
		View login = guide.findViewById(R.id.btnLogin);
		// Of the three pages, only the last one shows the login button.
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(View.GONE, login.getVisibility());
		pages.setCurrentItem(1);
		assertEquals(View.GONE, login.getVisibility());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, login.getVisibility());

		login.performClick();
		// The guide finishes as soon as the button is tapped.
		assertTrue(guide.isFinishing());
		Activity regist = AppDriver.next(guide, 1000);
		assertTrue(regist instanceof RegistActivity);
		String phone = "13900060021";
		AppDriver.enterByCode(regist, phone);
		// with no main screen under it, registering opens the main screen
		Activity main = AppDriver.next(regist, 5000);
		assertTrue(main instanceof MainActivity);
		// The nickname comes from the phone's last four digits, 0021.
		assertEquals("咖啡客0021", UserInfoEntity.getUserInfo().userNickname);

		// the next start skips the guide for the splash
		Activity again = AppDriver.launcher();
		// The screen opened by the launcher is already finishing and starts WelcomeActivity, so
		// the guide is shown only once.
		assertTrue(again.isFinishing());
		assertTrue(AppDriver.next(again, 1000) instanceof WelcomeActivity);
	}
}
