package com.zalvania.toutime.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.setting.SettingActivity;
import com.zalvania.toutime.business.user.forget_pwd.ForgetPasswordActivity;
import com.zalvania.toutime.business.user.login.LoginActivity;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import toutime.backend.Backend;

/** Account jobs from the launcher: register by code, log out and in again, forgotten password, password login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Past the splash to the main screen, on the My tab. */
	private static Activity myTab() throws Exception {
		Activity main = AppDriver.next(AppDriver.launch(), 5000);
		main.findViewById(R.id.tvMy).performClick();
		AppDriver.pause(100);
		return main;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the code button and reads the code from the SMS log. */
	private static String code(Activity screen, int button, String phone) {
		screen.findViewById(button).performClick();
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode(phone) != null, 5000));
		return Backend.lastCode(phone);
	}

	private static String shownName(Activity main) {
		return ((TextView) main.findViewById(R.id.tvUserName)).getText().toString();
	}

	/** My → 登录/注册 → phone and code. */
	private static Activity registerByCode(Activity main, String phone) throws Exception {
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		assertTrue(regist instanceof RegistActivity);
		type(regist, R.id.etAccount, phone);
		type(regist, R.id.etVerifyCode, code(regist, R.id.btRequestVerifyCode, phone));
		regist.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppDriver.waitFor(regist::isFinishing, 5000));
		return regist;
	}

	/** My → 设置 → 退出登录 → 确定. */
	private static void logout(Activity main) throws Exception {
		main.findViewById(R.id.rlSetting).performClick();
		Activity setting = AppDriver.next(main, 1000);
		assertTrue(setting instanceof SettingActivity);
		setting.findViewById(R.id.rlUnlogin).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialogSure).performClick();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		setting.finish();
	}

	@Test
	public void registerByCodeLogOutThenResetPasswordAndLogInWithIt() throws Exception {
		String phone = "13900060001";
		Activity main = myTab();
		assertEquals("登录/注册", shownName(main));
		registerByCode(main, phone);
		assertEquals("咖啡客0001", shownName(main));

		logout(main);
		assertNull(UserInfoEntity.getUserInfo());
		assertEquals("登录/注册", shownName(main));

		// 登录/注册 → 密码登录 (title right) → 忘记密码
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		regist.findViewById(R.id.tvTitleRight).performClick();
		Activity login = AppDriver.next(regist, 1000);
		assertTrue(login instanceof LoginActivity);
		login.findViewById(R.id.tvForgetPwd).performClick();
		Activity forget = AppDriver.next(login, 1000);
		assertTrue(forget instanceof ForgetPasswordActivity);
		type(forget, R.id.etPhone, phone);
		type(forget, R.id.etVerifyCode, code(forget, R.id.tvRequestVerifyCode, phone));
		type(forget, R.id.etPassword, "coffee66");
		type(forget, R.id.etConfirmPassword, "coffee66");
		forget.findViewById(R.id.btnConfirm).performClick();
		assertTrue(AppDriver.waitFor(forget::isFinishing, 5000));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.etPhone, phone);
		type(login, R.id.etPassword, "coffee66");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(regist.isFinishing());
		assertEquals("咖啡客0001", shownName(main));
	}

	@Test
	public void aWrongCodeIsRefusedAndNobodyLogsIn() throws Exception {
		String phone = "13900060002";
		Activity main = myTab();
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		type(regist, R.id.etAccount, phone);
		String right = code(regist, R.id.btRequestVerifyCode, phone);
		type(regist, R.id.etVerifyCode, right.equals("111111") ? "222222" : "111111");
		regist.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(UserInfoEntity.getUserInfo());
		assertEquals("登录/注册", shownName(main));
	}
}
