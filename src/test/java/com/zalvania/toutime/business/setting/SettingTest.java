/*
 * Checks the Setting screen reached from the My tab. The helpers myTab, loginByCode and setting
 * each move the app one step further and are called in that order. All three start their new
 * screens from the shared Home activity. The tests cover the push switch round-tripping through
 * the server across a logout, the image cache size being shown and cleared, and the about entry
 * opening its web page.
 */
package com.zalvania.toutime.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseConstant;
import com.zalvania.toutime.business.web.WebViewActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/** Setting from the My tab: push on and off, the image cache, the about page, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** Launcher → My tab. */
	private static Activity myTab() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		main.findViewById(R.id.tvMy).performClick();
		// A short wait for the tab switch before its rows are clicked.
		AppDriver.pause(100);
		return main;
	}

	/** My → 登录/注册 by phone and code. */
	private static void loginByCode(Activity main, String phone) throws Exception {
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		AppDriver.enterByCode(regist, phone);
		// Login finishes the registration screen only after the server answers, so the wait also
		// means the user info is filled.
		assertTrue(AppDriver.waitFor(regist::isFinishing, 5000));
	}

	private static Activity setting(Activity main) throws Exception {
		main.findViewById(R.id.rlSetting).performClick();
		Activity setting = AppDriver.next(main, 1000);
		assertTrue(setting instanceof SettingActivity);
		return setting;
	}

	@Test
	public void pushTurnedOffStaysOffAfterLoggingInAgain() throws Exception {
		String phone = "13900060011";
		Activity main = myTab();
		loginByCode(main, phone);
		// A new login brings the push flag in as 0.
		assertEquals(Integer.valueOf(0), UserInfoEntity.getUserInfo().isPush);
		Activity setting = setting(main);
		setting.findViewById(R.id.sshMessage).performClick();
		// The switch saves through the server, so the local flag changes only after the answer
		// comes back.
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo().isPush == 1, 5000));

		// 退出登录, then log in again: the server's flag comes back off
		setting.findViewById(R.id.rlUnlogin).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogSure).performClick();
		// Logging out hides the logout row at once.
		assertEquals(View.GONE, setting.findViewById(R.id.rlUnlogin).getVisibility());
		setting.finish();
		assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
		loginByCode(main, phone);
		// The 1 comes back from the server with the new login, showing that the switch's change
		// outlasted the logout.
		assertEquals(Integer.valueOf(1), UserInfoEntity.getUserInfo().isPush);

		// Turns the flag back to 0, the value the test starts from.
		setting(main).findViewById(R.id.sshMessage).performClick();
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo().isPush == 0, 5000));
	}

	@Test
	public void theImageCacheIsMeasuredAndCleared() throws Exception {
		File dir = new File(BaseConstant.imageCachePath);
		dir.mkdirs();
		// Three files of 512 × 1024 bytes make 1536 KiB, which the screen shows as 1.50M.
		for (int i = 0; i < 3; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, "cached" + i))) {
				out.write(new byte[512 * 1024]);
			}
		}
		// Granted before the Setting screen is created, since the size is already shown when it
		// opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Activity main = myTab(), setting = setting(main);
		TextView size = setting.findViewById(R.id.tvImageSize);
		assertEquals("1.50M", size.getText().toString());
		// logged out: no logout row
		assertEquals(View.GONE, setting.findViewById(R.id.rlUnlogin).getVisibility());

		setting.findViewById(R.id.rlClearImage).performClick();
		assertEquals("图片清理成功", ShadowToast.getTextOfLatestToast());
		// Right after clearing, the label is set to 0.0M with one decimal, while a newly opened
		// screen measures the empty folder and shows 0.00M.
		assertEquals("0.0M", size.getText().toString());
		assertEquals(0, dir.listFiles().length);
		setting.finish();
		assertEquals("0.00M", ((TextView) setting(main).findViewById(R.id.tvImageSize)).getText().toString());
	}

	@Test
	public void aboutOpensTheAboutPage() throws Exception {
		Activity setting = setting(myTab());
		setting.findViewById(R.id.rlAboutApp).performClick();
		Activity about = AppDriver.next(setting, 1000);
		assertTrue(about instanceof WebViewActivity);
		assertEquals("关于偷时", ((TextView) about.findViewById(R.id.tvTitleName)).getText().toString());
		WebView web = about.findViewById(R.id.webView);
		// Only the path's ending is checked, so the test holds whatever host the page is served
		// from.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/phone/about.html"));
		assertFalse(about.isFinishing());
	}
}
