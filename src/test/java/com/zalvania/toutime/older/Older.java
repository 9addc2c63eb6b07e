package com.zalvania.toutime.older;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.ui.LoginActivity;

import java.io.Serializable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import toutime.backend.Backend;

/** Shared steps of the older screens' tests: log in on the older login screen, open a screen by its intent. */
final class Older {
	/** Logs in (a new phone registers) with a code sent to the phone, on the older login screen. */
	static void logIn(String phone) throws Exception {
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_account, phone);
		login.findViewById(R.id.mbt_code).performClick();
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode(phone) != null, 5000));
		type(login, R.id.et_password, Backend.lastCode(phone));
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
	}

	/** Starts a screen as Android does, with the extras its callers put (key, value, ...). */
	static Activity open(Class<?> screen, Object... extras) throws Exception {
		AppDriver.backend();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) v);
			else if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
			else intent.putExtra((String) extras[i], (Serializable) v);
		}
		Activity a = AppDriver.start(intent);
		AppDriver.pause(300);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits until the screen shows the text somewhere. */
	static boolean shows(Activity a, String text) {
		return AppDriver.waitFor(() -> AppDriver.texts(a.getWindow().getDecorView()).contains(text), 5000);
	}

	static boolean toast(String text) {
		return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private Older() {
	}
}
