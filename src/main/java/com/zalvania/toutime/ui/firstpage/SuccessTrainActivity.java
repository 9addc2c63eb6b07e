/*
 * Payment-success screen. When the "from" extra is 1, it asks the server for the order's course
 * code and shows it in the first card; any other value, including the default -1, shows the second
 * card. Both cards get heights tied to the screen width. Leaving by back, by confirm, or by
 * returning from the balance-payment screen reports RESULT_OK to the caller.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.util.ScreenUtils;
import com.zalvania.toutime.util.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 订单支付成功
 */
public class SuccessTrainActivity extends BaseActivity {
	private CardView cv_one;
	private CardView cv_two;
	private ImageButton ibt_back;
	private TextView head_title;
	private TextView tv_sure;
	private TextView tv_MyCode;
	private int mFrom;
	private View tv_to_pay_last;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_success_train);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_MyCode = (TextView) findViewById(R.id.tv_MyCode);

		cv_one = (CardView) findViewById(R.id.cv_one);
		cv_two = (CardView) findViewById(R.id.cv_two);
		tv_to_pay_last = findViewById(R.id.tv_to_pay_last);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		head_title.setText(R.string.train_to_pay_success);
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		mFrom = this.getIntent().getIntExtra("from", -1);

		if (mFrom == 1) {
			findAlipayParam();
			cv_one.setVisibility(View.VISIBLE);
			cv_two.setVisibility(View.GONE);
		} else {
			cv_one.setVisibility(View.GONE);
			cv_two.setVisibility(View.VISIBLE);
		}

		// Runs for both branches, so the hidden card is sized as well.
		getViewHight();
	}

	/**
	 * 按屏幕宽度设置卡片高度
	 */
	private void getViewHight() {
		ViewGroup.LayoutParams params_one = cv_one.getLayoutParams();
		// The height is 0.65 of the screen width minus Dp2Px of 10. With a 1080 px width and Dp2Px
		// returning 30, it is (int)(1050 × 0.65) = 682.
		params_one.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 10)) * 0.65);
		params_one.width = ViewGroup.LayoutParams.MATCH_PARENT;
		cv_one.setLayoutParams(params_one);
		ViewGroup.LayoutParams params_two = cv_two.getLayoutParams();
		params_two.height = (int) ((ScreenUtils.getScreenWidth(this) - SizeUtil.Dp2Px(this, 10)) * 0.65);
		params_two.width = ViewGroup.LayoutParams.MATCH_PARENT;
		cv_two.setLayoutParams(params_two);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		tv_to_pay_last.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibt_back:
			// Back and confirm both report RESULT_OK, so the caller cannot tell them apart.
			setResult(RESULT_OK);
			finishActivity();
			break;
		case R.id.tv_sure:
			setResult(RESULT_OK);
			finishActivity();
			break;
		case R.id.tv_to_pay_last:
			// 支付尾款
			Intent it_toPayOtherMoneyActivity = new Intent(this, ToPayOtherMoneyActivity.class);
			it_toPayOtherMoneyActivity.putExtra("orderNumber", getIntent().getStringExtra("orderNumber"));
			it_toPayOtherMoneyActivity.putExtra("lastMoney", getIntent().getStringExtra("lastMoney"));
			it_toPayOtherMoneyActivity.putExtra("courseId", getIntent().getStringExtra("courseId"));
			startActivityForResult(it_toPayOtherMoneyActivity, 100);
			break;
		}
	}

	/**
	 * Gson target for the course-code reply; only "rows" is read.
	 */
	class Info {
		String rows;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		// -2 closes the screen, and every message is also passed on to the base handler.
		case -2:
			finishActivity();
			break;
		// 获取课程码成功
		case 100:
			// msg.obj holds the JSON text; rows is trimmed before display, so " A12 " shows as
			// "A12".
			Info infoThree = gson.fromJson(msg.obj.toString(), Info.class);
			tv_MyCode.setText("您的课程码：" + infoThree.rows.trim() + "\n请保管好哦~");
			break;

		}
		return super.handleMessage(msg);
	}

	/**
	 * 按订单号查询课程码
	 * 
	 */
	public void findAlipayParam() {
		List<NameValuePair> paramsTwo = new ArrayList<>();
		// The order number is sent as orderSerialNumber on a pool thread, with code 100, which
		// handleMessage treats as the course-code reply.
		paramsTwo.add(new BasicNameValuePair("orderSerialNumber", getIntent().getStringExtra("orderNumber")));
		ThreadPoolUtils.execute(
				new JsonRunnable(handler, HttpConstant.findOrderCourseCode, paramsTwo, 100));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the pushed screen, including a cancel, ends this one with RESULT_OK.
		setResult(RESULT_OK);
		finishActivity();
	}
}
