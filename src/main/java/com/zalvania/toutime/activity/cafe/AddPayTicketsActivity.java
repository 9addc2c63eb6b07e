/*
 * Lets the logged-in user save an invoice title, either as a new entry or as a change to the
 * TicketInfo passed in under the "invoices" extra. The views bound in initComponent are used by
 * initData and the listeners, so initComponent has to run first. The confirm button calls
 * addUserInvoices, which posts to the addUserInvoices endpoint on the thread pool. The reply comes
 * back through handleMessage under code 1000, and on that code the screen closes.
 */
package com.zalvania.toutime.activity.cafe;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述: 添加发票
 */
public class AddPayTicketsActivity extends BaseActivity {

	private ImageButton ibt_back;
	private TextView head_title;
	private CleanableEditText cet_tital;
	private MyButton mbt_conform;
	private PayTicketsActivity.TicketInfo info;

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_add_pay_tickets);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		cet_tital = (CleanableEditText) findViewById(R.id.cet_tital);
		mbt_conform = (MyButton) findViewById(R.id.mbt_conform);
	}

	@Override
	protected void initData() {
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// A non-null info means edit mode. It also decides whether invoicesId is sent and whether
		// a result is handed back to the caller.
		info = (PayTicketsActivity.TicketInfo) getIntent().getSerializableExtra("invoices");
		if (info != null)
			head_title.setText(R.string.change_pay_ticket);
		else
			head_title.setText(R.string.add_pay_ticket);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		mbt_conform.setOnClickListener(this);
	}

	public void addUserInvoices() {
		// The empty title is rejected before the button is disabled, so the user can correct it
		// and tap again without any reset.
		if (TextUtils.isEmpty(cet_tital.getText().toString())) {
			showToast("请输入发票抬头");
			return;
		}
		// Disabling the button blocks a second submit while the request is pending. Only the
		// not-logged-in branch below and a negative reply code enable it again; on success the
		// screen closes.
		mbt_conform.setEnabled(false);
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (mUserInfo == null) {
			showToast("你还没登录哦~");
			mbt_conform.setEnabled(true);
			return;
		}
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		pairs.add(new BasicNameValuePair("invoicesTilte", cet_tital.getText().toString()));
		// Only in edit mode does the request carry the existing invoicesId alongside the title.
		if (info != null)
			pairs.add(new BasicNameValuePair("invoicesId", info.invoicesId));
		// The last argument, 1000, is the msg.what under which the reply reaches handleMessage.
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addUserInvoices, pairs, 1000));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A failed request is answered with a negative code; the title can be sent again.
		if (msg.what < 0) {
			mbt_conform.setEnabled(true);
		}
		switch (msg.what) {
			case 1000:
				showToast("更新成功");
				// Only add mode returns the typed title to the caller, under the "pay" extra with
				// RESULT_OK. Edit mode closes without setting a result.
				if (info == null) {
					Intent intent = new Intent();
					intent.putExtra("pay", cet_tital.getText().toString());
					setResult(RESULT_OK, intent);
				}
				finishActivity();
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
    switch (v.getId()) {
        case R.id.mbt_conform:
			addUserInvoices();
            break;
		case R.id.ibt_back:
			finishActivity();
			break;
    }

	}
}
