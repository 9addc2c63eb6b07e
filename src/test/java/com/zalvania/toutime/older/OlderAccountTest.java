/*
 * Drives the account screens against the backend, reaching each state through Older's shared
 * steps: logIn when a screen needs a user, then open, type and tap. Each test ends by checking a
 * toast, the screen's text or the user saved locally through LocalSaveUtils. Codes sent to a phone
 * are read back with Backend.lastCode, which the tests poll before typing them, since a code
 * exists only once its request has reached the backend. pwdLogin serves as proof that a password
 * really changed. No phone number is used by two tests in this file.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.activity.UpdatePsdAtivity;
import com.zalvania.toutime.ui.ForgetPasswordActivity;
import com.zalvania.toutime.ui.ForgetPwdActivity;
import com.zalvania.toutime.ui.LoginWithPwdActivity;
import com.zalvania.toutime.ui.RegisterActivity;
import com.zalvania.toutime.ui.mine.ConnectPhoneActivity;
import com.zalvania.toutime.ui.mine.MyInformationActivity;
import com.zalvania.toutime.ui.mine.OldPassWordActivity;
import com.zalvania.toutime.ui.mine.UserNameActivity;
import com.zalvania.toutime.ui.mine.SettingPayPasswordActivity;
import com.zalvania.toutime.activity.SettingActivity;
import com.zalvania.toutime.util.LocalSaveUtils;

import com.google.gson.Gson;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import toutime.backend.Backend;

/** Older account screens: register (by the register screen) and log in by code, password reset/change/login, nickname, pay password, bound phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountTest {
	/**
	 * Returns whether the password-login screen finishes within three seconds, which is how a
	 * successful login shows here; on false the screen stays open, so a caller can then check the
	 * error toast.
	 */
	private static boolean pwdLogin(String phone, String pwd) throws Exception {
		Activity a = open(LoginWithPwdActivity.class);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, pwd);
		tap(a, R.id.btn_login);
		return AppDriver.waitFor(a::isFinishing, 3000);
	}

	/** The list under a view (the choices of an action sheet). */
	private static ListView list(View v) {
		// Depth-first search: returns the view itself when it is a list, otherwise the first list
		// found among its children in order, or null when there is none; a view that is not a
		// group fails the loop condition at once.
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	/** The forgotten-password screen: a new password set by the code sent to the phone. */
	private static Activity resetByCode(String phone, String password) throws Exception {
		// Needs no login. The code is requested first and polled from the backend before it is
		// typed, and the screen is returned so callers can read saved user data through its
		// context.
		Activity a = open(ForgetPasswordActivity.class);
		type(a, R.id.et_phone, phone);
		tap(a, R.id.mbt_code);
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode(phone) != null, 5000));
		type(a, R.id.et_code, Backend.lastCode(phone));
		type(a, R.id.et_password, password);
		type(a, R.id.et_confirm_password, password);
		tap(a, R.id.btn_confirm);
		// Asserting the toast here makes a caller fail at the reset itself rather than later, at
		// the login that depends on it.
		assertTrue(toast("修改成功"));
		return a;
	}

	@Test
	public void aNewPhoneRegistersByCodeAndLogsInWithItsPassword() throws Exception {
		Activity reg = open(RegisterActivity.class);
		type(reg, R.id.et_phoneNum, "13911200010");
		tap(reg, R.id.btn_getCode);
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode("13911200010") != null, 5000));
		// Confirming before the code and password are typed checks the empty-fields toast; the
		// code has already been requested, so only the missing fields can cause it.
		tap(reg, R.id.btn_confirm);
		assertTrue(toast("请输入验证码和密码"));
		type(reg, R.id.et_verifyCode, Backend.lastCode("13911200010"));
		type(reg, R.id.et_psd, "reg1234");
		tap(reg, R.id.btn_confirm);
		assertTrue(AppDriver.waitFor(reg::isFinishing, 5000));
		// The registered account must also be saved locally as the current user, not only created
		// on the server.
		assertEquals("13911200010", new LocalSaveUtils(reg).getUserInfo(new Gson()).userAccount);
		assertTrue(pwdLogin("13911200010", "reg1234"));
	}

	@Test
	public void aForgottenPasswordIsResetByCodeAndLogsIn() throws Exception {
		// Logging in first creates the account, because a new phone registers on the older login
		// screen, so there is a password to reset.
		logIn("13911200001");
		Activity a = resetByCode("13911200001", "abc1234");
		assertTrue(pwdLogin("13911200001", "abc1234"));
		assertEquals("13911200001", new LocalSaveUtils(a).getUserInfo(new Gson()).userAccount);
	}

	@Test
	public void theOldPasswordIsChangedForANewOne() throws Exception {
		logIn("13911200002");
		// The reset gives the account a known old password, first11, for the change screen to
		// check.
		resetByCode("13911200002", "first11");
		Activity change = open(OldPassWordActivity.class);
		type(change, R.id.et_old, "first11");
		type(change, R.id.et_new, "second22");
		tap(change, R.id.mbt_confirm);
		assertTrue(toast("保存成功"));
		assertTrue(pwdLogin("13911200002", "second22"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		// This phone with this password must not log in, and the server's message must then show
		// as a toast.
		assertTrue(!pwdLogin("13800138000", "999999"));
		assertTrue(toast("账号或密码错误"));
	}

	@Test
	public void aNewNicknameShowsOnTheProfile() throws Exception {
		logIn("13911200003");
		Activity info = open(MyInformationActivity.class);
		assertTrue(shows(info, "13911200003"));
		tap(info, R.id.rl_user_nick);
		// next returns the screen that the tap started, waiting up to two seconds for it.
		Activity name = AppDriver.next(info, 2000);
		assertTrue(name instanceof UserNameActivity);
		type(name, R.id.et_user, "Latte Ann");
		tap(name, R.id.mbt_confirm);
		assertTrue(toast("保存成功"));
		// A freshly opened profile, not the edited screen, must show the new nickname.
		assertTrue(shows(open(MyInformationActivity.class), "Latte Ann"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a phone does
	public void aPhotoTakenForTheProfileIsUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
		logIn("13911200011");
		Activity info = open(MyInformationActivity.class);
		assertTrue(shows(info, "13911200011"));
		// The camera permission is granted before the head tap, because taking a photo needs it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		tap(info, R.id.rl_head);
		// The head tap shows a dialog of choices; its list is found by searching the dialog's
		// views.
		ListView choices = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Row 0 must be the take-photo choice, so clicking position 0 below starts the camera.
		assertEquals("拍照 |", AppDriver.texts(choices.getAdapter().getView(0, null, choices)));
		choices.performItemClick(null, 0, 0);
		// No camera really runs: the intent the screen asked with is taken from the shadow, and
		// its EXTRA_OUTPUT uri names the file the screen expects the photo in.
		ShadowActivity.IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// A 640x480 JPEG of one colour is written to that path, so the screen has a real picture
		// to decode under native graphics.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(120, 80, 40));
		try (FileOutputStream file = new FileOutputStream(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, new Intent()); // as many cameras answer: no data
		// An empty result intent means the screen has to read the photo from the file it asked
		// for; the info-changed toast shows the upload was accepted.
		assertTrue(toast("已修改信息"));
	}

	@Test
	public void aPayPasswordIsSetByCode() throws Exception {
		logIn("13911200004");
		Activity info = open(MyInformationActivity.class);
		assertTrue(shows(info, "13911200004"));
		tap(info, R.id.rl_pay_number);
		Activity pay = AppDriver.next(info, 2000);
		assertTrue(pay instanceof SettingPayPasswordActivity);
		// mbt_time requests the code, which must arrive before it is typed.
		tap(pay, R.id.mbt_time);
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode("13911200004") != null, 5000));
		type(pay, R.id.et_code, Backend.lastCode("13911200004"));
		// Both six-digit fields get the same password; after the set succeeds, the saved user's
		// payPasswordFlag must read "1".
		type(pay, R.id.pwd_six, "246810");
		type(pay, R.id.pwd_six1, "246810");
		tap(pay, R.id.mbt_ok);
		assertTrue(toast("设置成功"));
		assertEquals("1", new LocalSaveUtils(pay).getUserInfo(new Gson()).payPasswordFlag);
	}

	@Test
	public void pushTurnedOffStaysOffAfterLoggingInAgain() throws Exception {
		logIn("13911200009");
		Activity settings = open(SettingActivity.class);
		// The toggle's effect is saved asynchronously, so the test polls the saved user until
		// isPush becomes 1.
		tap(settings, R.id.ssh_message);
		assertTrue(AppDriver.waitFor(() -> new LocalSaveUtils(settings).getUserInfo(new Gson()).isPush == 1, 5000));
		// Logging in again replaces the saved user; the assertion after it shows the flag survives
		// that new login.
		logIn("13911200009");
		assertEquals(Integer.valueOf(1), new LocalSaveUtils(settings).getUserInfo(new Gson()).isPush);
	}

	@Test
	public void loggingOutForgetsTheUser() throws Exception {
		logIn("13911200005");
		Activity settings = open(SettingActivity.class);
		// Logging out asks for confirmation in a popup, and the popup's sure button completes it.
		tap(settings, R.id.rl_unlogin);
		tapPopup(R.id.mbt_sure);
		assertTrue(toast("成功退出登录"));
		// After logout no user is saved, so getUserInfo returns null.
		assertNull(new LocalSaveUtils(settings).getUserInfo(new Gson()));
	}

	@Test
	public void aNewlyBoundPhoneShowsOnTheProfile() throws Exception {
		logIn("13911200006");
		Activity info = open(MyInformationActivity.class);
		assertTrue(shows(info, "13911200006"));
		tap(info, R.id.rl_phone);
		Activity bind = AppDriver.next(info, 2000);
		assertTrue(bind instanceof ConnectPhoneActivity);
		// The code goes to the new phone 13911200007, not to the logged-in one.
		type(bind, R.id.et_phone, "13911200007");
		tap(bind, R.id.mbt_sure);
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode("13911200007") != null, 5000));
		type(bind, R.id.et_code, Backend.lastCode("13911200007"));
		type(bind, R.id.et_word, "bind123");
		tap(bind, R.id.mbt_confirm);
		assertTrue(toast("绑定成功"));
		// The bind screen was started for a result; the profile is handed that result with
		// RESULT_OK, after which it must show the new phone.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(shows(info, "13911200007"));
	}

	@Test
	public void aMistypedPhoneIsRefusedWhenResettingThePassword() throws Exception {
		Activity a = open(ForgetPasswordActivity.class);
		// Ten digits, one short of the eleven-digit numbers used elsewhere, so the phone check
		// refuses the form whatever the code says.
		type(a, R.id.et_phone, "1391120001");
		type(a, R.id.et_code, "1234");
		type(a, R.id.et_password, "reset66");
		type(a, R.id.et_confirm_password, "reset66");
		tap(a, R.id.btn_confirm);
		assertTrue(toast("请输入正确的手机号码"));
	}

	@Test
	public void theOtherForgetAndChangeScreensSetPasswordsToo() throws Exception {
		logIn("13911200008");
		Activity forget = open(ForgetPwdActivity.class);
		// No phone is typed on this screen; the code is expected at the logged-in phone, which is
		// why logIn comes first.
		tap(forget, R.id.btn_code);
		assertTrue(AppDriver.waitFor(() -> Backend.lastCode("13911200008") != null, 5000));
		type(forget, R.id.et_code, Backend.lastCode("13911200008"));
		type(forget, R.id.et_pwd, "third33");
		tap(forget, R.id.btn_next);
		assertTrue(AppDriver.waitFor(forget::isFinishing, 5000));
		// The change screen must accept the password just set, third33, with both new-password
		// fields matching.
		Activity change = open(UpdatePsdAtivity.class);
		type(change, R.id.et_oldPsd, "third33");
		type(change, R.id.et_newPsd1, "fourth44");
		type(change, R.id.et_newPsd2, "fourth44");
		tap(change, R.id.btn_confirm);
		assertTrue(AppDriver.waitFor(change::isFinishing, 5000));
		assertTrue(pwdLogin("13911200008", "fourth44"));
	}

	@Test
	public void theForgetScreenAsksForACodeBeforeTheNextStep() throws Exception {
		Activity forget = open(ForgetPwdActivity.class);
		// Every field is filled but no code was requested, so the next step is refused with the
		// get-code-first toast.
		type(forget, R.id.et_acc, "13911200012");
		type(forget, R.id.et_code, "1234");
		type(forget, R.id.et_pwd, "third33");
		tap(forget, R.id.btn_next);
		assertTrue(toast("请先获取验证码"));
	}
}
