/*
 * Walks two course purchases up to payment: a deposit ordered from the course list, and a training
 * booked on the detail screen. Each picks the rl_pay_zhifubao row and then expects the
 * payment-failed toast.
 */
package com.zalvania.toutime.older;

import static com.zalvania.toutime.older.Older.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AbsListView;

import com.zalvania.toutime.AppDriver;
import com.zalvania.toutime.R;
import com.zalvania.toutime.ui.firstpage.CourseTrainActivity;
import com.zalvania.toutime.ui.firstpage.TrainEarnestActivity;
import com.zalvania.toutime.ui.firstpage.CourseTrainDetailActivity;
import com.zalvania.toutime.ui.firstpage.TrainToPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Older course screens: the course list, a deposit, a booked training (Alipay's stand-in leaves both unpaid). */
@RunWith(RobolectricTestRunner.class)
public class OlderCourseTest {
	@Test
	public void aCourseDepositIsOrderedAndLeftUnpaid() throws Exception {
		logIn("13911200601");
		Activity courses = open(CourseTrainActivity.class);
		assertTrue(listShows(courses, R.id.mlv, "咖啡师初级班"));
		tapInRow(courses, R.id.mlv, 0, R.id.tv_see);
		Activity deposit = AppDriver.next(courses, 2000);
		assertTrue(deposit instanceof TrainEarnestActivity);
		// The count is typed first; the stage line with 1000 is then waited for on the screen.
		type(deposit, R.id.et_num, "2");
		assertTrue(shows(deposit, "阶段1：定金，¥1000"));
		tap(deposit, R.id.rl_pay_zhifubao);
		tap(deposit, R.id.tv_count);
		assertTrue(toast("支付失败"));
	}

	@Test
	public void aTrainingIsBookedWithTimeAndPlaceAndLeftUnpaid() throws Exception {
		logIn("13911200602");
		Activity courses = open(CourseTrainActivity.class);
		tapInRow(courses, R.id.mlv, 0, R.id.tv_entry);
		Activity detail = AppDriver.next(courses, 2000);
		assertTrue(detail instanceof CourseTrainDetailActivity);
		// Each of the three option lists is waited for until its adapter has rows, and then its
		// first item is chosen.
		for (int list : new int[] {R.id.molv_one, R.id.molv_two, R.id.molv_three}) {
			AbsListView l = detail.findViewById(list);
			assertTrue(AppDriver.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0, 5000));
			l.performItemClick(null, 0, 0);
		}
		tap(detail, R.id.tv_sure);
		Activity pay = AppDriver.next(detail, 2000);
		assertTrue(pay instanceof TrainToPayActivity);
		// The pay screen must show the total 3000 for the options chosen.
		assertTrue(shows(pay, "3000"));
		tap(pay, R.id.rl_pay_zhifubao);
		tap(pay, R.id.tv_sure);
		assertTrue(toast("支付失败"));
	}
}
