/*
 * Robolectric tests that the launcher gets past the splash to the main screen with the Home tab
 * showing, including on a second launch. They also check that each tab button shows its own
 * fragment and that My reaches the settings screen. shown() finds the single tab fragment that is
 * not hidden and fails if two are.
 */
package com.zalvania.toutime.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.fragment.home.HomeFragment;
import com.zalvania.toutime.business.fragment.my.MyFragment;
import com.zalvania.toutime.business.fragment.order.OrderFragment;
import com.zalvania.toutime.business.fragment.tou.TouFragment;
import com.zalvania.toutime.business.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher past the splash to the four tabs, and from My to a screen of the user's own. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	/**
	 * Only the four tab fragment types count; other fragments in the manager are skipped, and null
	 * is returned when every tab is hidden.
	 */
	private static Fragment shown(Activity main) {
		Fragment visible = null;
		for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
			boolean tab = f instanceof HomeFragment || f instanceof TouFragment || f instanceof OrderFragment || f instanceof MyFragment;
			if (tab && !f.isHidden()) {
				// A second visible tab fails here, so tabs must be hidden, not stacked.
				assertEquals("one tab at a time", null, visible);
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void eachTabShowsItsFragment() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		assertTrue(main instanceof MainActivity);
		assertTrue(shown(main) instanceof HomeFragment);
		// Parallel arrays; the last click goes back to Home so switching back is checked as well.
		int[] tabs = {R.id.tvToutime, R.id.tvOrder, R.id.tvMy, R.id.tvHome};
		Class<?>[] fragments = {TouFragment.class, OrderFragment.class, MyFragment.class, HomeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// 100 ms for the fragment transaction to apply before it is read.
			AppDriver.pause(100);
			assertEquals(fragments[i], shown(main).getClass());
			assertTrue(main.findViewById(tabs[i]).isSelected());
		}
	}

	@Test
	public void aSecondStartTheSameDayReachesTheMainScreenToo() throws Exception {
		AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.pause(1000);
		// The second launch must still reach the main screen within 5000 ms.
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.pause(1000);
		assertTrue(main instanceof MainActivity);
		assertTrue(shown(main) instanceof HomeFragment);
	}

	@Test
	public void myTabOpensTheSettings() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		main.findViewById(R.id.tvMy).performClick();
		AppDriver.pause(100);
		main.findViewById(R.id.rlSetting).performClick();
		Activity setting = AppDriver.next(main, 1000);
		assertTrue(setting instanceof SettingActivity);
		// The settings screen must stay open once it is started.
		assertFalse(setting.isFinishing());
	}
}
