package com.zalvania.toutime;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DbgTest {
	@Test
	public void dump() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		AppDriver.pause(1500);
		dump(main.getWindow().getDecorView(), 0);
	}
	static void dump(View v, int d) {
		if (v.getVisibility() != View.VISIBLE) return;
		int[] loc = new int[2]; v.getLocationOnScreen(loc);
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println("DBG " + "  ".repeat(d) + v.getClass().getSimpleName() + " " + id + " y=" + loc[1] + " h=" + v.getHeight() + " w=" + v.getWidth()
			+ (v instanceof TextView ? " text=" + ((TextView) v).getText() + " color=" + Integer.toHexString(((TextView) v).getCurrentTextColor()) : "")
			+ (v.getBackground() != null ? " bg=" + v.getBackground().getClass().getSimpleName() : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), d + 1);
	}
}
