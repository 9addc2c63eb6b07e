/*
 * Lets the user pick an invoice title for a payment and hands it back to the caller as the "name"
 * extra with RESULT_OK. Each onResume calls findTicketList, which posts a request for the user's
 * saved invoices. The JSON reply arrives in handleMessage under what 1000 and refills AllList, the
 * list MyAdapter draws. When there are no invoices, the list card and its title are hidden.
 * Choosing "not needed", tapping a row, or getting RESULT_OK back from AddPayTicketsActivity
 * (request 1000) each set a result and finish. Editing a row opens AddPayTicketsActivity without
 * waiting for a result, and the list is refetched on return through onResume.
 */
package com.zalvania.toutime.activity.cafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择支付发票
 * 
 */
public class PayTicketsActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title;
	private ListView lv_tickets;
	private Intent intent;
	private LinearLayout ll_add_tickets;
	private TextView tv_ticket_tital;
	private CardView cv_not_need_tickets, cv_list;
	private MyAdapter adapter;
	/**
	 * MyAdapter is given this same list instance. handleMessage therefore changes it in place and
	 * only has to call notifyDataSetChanged. Assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	List<TicketInfo> AllList = new ArrayList<TicketInfo>();

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_choose_pay_tickets);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		cv_not_need_tickets = (CardView) findViewById(R.id.cv_not_need_tickets);
		lv_tickets = (ListView) findViewById(R.id.lv_tickets);
		ll_add_tickets = (LinearLayout) findViewById(R.id.ll_add_tickets);
		tv_ticket_tital = (TextView) findViewById(R.id.tv_ticket_tital);
		cv_list = (CardView) findViewById(R.id.cv_list);
	}

	@Override
	protected void initData() {
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		head_title.setText(R.string.choose_pay_ticket);
		// The adapter is attached while AllList is still empty, so the list shows nothing until
		// the first reply is handled.
		adapter = new MyAdapter(AllList);
		lv_tickets.setAdapter(adapter);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		ll_add_tickets.setOnClickListener(this);
		cv_not_need_tickets.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_not_need_tickets:
			Intent intent = new Intent();
			// Every exit puts its answer under the same "name" key, so the caller reads a single
			// extra whichever path was taken.
			intent.putExtra("name", "不需要发票");
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
			break;
		case R.id.ll_add_tickets:
			this.intent = new Intent(this, AddPayTicketsActivity.class);
			// Request code 1000 is matched in onActivityResult, where the adding screen's "pay"
			// extra becomes the returned name.
			startActivityForResult(this.intent, 1000);
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	// 获取支付发票
	public void findTicketList() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		// Message code 1000 routes the reply to the 1000 case of handleMessage. mUserInfo must
		// already be set, because its userId is read here without a check.
		ThreadPoolUtils.execute(new JsonRunnable(handler,
				HttpConstant.findUserInvoices, pairs, 1000));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled return from the adding screen is ignored and leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			// 返回码监听
			switch (requestCode) {
			case 1000:
				Intent intent = new Intent();
				// This assumes that an RESULT_OK return always carries an Intent with a "pay"
				// extra.
				intent.putExtra("name", data.getStringExtra("pay"));
				setResult(Activity.RESULT_OK, intent);
				finishActivity();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This is the Gson target for the invoice reply. Only rows is read, and it may be null or
	 * empty.
	 */
	class Info {
		List<TicketInfo> rows;
	}

	class MyAdapter extends BaseAdapter {
		List<TicketInfo> list;

		public MyAdapter(List<TicketInfo> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PayTicketsActivity.this)
						.inflate(R.layout.item_choose_tickets_type, null);
				holder = new ViewHolder();
				holder.tv_company_name = (TextView) convertView
						.findViewById(R.id.tv_company_name);
				holder.iv_choose = (ImageView) convertView
						.findViewById(R.id.iv_choose);
				holder.iv_edit = (ImageView) convertView
						.findViewById(R.id.iv_edit);
				holder.rl_parent = (RelativeLayout) convertView
						.findViewById(R.id.rl_parent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so both branches are needed. Without the else branch, a reused
			// view would keep the check mark of the row it last showed.
			if (list.get(position).istrue) {
				holder.iv_choose.setVisibility(View.VISIBLE);
			} else {
				holder.iv_choose.setVisibility(View.GONE);
			}
			// This is a final copy of the position, so the two click listeners below can capture
			// it.
			final int loaction = position;
			holder.rl_parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The loop makes the choice exclusive. For example, with three rows and a tap
					// on index 1, rows 0 and 2 become false and row 1 becomes true.
					for (int i = 0; i < list.size(); i++) {
						if (i != loaction) {
							list.get(i).istrue = false;
						} else {
							list.get(i).istrue = true;
						}
					}

					// The list is redrawn and then the screen finishes at once with the tapped
					// row's title.
					adapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.putExtra("name", list.get(loaction).invoicesTitle);
					setResult(Activity.RESULT_OK, intent);
					finishActivity();
				}
			});
			holder.iv_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intents = new Intent(PayTicketsActivity.this,
							AddPayTicketsActivity.class);
					// The row object travels as a Serializable extra. On return, onResume
					// refetches the list, so any edits appear.
					intents.putExtra("invoices", list.get(loaction));
					startActivity(intents);
				}
			});
			holder.tv_company_name.setText(list.get(position).invoicesTitle);

			return convertView;
		}

		class ViewHolder {
			TextView tv_company_name;
			ImageView iv_choose, iv_edit;
			RelativeLayout rl_parent;
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// AllList is cleared before the check, so a null or empty rows reply leaves no stale
			// entries behind.
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			AllList.clear();
			if (info.rows != null && info.rows.size() > 0) {
				cv_list.setVisibility(View.VISIBLE);
				tv_ticket_tital.setVisibility(View.VISIBLE);
				AllList.clear();
				AllList.addAll(info.rows);
			} else {
				cv_list.setVisibility(View.GONE);
				tv_ticket_tital.setVisibility(View.GONE);
			}
			// The adapter is notified in both branches, so clearing to empty is also redrawn.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is refetched on every resume, including returns from the add and edit screens,
		// so it reflects the latest saved invoices.
		findTicketList();
	}

	public class TicketInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String invoicesId;
		public String invoicesTitle;
		public String userId;
		/**
		 * This marks the row chosen on this screen. Only the row tap handler sets it, and it
		 * drives iv_choose visibility.
		 */
		public boolean istrue = false;

		public TicketInfo(String invoicesTitle, String userId, boolean istrue) {
			super();
			this.invoicesTitle = invoicesTitle;
			this.userId = userId;
			this.istrue = istrue;
		}

	}

}
