package com.zalvania.toutime;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the manifest's launcher activity with stubs/backend running, as on a first
 * start (the guide), prints what the guide shows, swipes through its pages and past the last one
 * to the main screen, prints what that shows and saves a PNG of it (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity guide = AppDriver.launcher();
		ViewPager pages = guide.findViewById(R.id.vpGuide);
		System.out.println("Reached: " + guide.getClass().getName());
		System.out.println("Shows: " + AppDriver.texts(guide.getWindow().getDecorView()) + " (" + pages.getAdapter().getCount() + " guide pages)");
		// a user swipes through its three pages and on past the last one
		for (int i = 0; i < 3; i++) {
			AppDriver.swipeLeft(pages);
		}
		Activity screen = AppDriver.next(guide, 1000);
		AppDriver.pause(1500);
		System.out.println("Reached: " + screen.getClass().getName());
		System.out.println("Shows: " + AppDriver.texts(screen.getWindow().getDecorView()));
		File png = AppDriver.screenshot(screen, "target/start.png");
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertEquals("com.zalvania.toutime.business.main.MainActivity", screen.getClass().getName());
	}
}
