/*
 * Starts LoginActivity directly after AppDriver.backend, fills in phone and password, and taps log
 * in. The three tests then check a stored user's success, the server's message for a wrong
 * password, and the screen's own refusal of an empty phone. Success means the local user record is
 * set and carries a non-empty token; failure means it stays null.
 */
package com.zalvania.toutime.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.user.login.LoginActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password: LoginActivity → LoginPresenter → HttpClient → stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private Activity login(String phone, String password) throws Exception {
		AppDriver.backend();
		Activity screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
		((EditText) screen.findViewById(R.id.etPassword)).setText(password);
		screen.findViewById(R.id.btnLogin).performClick();
		return screen;
	}

	@Test
	public void aStoredUserLogsInAndIsSaved() throws Exception {
		// This phone and password belong to a user who is already in the backend's store.
		login("13800138000", "123456");
		assertTrue(AppDriver.waitFor(() -> UserInfoEntity.getUserInfo() != null, 5000));
		assertTrue(UserInfoEntity.getUserInfo().uToken.length() > 0);
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		// Same user with a wrong password: the expected toast text is the server's message.
		login("13800138000", "654321");
		assertTrue(AppDriver.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(UserInfoEntity.getUserInfo());
	}

	@Test
	public void anEmptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
		login("", "123456");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// The pause gives any request time to answer. A single toast in all shows that only the
		// check on the device responded and no server reply followed.
		AppDriver.pause(500);
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(UserInfoEntity.getUserInfo());
	}
}
