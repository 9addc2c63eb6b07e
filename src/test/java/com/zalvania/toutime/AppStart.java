package com.zalvania.toutime;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the manifest's launcher activity with stubs/backend running, lets the splash
 * pass, prints the screen it reached and what it shows, and saves a PNG of it (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Activity splash = AppDriver.launch();
		System.out.println("Launched: " + splash.getClass().getName());
		Activity screen = AppDriver.next(splash, 5000);
		AppDriver.pause(1500);
		System.out.println("Reached: " + screen.getClass().getName());
		System.out.println("Shows: " + AppDriver.texts(screen.getWindow().getDecorView()));
		File png = AppDriver.screenshot(screen, "target/start.png");
		System.out.println("Screenshot: " + png.getAbsolutePath());
		assertEquals("com.zalvania.toutime.business.main.MainActivity", screen.getClass().getName());
	}
}
