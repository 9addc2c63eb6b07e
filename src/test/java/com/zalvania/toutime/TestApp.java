package com.zalvania.toutime;

import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.utils.SPUtils;

import java.lang.reflect.Field;

/**
 * The app's Application for tests: Robolectric makes a new Application for each test in one JVM,
 * while SPUtils keeps the preferences it registered in a static field and refuses a second
 * registration; a real process registers once. This forgets the last test's registration first.
 */
public class TestApp extends MyApplication {
	@Override
	public void onCreate() {
		try {
			Field sp = SPUtils.class.getDeclaredField("sp");
			sp.setAccessible(true);
			sp.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
