/*
 * Exercises account features through the app's own screens, starting each test from the launcher
 * and reading SMS codes from the test backend's log. The helpers chain together: myTab reaches the
 * My tab, registerByCode and loginByPassword walk the sign-up and password screens, logout goes
 * through the settings screen, and userInfo opens the personal-info screen, whose rows open
 * dialogs that enter and pick fill in. Most tests change something, log out and sign in again,
 * then check that the value comes back, so each test uses its own phone numbers.
 * UserInfoEntity.getUserInfo is the local record of the signed-in user, and it is null when nobody
 * is signed in.
 */
package com.zalvania.toutime.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.setting.SettingActivity;
import com.zalvania.toutime.business.user.alter_phone.AlterPhoneActivity;
import com.zalvania.toutime.business.user.alter_pwd.AlterPwdActivity;
import com.zalvania.toutime.business.user.forget_pwd.ForgetPasswordActivity;
import com.zalvania.toutime.business.user.login.LoginActivity;
import com.zalvania.toutime.business.user.info.UserInfoActivity;
import com.zalvania.toutime.business.user.regist.RegistActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import toutime.backend.Backend;

/** Account jobs from the launcher: register or log in by code or password, log out, passwords, phone, user info, WeChat and QQ. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Past the splash to the main screen, on the My tab. */
	private static Activity myTab() throws Exception {
		// AppDriver.next allows up to 5000 for the splash to hand over to the main screen, and the
		// short pause lets the tab switch settle.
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
		// The wait covers the code request that the tap sends; afterwards the log is read again,
		// so the latest code for that phone is returned.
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
		// A finishing registration screen is the sign that signing up succeeded; the name shown on
		// the My tab is checked by the callers.
		assertTrue(AppDriver.waitFor(regist::isFinishing, 5000));
		return regist;
	}

	/** My → 设置 → 退出登录 → 确定. */
	private static void logout(Activity main) throws Exception {
		main.findViewById(R.id.rlSetting).performClick();
		Activity setting = AppDriver.next(main, 1000);
		assertTrue(setting instanceof SettingActivity);
		setting.findViewById(R.id.rlUnlogin).performClick();
		// The newest dialog is the logout confirmation. The settings screen is then finished so
		// that the next click starts from main.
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
		// New accounts are named from the phone's last four digits: a number ending in 0001 gives
		// 咖啡客0001.
		assertEquals("咖啡客0001", shownName(main));

		logout(main);
		// Logging out clears the local user record, and the My tab shows the sign-in label again.
		assertNull(UserInfoEntity.getUserInfo());
		assertEquals("登录/注册", shownName(main));

		// 登录/注册 → 密码登录 (title right) → 忘记密码
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		// The title's right button leads from registration to the password login screen, which
		// stays open under the reset screen.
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

		// Back on the login screen, the password set by the reset is used.
		type(login, R.id.etPhone, phone);
		type(login, R.id.etPassword, "coffee66");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful password login also closes the registration screen under it, leaving main
		// on top.
		assertTrue(regist.isFinishing());
		assertEquals("咖啡客0001", shownName(main));
	}

	/** My → avatar row → 个人信息. */
	private static Activity userInfo(Activity main) throws Exception {
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity info = AppDriver.next(main, 1000);
		assertTrue(info instanceof UserInfoActivity);
		return info;
	}

	/** Picks a row of the bottom drawer that the screen opened. */
	private static void pick(int position) {
		// performItemClick passes the position as both position and id, with no row view.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
		list.performItemClick(null, position, position);
	}

	/** Taps a row and types into the dialog that it opens. */
	private static void enter(Activity screen, int row, String value) {
		// The newest dialog is taken as the one this row opened; its text field is filled and
		// confirmed.
		screen.findViewById(row).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.etText)).setText(value);
		input.findViewById(R.id.dialogSure).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** 登录/注册 → 密码登录. */
	private static void loginByPassword(Activity main, String phone, String password) throws Exception {
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		regist.findViewById(R.id.tvTitleRight).performClick();
		Activity login = AppDriver.next(regist, 1000);
		type(login, R.id.etPhone, phone);
		type(login, R.id.etPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppDriver.waitFor(login::isFinishing, 5000));
	}

	/**
	 * Changes the nickname, the real name, the sex and the picture, then logs out and registers
	 * the same phone again, so that the values must come back from the server and not from the
	 * screen.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures and decodes pictures as a phone does
	public void nicknameSexAndANewPictureAreKeptByTheServer() throws Exception {
		String phone = "13900060003";
		Activity main = myTab();
		registerByCode(main, phone);
		Activity info = userInfo(main);
		assertEquals(phone, text(info, R.id.tvPhone));
		assertEquals("咖啡客0003", text(info, R.id.tvUserNick));

		enter(info, R.id.rlUserNick, "拿铁控");
		assertTrue(AppDriver.waitFor(() -> "拿铁控".equals(text(info, R.id.tvUserNick)), 5000));
		// The new nickname also shows on the My tab.
		assertEquals("拿铁控", shownName(main));
		enter(info, R.id.rlUserName, "张咖啡");
		assertTrue(AppDriver.waitFor(() -> "张咖啡".equals(text(info, R.id.tvNickName)), 5000));

		info.findViewById(R.id.rlSex).performClick();
		// Row 1 of the sex drawer sets 女, which is stored as userSex 2, as the end of this test
		// checks.
		pick(1);
		assertTrue(AppDriver.waitFor(() -> "女".equals(text(info, R.id.tvSex)), 5000));

		// 头像 → 拍照: the camera writes its picture where the app asked
		info.findViewById(R.id.rlUserAvatar).performClick();
		// The avatar row first asks for the camera permission. The test grants it and feeds the
		// result back itself, since Robolectric shows no system prompt.
		ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
		assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// Row 0 of the picture drawer, 拍照, opens a screen that starts the capture intent for a
		// result.
		pick(0);
		Activity camera = AppDriver.next(info, 1000);
		ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs, so the test itself writes a 640 by 480 JPEG of one colour at the
		// EXTRA_OUTPUT path before reporting success.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(120, 80, 40));
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// Counting toasts first tells the toast caused by the upload apart from any earlier toast
		// with the same text.
		int toasts = ShadowToast.shownToastCount();
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		assertTrue(camera.isFinishing());
		assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts, 8000));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// 个人信息 and My show the local user's picture: the uploaded one
		String uploaded = UserInfoEntity.getUserInfo().userLogo;
		// The uploaded picture's URL is a numbered .jpg under /upload/, and it becomes the local
		// user's picture.
		assertTrue(uploaded, uploaded.matches("http://.*/upload/\\d+\\.jpg"));
		info.findViewById(R.id.ivTitleLeft).performClick();

		// Signing in again by code rebuilds the local record from the server, so matching values
		// show that each change was saved.
		logout(main);
		registerByCode(main, phone);
		assertEquals("拿铁控", shownName(main));
		UserInfoEntity me = UserInfoEntity.getUserInfo();
		assertEquals(2, me.userSex);
		assertEquals("张咖啡", me.userName);
		assertEquals(uploaded, me.userLogo);
	}

	/**
	 * Sets a first password through a phone code, then changes it with the old one after two
	 * refused tries, and finally logs in with the new one.
	 */
	@Test
	public void aPasswordSetByPhoneCodeIsChangedWithTheOldOne() throws Exception {
		String phone = "13900060004";
		Activity main = myTab();
		registerByCode(main, phone);
		Activity info = userInfo(main);
		// 修改密码 → 从手机验证方式
		info.findViewById(R.id.rlPassword).performClick();
		pick(1);
		Activity byCode = AppDriver.next(info, 1000);
		// The code screen fills in the signed-in phone by itself.
		assertEquals(phone, text(byCode, R.id.etPhone));
		type(byCode, R.id.etVerifyCode, code(byCode, R.id.btnVerifyCode, phone));
		type(byCode, R.id.etPassword, "first111");
		byCode.findViewById(R.id.btnOk).performClick();
		assertTrue(AppDriver.waitFor(byCode::isFinishing, 5000));

		// 修改密码 → 通过旧密码方式, first with a new password too short, then a wrong old password
		info.findViewById(R.id.rlPassword).performClick();
		pick(0);
		Activity alter = AppDriver.next(info, 1000);
		assertTrue(alter instanceof AlterPwdActivity);
		type(alter, R.id.etOldPassword, "first111");
		type(alter, R.id.etNewPassword, "ab12");
		alter.findViewById(R.id.btnConfirm).performClick();
		// A four-character new password is refused on the device, so its toast is read at once
		// without waiting.
		assertEquals("亲，密码至少6位哦", ShadowToast.getTextOfLatestToast());
		type(alter, R.id.etOldPassword, "wrong111");
		type(alter, R.id.etNewPassword, "second22");
		alter.findViewById(R.id.btnConfirm).performClick();
		// A wrong old password is refused only after a server round trip, so this toast is waited
		// for.
		assertTrue(AppDriver.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Only the old password is typed again; the new-password field still holds second22 from
		// the try before.
		type(alter, R.id.etOldPassword, "first111");
		alter.findViewById(R.id.btnConfirm).performClick();
		assertTrue(AppDriver.waitFor(alter::isFinishing, 5000));
		info.findViewById(R.id.ivTitleLeft).performClick();

		logout(main);
		loginByPassword(main, phone, "second22");
		assertEquals("咖啡客0004", shownName(main));
	}

	/**
	 * Binding a second phone with a password moves the account to that phone. Logging in with it
	 * still shows the name taken from the first phone, 咖啡客0005.
	 */
	@Test
	public void aNewPhoneIsBoundAndLogsIn() throws Exception {
		Activity main = myTab();
		registerByCode(main, "13900060005");
		Activity info = userInfo(main);
		info.findViewById(R.id.rlPhone).performClick();
		Activity alter = AppDriver.next(info, 1000);
		assertTrue(alter instanceof AlterPhoneActivity);
		String phone = "13900060006";
		type(alter, R.id.etPhone, phone);
		type(alter, R.id.etVerifyCode, code(alter, R.id.btnVerifyCode, phone));
		type(alter, R.id.etPassword, "phone666");
		alter.findViewById(R.id.btnConfirm).performClick();
		assertTrue(AppDriver.waitFor(alter::isFinishing, 5000));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, text(info, R.id.tvPhone));
		info.findViewById(R.id.ivTitleLeft).performClick();

		logout(main);
		loginByPassword(main, phone, "phone666");
		assertEquals("咖啡客0005", shownName(main));
	}

	@Test
	public void aPayPasswordIsSetWithACode() throws Exception {
		String phone = "13900060007";
		Activity main = myTab();
		registerByCode(main, phone);
		// payPasswordFlag is 0 for a new account and reads 1 after a pay password is set and the
		// user signs in again.
		assertEquals(0, UserInfoEntity.getUserInfo().payPasswordFlag);
		Activity info = userInfo(main);
		info.findViewById(R.id.rlPayPassword).performClick();
		Activity pay = AppDriver.next(info, 1000);
		assertEquals(phone, text(pay, R.id.etPhone));
		type(pay, R.id.etVerifyCode, code(pay, R.id.btnVerifyCode, phone));
		type(pay, R.id.pwdPwd, "135790");
		type(pay, R.id.pwdConfirmPwd, "135790");
		pay.findViewById(R.id.btnOk).performClick();
		assertTrue(AppDriver.waitFor(pay::isFinishing, 5000));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.ivTitleLeft).performClick();

		logout(main);
		registerByCode(main, phone);
		assertEquals(1, UserInfoEntity.getUserInfo().payPasswordFlag);
	}

	@Test
	public void weChatAndQqSignInSayWhatTheAppsSayWhenNotInstalledOrCancelled() throws Exception {
		Activity main = myTab();
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		regist.findViewById(R.id.tvWechatLogin).performClick();
		assertEquals("未安装微信，请自行下载", ShadowToast.getTextOfLatestToast());
		// QQ answers that the user cancelled: the app shows nothing and stays on the sign-in screen
		int toasts = ShadowToast.shownToastCount();
		// Empties the queue of activities started earlier, so that the null check after the QQ tap
		// sees only what that tap started.
		while (shadowOf(regist).getNextStartedActivity() != null) {
			// what was started before (permission requests of the main screen)
		}
		regist.findViewById(R.id.tvQQLogin).performClick();
		// The pause leaves time for any toast or screen that the QQ reply might cause before the
		// counts are compared.
		AppDriver.pause(300);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(shadowOf(regist).getNextStartedActivity());
		assertFalse(regist.isFinishing());
		assertNull(UserInfoEntity.getUserInfo());
	}

	@Test
	public void aWrongCodeIsRefusedAndNobodyLogsIn() throws Exception {
		String phone = "13900060002";
		Activity main = myTab();
		main.findViewById(R.id.rlUserInfo).performClick();
		Activity regist = AppDriver.next(main, 1000);
		type(regist, R.id.etAccount, phone);
		String right = code(regist, R.id.btRequestVerifyCode, phone);
		// Picks a code that cannot match the real one: 222222 if the real code is 111111, and
		// 111111 otherwise.
		type(regist, R.id.etVerifyCode, right.equals("111111") ? "222222" : "111111");
		regist.findViewById(R.id.btnLogin).performClick();
		assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertNull(UserInfoEntity.getUserInfo());
		assertEquals("登录/注册", shownName(main));
	}
}
