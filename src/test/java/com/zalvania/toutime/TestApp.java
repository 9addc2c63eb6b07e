package com.zalvania.toutime;

import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.BDLocationEntity;
import com.zalvania.toutime.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * The app's Application for tests. Robolectric makes a new Application for each test in one JVM,
 * while a real process starts once: SPUtils keeps the preferences it registered in a static field
 * and refuses a second registration, the default EventBus keeps the last test's screens as
 * subscribers, and BDLocationEntity keeps the last test's place. This forgets them first.
 */
public class TestApp extends MyApplication {
	@Override
	public void onCreate() {
		reset(SPUtils.class, "sp");
		reset(EventBus.class, "defaultInstance");
		BDLocationEntity.getInstance().setBdLocation(null);
		super.onCreate();
	}

	private static void reset(Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
