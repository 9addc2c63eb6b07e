/*
 * Reads every phone row from the system contacts, sorted by display name, into a list of name and
 * phone maps that backs a two-line SimpleAdapter. A contact with several numbers therefore appears
 * once for each number. Tapping a row passes that contact's number to SearchFriendActivity when a
 * user is logged in, and otherwise only shows a toast. The query runs inside initView on the
 * thread that calls it.
 */
package com.zalvania.toutime.activity.cafe;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.business.friend.search_friend.SearchFriendActivity;
import com.zalvania.toutime.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友：列出手机联系人，点击按号码查找并添加好友
 */
public class MailFriendsActivity extends BaseActivity {

	private final List<Map<String, String>> contacts = new ArrayList<>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mail_friends);
		ListView lvMailFriends = (ListView) findViewById(R.id.lvMailFriends);
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> contact = new HashMap<>();
				contact.put("name", cursor.getString(0));
				// Spaces and hyphens are removed so the number is searched as digits only; for
				// example, "123-456 78" becomes "12345678".
				contact.put("phone", cursor.getString(1).replace(" ", "").replace("-", ""));
				contacts.add(contact);
			}
			cursor.close();
		}
		// The keys "name" and "phone" fill text1 and text2 of the platform's two-line row layout.
		lvMailFriends.setAdapter(new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
				new String[]{"name", "phone"}, new int[]{android.R.id.text1, android.R.id.text2}));
		lvMailFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (UserInfoEntity.getUserInfo() == null) {
					showToast("你还没登录哦~");
				} else {
					// position indexes contacts directly, because the adapter shows the same list
					// in the same order.
					SearchFriendActivity.startThisActivity(MailFriendsActivity.this, contacts.get(position).get("phone"));
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		useTitleBack();
		setTitleName("通讯录好友");
	}
}
