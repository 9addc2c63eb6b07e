/*
 * Runs a customer-service screen with three kinds of help: an online chat through RongIM, a direct
 * phone call that needs the CALL_PHONE permission, and problem-category rows that each open
 * ProblemWebViewActivity. The chat flow depends on a RongIM token cached in localSaveUtils under
 * "token". If no token is cached, findRongyunToken requests one. The reply arrives in
 * handleMessage as what 1000, which saves the token and then calls connect. connect opens the chat
 * on success and fetches a fresh token when the current one is rejected.
 */
package com.zalvania.toutime.activity.cafe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvania.permission.apply.AppSettingsDialog;
import com.zalvania.permission.apply.EasyPermissions;
import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.mine.ProblemWebViewActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客服中心
 * 
 */
public class ServiceCenterActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
	/**
	 * head_left works as the back button and head_title shows the screen title.
	 */
	private TextView head_left,head_title;
	/**
	 * No statement in this class assigns it, so startCustomerServiceChat receives null.
	 */
	private CSCustomServiceInfo csInfo;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_server_center);
		//标题部分
		head_left=(TextView) findViewById(R.id.head_left);
		head_title=(TextView) findViewById(R.id.head_title);
	}
	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		//设置标题部分
		head_title.setText("客服中心");
		head_left.setBackground(getResources().getDrawable(R.drawable.ic_back));
	}
	@Override
	protected void registerListener() {
		head_left.setOnClickListener(this);
		findViewById(R.id.cv_one).setOnClickListener(this);
		findViewById(R.id.cv_two).setOnClickListener(this);
		findViewById(R.id.rl_pay_problem).setOnClickListener(this);
		findViewById(R.id.rl_balance_problem).setOnClickListener(this);
		findViewById(R.id.rl_course_problem).setOnClickListener(this);
		findViewById(R.id.rl_member_problem).setOnClickListener(this);
		findViewById(R.id.rl_activity_problem).setOnClickListener(this);
		findViewById(R.id.rl_other_problem).setOnClickListener(this);
		findViewById(R.id.rl_jifen_problem).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Only the problem rows set intent. The other cases act directly and leave it null, so the
		// final startActivity is skipped for them.
		switch (v.getId()) {
			// 在线客服
			case R.id.cv_one:
				// If no token is cached, the request is sent first. Its reply (what 1000)
				// continues to connect in handleMessage, so this tap ends here.
				if (TextUtils.isEmpty(localSaveUtils.getStrInfo("token"))){
					findRongyunToken();
					return;
				}
				connect(localSaveUtils.getStrInfo("token"));
				break;
				case R.id.cv_two:
					String[] perms = {Manifest.permission.CALL_PHONE};
					// Request code 124 is matched in onPermissionsGranted, which places the same
					// call once the permission is granted. The return keeps ACTION_CALL from
					// running without the permission.
					if (!EasyPermissions.hasPermissions(this, perms)) {
						EasyPermissions.requestPermissions(this, "请打开拨打电话权限", 124, perms);
						return;
					}
					Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseContent.PhoneNum));
					startActivity(intent1);
					break;
			case R.id.head_left:// 返回
				finishActivity();
				break;
			case R.id.rl_pay_problem:// 支付问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				// The "from" value picks the category in ProblemWebViewActivity. The points row
				// sends 3 and the member row sends 4, which differs from the order in which the
				// rows are registered.
				intent.putExtra("from",0);
				break;
			case R.id.rl_balance_problem:// 余额问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				intent.putExtra("from",1);
				break;
			case R.id.rl_course_problem:// 课程问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				intent.putExtra("from",2);
				break;
			case R.id.rl_jifen_problem:// 积分问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				intent.putExtra("from",3);
				break;
			case R.id.rl_member_problem:// 会员问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				intent.putExtra("from",4);
				break;
			case R.id.rl_activity_problem:// 活动问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				intent.putExtra("from",5);
				break;
			case R.id.rl_other_problem:// 其他问题
				intent = new Intent(this, ProblemWebViewActivity.class);
				intent.putExtra("from",6);
				break;
			default:
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Sends userId "0" when no user info is loaded. Request code 1000 routes the reply to the
	 * first case of handleMessage.
	 */
	public void findRongyunToken() {
		List<NameValuePair> nameValuePairs = new ArrayList<>();
		if (mUserInfo!=null)
			nameValuePairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		else
			nameValuePairs.add(new BasicNameValuePair("userId", "0"));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findRongyunToken, nameValuePairs, 1000));
	}
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
			case 1000:
					// The reply's rows field carries the token string. Saving it lets the next tap
					// on cv_one skip the fetch.
					Info info = gson.fromJson(msg.obj.toString(),Info.class);
					if (info!=null){
						localSaveUtils.saveStrInfo("token",info.rows);
						connect(info.rows);
					}
				break;
		}
		return super.handleMessage(msg);
	}
	/**
	 * Gson target for the token reply. Only rows is read.
	 */
	class Info{
		String rows;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to EasyPermissions, which then calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == 124) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseContent.PhoneNum));
			startActivity(intent);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// The settings dialog is shown only when the permission was permanently denied. A plain
		// denial does nothing, and the next tap asks again.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).setTitle("权限申请").setRationale("请打开拨打电话权限").setPositiveButton("确定").setNegativeButton("取消").setRequestCode(100).build().show();
		}
	}

	private void connect(String token) {

		// Connects only when the current process name equals the app's package name. In any other
		// process, this method does nothing.
		if (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext()))) {

			RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误时重新获取 Token 后再连接
				 */
				@Override
				public void onTokenIncorrect() {
					// findRongyunToken fetches a new token, whose reply (what 1000) saves it and
					// calls connect again.
					findRongyunToken();
				}

				@Override
				public void onSuccess(String userid) {
					// Opens the customer-service conversation titled "在线客服" once the connection
					// succeeds.
					RongIM.getInstance().startCustomerServiceChat(ServiceCenterActivity.this, "YOUR_RONGCLOUD_KEFU_ID",
							"在线客服", csInfo);
				}


				/**
				 * 连接融云失败
				 *
				 * @param errorCode 错误码
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});
		}
	}
}
