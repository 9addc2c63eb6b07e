package com.zalvania.toutime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvania.toutime.entity.UserInfoEntity;
import com.zalvania.toutime.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import toutime.backend.Backend;

/** Drives the app as a user would: the backend replacement behind the proxy setting, the screens, the main looper. */
public final class AppDriver {
	private static Backend backend;

	/**
	 * Starts stubs/backend once per sandbox and points the app's HTTP at it through the proxy setting,
	 * each time: each graphics mode has its own sandbox, whose classes (and backend) are its own.
	 */
	public static synchronized Backend backend() throws Exception {
		if (backend == null) {
			backend = Backend.start(0);
		}
		backend.proxyThisJvm();
		return backend;
	}

	/** Lets time pass on the main looper, as on the clock, while the network answers, until the condition holds. */
	public static boolean waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
		}
	}

	/** Idles the main looper for a while, as a user waits. */
	public static void pause(long millis) {
		waitFor(() -> false, millis);
	}

	/** Checks the assertion until it holds, as the screen takes the server's reply; fails with its last message after 5 s. */
	public static void eventually(Runnable assertion) {
		AssertionError[] last = new AssertionError[1];
		if (!waitFor(() -> {
			try {
				assertion.run();
				return true;
			} catch (AssertionError e) {
				last[0] = e;
				return false;
			}
		}, 5000)) throw last[0];
	}

	/** A finger swipes up from the view's foot to the screen's top and lets go: it scrolls, or at the end of a list pulls up for more. */
	public static void swipeUp(View v) {
		drag(v, 0.5f, 0.9f, 0, -1);
	}

	/** A finger swipes the view from right to left and lets go, as a user turns a page. */
	public static void swipeLeft(View v) {
		drag(v, 0.95f, 0.5f, -1, 0);
		// it settles as the screen redraws, each frame asking it where it has scrolled to
		waitFor(() -> {
			v.computeScroll();
			return false;
		}, 500);
	}

	/** Swipes up the view, as a user does until the list's end pulls up for more, until the condition holds. */
	public static boolean swipeUpUntil(View v, BooleanSupplier done) {
		for (int i = 0; i < 20; i++) {
			swipeUp(v);
			if (waitFor(done, 300)) return true;
		}
		return waitFor(done, 5000);
	}

	/** Drags a list down from its top to the screen's foot and lets go, as a user pulls to refresh. */
	public static void pullDown(View list) {
		drag(list, 0.5f, 0.02f, 0, 1);
	}

	/**
	 * A finger on the screen over the view, from a point of it (fractions of its width and height)
	 * towards a screen's edge (dx, dy: -1 left or top, 1 right or foot, 0 staying): down, a move every
	 * frame (16 ms), and up, still moving, 10 px from that edge. The screen runs between the events.
	 */
	private static void drag(View v, float fromX, float fromY, int dx, int dy) {
		View root = v.getRootView();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() * fromX, y = at[1] + v.getHeight() * fromY;
		float toX = dx == 0 ? x : dx < 0 ? 10 : root.getWidth() - 10, toY = dy == 0 ? y : dy < 0 ? 10 : root.getHeight() - 10;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** The launcher activity that the manifest names (the guide), started as Android starts it: a first start shows the guide's pages. */
	public static Activity launcher() throws Exception {
		backend();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** A later start, as the first one leaves the preferences: the guide hands over to the splash at once, and the home page's tips were seen. Returns the splash. */
	public static Activity launch() throws Exception {
		SPUtils.putBoolean("isFirstOpenboolean", false);
		SPUtils.putBoolean("IsFirstGuideStartboolean", false);
		return next(launcher(), 1000);
	}

	/**
	 * From the launcher to the main screen, then My → the sign-in screen: registers the phone, or
	 * logs it in, by the code that the backend "sends" to it. Returns the main screen.
	 */
	public static Activity signedIn(String phone) throws Exception {
		Activity main = next(launch(), 5000);
		main.findViewById(R.id.tvMy).performClick();
		pause(100);
		main.findViewById(R.id.rlUserInfo).performClick();
		enterByCode(next(main, 1000), phone);
		if (!waitFor(() -> UserInfoEntity.getUserInfo() != null, 5000)) throw new AssertionError(phone + " not signed in");
		return main;
	}

	/** On the sign-in screen: types the phone, asks for a code, types the code that the backend "sent" and logs in. */
	public static void enterByCode(Activity sign, String phone) {
		((EditText) sign.findViewById(R.id.etAccount)).setText(phone);
		sign.findViewById(R.id.btRequestVerifyCode).performClick();
		if (!waitFor(() -> Backend.lastCode(phone) != null, 5000)) throw new AssertionError("no code sent to " + phone);
		((EditText) sign.findViewById(R.id.etVerifyCode)).setText(Backend.lastCode(phone));
		sign.findViewById(R.id.btnLogin).performClick();
	}

	/** Signs the phone in, then the main screen comes back to the front (paused and resumed) and reloads. */
	public static Activity signedInAndBack(String phone) throws Exception {
		Activity main = signedIn(phone);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		return main;
	}

	/** Signs the phone in, then opens the main screen's Home tab and lets it load. */
	public static Activity signedInAtHome(String phone) throws Exception {
		Activity main = signedIn(phone);
		main.findViewById(R.id.tvHome).performClick();
		pause(1000);
		return main;
	}

	/** Starts the activity that an intent names, with its extras. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Follows the next activity that this one started, after letting its delays pass. */
	public static Activity next(Activity from, long millis) throws Exception {
		final Intent[] started = new Intent[1];
		// Intents with no component, such as a permission request, are not screens of the app.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null, millis);
		if (started[0] != null && started[0].getComponent() == null) started[0] = null;
		if (started[0] == null) return null;
		return start(started[0]);
	}

	/** Follows the next screen that any screen of the app started, and lets it load. */
	public static Activity next() throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& started[0].getComponent() != null, 5000);
		Activity a = start(started[0]);
		pause(1500);
		return a;
	}

	/** Taps a view that opens a screen (forgetting screens started before), and lets that screen load. */
	public static Activity tap(Activity from, View view) throws Exception {
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		view.performClick();
		Activity next = next(from, 2000);
		pause(1000);
		return next;
	}

	/** The row view that a list's adapter gives for a position. */
	public static View row(Activity a, int list, int position) {
		ListView l = (ListView) a.findViewById(list);
		return l.getAdapter().getView(position, null, l);
	}

	/** Whether a text under the view is laid out whole within the window, where a user sees it. */
	public static boolean onScreen(View view, String text) {
		ArrayList<View> found = new ArrayList<>();
		view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		Rect shown = new Rect();
		for (View v : found) {
			if (v.getGlobalVisibleRect(shown) && shown.height() == v.getHeight() && shown.bottom <= v.getRootView().getHeight()) return true;
		}
		return false;
	}

	/** The texts that the screen shows, in order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString().trim();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) out.append(text).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	/** Saves a picture of the screen as a PNG file. */
	public static File screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private AppDriver() {
	}
}
