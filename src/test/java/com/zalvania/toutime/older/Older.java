package com.zalvania.toutime.older;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.AbsListView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.ui.LoginActivity;

import java.io.Serializable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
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
		if (AppDriver.waitFor(() -> AppDriver.texts(a.getWindow().getDecorView()).contains(text), 5000)) return true;
		System.out.println(a.getClass().getSimpleName() + " shows: " + AppDriver.texts(a.getWindow().getDecorView()));
		return false;
	}

	static boolean toast(String text) {
		return AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** Clicks a view inside a row of a list (0: the row itself), once the list has it. */
	static void tapInRow(Activity a, int list, int row, int view) {
		AbsListView l = a.findViewById(list);
		assertTrue(AppDriver.waitFor(() -> rows(l) != null && rows(l).getCount() > row, 5000));
		View v = rows(l).getView(row, null, l);
		(view == 0 ? v : v.findViewById(view)).performClick();
	}

	/** The text of a view inside a row of a list. */
	static String rowText(Activity a, int list, int row, int view) {
		AbsListView l = a.findViewById(list);
		return ((android.widget.TextView) rows(l).getView(row, null, l).findViewById(view)).getText().toString();
	}

	/** Waits until some row of a list shows the text (rows off the screen too). */
	static boolean listShows(Activity a, int list, String text) {
		AbsListView l = a.findViewById(list);
		return AppDriver.waitFor(() -> {
			ListAdapter r = rows(l);
			for (int i = 0; r != null && i < r.getCount(); i++) {
				if (AppDriver.texts(r.getView(i, null, l)).contains(text)) return true;
			}
			return false;
		}, 5000);
	}

	private static ListAdapter rows(AbsListView l) {
		ListAdapter r = l.getAdapter();
		return r instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) r).getWrappedAdapter() : r;
	}

	/** Waits until the popup window shown last shows the text. */
	static boolean popup(String text) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		return AppDriver.waitFor(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing()
				&& AppDriver.texts(app.getLatestPopupWindow().getContentView()).contains(text), 5000);
	}

	/** Clicks a view of the popup window shown last. */
	static void tapPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private Older() {
	}
}
