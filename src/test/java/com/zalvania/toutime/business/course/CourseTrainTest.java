/*
 * Robolectric tests for the coffee-training flow. Each test signs in a fresh phone, opens the
 * training list through Home, "do cup" and course training, then reserves a place or signs up.
 * Each new screen is followed with AppDriver.next. A payment outcome is read from the latest
 * toast: since the backend's Alipay answers unpaid, both payment paths end in "支付失败". Missing
 * input is refused before any payment screen opens.
 */
package com.zalvania.toutime.business.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.business.course.train.pay.ToPayOtherMoney2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Home → "do cup" → coffee training: reserving with a deposit and signing up, both paid through Alipay, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CourseTrainTest {

	/** The training list, reached from the Home tab, logged in with a fresh phone. */
	private static Activity training(String phone) throws Exception {
		// signedIn returns the main screen on whatever tab it shows, so the Home tab is tapped
		// before its sub-tabs.
		Activity main = AppDriver.signedIn(phone);
		main.findViewById(R.id.tvHome).performClick();
		main.findViewById(R.id.rlDoCup).performClick();
		main.findViewById(R.id.rlCourseTrain).performClick();
		// Waits for the training list, which any screen may start, and lets it load.
		return AppDriver.next();
	}



	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Acts as a tap on the row at that position, passing the position as the row id too.
	 */
	private static void pick(Activity a, int list, int position) {
		((ListView) a.findViewById(list)).performItemClick(null, position, position);
	}

	@Test
	public void aReservationsDepositIsLeftUnpaid() throws Exception {
		Activity training = training("13911110301");
		// The backend lists two courses; row 0 is used for reserving and row 1 for signing up.
		assertEquals(2, ((ListView) training.findViewById(R.id.listView)).getAdapter().getCount());
		AppDriver.row(training, R.id.listView, 0).findViewById(R.id.tvReserve).performClick();
		Activity reserve = AppDriver.next();
		assertEquals("咖啡师初级班", text(reserve, R.id.tvSelectType));
		((EditText) reserve.findViewById(R.id.etNum)).setText("2");
		// Entering 2 students updates both stage amounts as soon as the text changes, with no
		// wait.
		assertEquals("阶段1：定金，¥1000", text(reserve, R.id.tvEarnestMoney));
		assertEquals("阶段2：尾款，¥5000", text(reserve, R.id.tvLastMoney));
		reserve.findViewById(R.id.tvCount).performClick();
		// The failure toast comes after the payment reply, so it is polled for up to 5 s.
		assertTrue(AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A failed payment leaves the reservation screen open.
		assertTrue(!reserve.isFinishing());
	}

	@Test
	public void aSignUpForTimeAndPlaceIsLeftUnpaid() throws Exception {
		Activity training = training("13911110302");
		AppDriver.row(training, R.id.listView, 1).findViewById(R.id.tvPay).performClick();
		Activity signUp = AppDriver.next();
		// Choosing the second course type fills the time list; picking a time in turn fills the
		// place list.
		pick(signUp, R.id.molv_one, 1);
		assertEquals("6月15日-6月17日", ((TextView) AppDriver.row(signUp, R.id.molv_two, 0).findViewById(R.id.tv_cause)).getText().toString());
		pick(signUp, R.id.molv_two, 0);
		assertEquals("杭州市拱墅区武林路 22 号", ((TextView) AppDriver.row(signUp, R.id.molv_three, 0).findViewById(R.id.tv_cause)).getText().toString());
		pick(signUp, R.id.molv_three, 0);
		signUp.findViewById(R.id.iv_add).performClick();
		signUp.findViewById(R.id.tvSure).performClick();
		Activity pay = AppDriver.next();
		assertTrue(pay instanceof ToPayOtherMoney2Activity);
		// The amount is the total for the chosen course, time, place and one added student.
		assertEquals("需要支付金额 3600元 请选择以下支付方式", text(pay, R.id.tv_money));
		pay.findViewById(R.id.tvSure).performClick();
		assertTrue(AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void aMissingHeadcountOrTimeIsAskedFor() throws Exception {
		Activity training = training("13911110303");
		AppDriver.row(training, R.id.listView, 0).findViewById(R.id.tvReserve).performClick();
		// With no headcount entered, counting is refused by a toast and no screen opens.
		AppDriver.next().findViewById(R.id.tvCount).performClick();
		assertEquals("请输入学员人数", ShadowToast.getTextOfLatestToast());
		// The training list is still alive, so its row is tapped again to sign up.
		AppDriver.row(training, R.id.listView, 0).findViewById(R.id.tvPay).performClick();
		Activity signUp = AppDriver.next();
		// A course type is picked but no time, so confirming is refused.
		pick(signUp, R.id.molv_one, 0);
		signUp.findViewById(R.id.tvSure).performClick();
		assertEquals("请选择培训时间", ShadowToast.getTextOfLatestToast());
		AppDriver.pause(500);
		// Drains the app's queue of started screens; anything left may only be an intent with no
		// component, such as a permission request, never a screen.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			assertEquals(null, i.getComponent());
		}
	}
}
