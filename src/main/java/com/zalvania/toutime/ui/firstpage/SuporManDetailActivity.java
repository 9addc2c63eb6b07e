/*
 * Shows one person's profile, taken from whichever of three intent extras is present, above a
 * paged list of that person's news items loaded from the server. The screen also lets the user
 * follow or unfollow the person, like an item, and share an item to WeChat or QQ. Every request
 * runs on a thread pool through JsonRunnable, and its reply comes back to handleMessage under a
 * code (100, 103, 104, 105 or 1000). The fields page and isEnd drive paging. The fields newsId,
 * newsTitle and newsIntroduct are set when share is tapped, then read by the share popup and by
 * the share-count request. A successful like or share reloads the list from page 1.
 */
package com.zalvania.toutime.ui.firstpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.adapter.SuporManDetailAdapter;
import com.zalvania.toutime.adapter.SuporManDetailAdapter.PraiseBack;
import com.zalvania.toutime.adapter.SuporManDetailAdapter.ShareBack;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.entity.MasterWorkInfo;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.entity.SupporInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.ui.mine.MyAttentionTwoActivity.AttentionInfo;
import com.zalvania.toutime.util.SaveDrawableInPhone;
import com.zalvania.toutime.custom.view.MyListView;
import com.zalvania.toutime.custom.view.MyListView.OnFootClickListener;
import com.zalvania.toutime.view.RoundImageView;
import com.zalvania.toutime.wxapi.WeixinShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuporManDetailActivity extends BaseActivity implements OnFootClickListener{

	private ImageButton ibt_back;
	private TextView head_title,tv_name,tv_content,tv_more;
	private RoundImageView riv_head;
	private MyListView mlv_supor_detail;
	/**
	 * Only one of info, masterWorkInfo and attentionInfo is normally expected, but all three are
	 * read from the intent, and any of them may be null.
	 */
	private SupporInfo info;
	private MasterWorkInfo masterWorkInfo;
	private AttentionInfo attentionInfo;
	private SuporManDetailAdapter adapter;
	/**
	 * Holds the item last chosen for sharing. It stays empty until share is tapped, and the
	 * share-count request sends whatever value it holds.
	 */
	private String newsId = "";
	private String newsTitle;
	private String newsIntroduct;
	/**
	 * Share link suffix built in sendShareContent. It is only assigned when newsId is non-empty.
	 */
	private String murl;
	private PopupWindow popupWindow;
	
	@Override
	protected void initComponent() {
		setContentView(com.zalvania.toutime.R.layout.activity_suporman_detail);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		riv_head = (RoundImageView) findViewById(R.id.riv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_more = (TextView) findViewById(R.id.tv_more);
		mlv_supor_detail = (MyListView) findViewById(R.id.mlv_supor_detail);
	}

	@Override
	protected void initData() {
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		// Each non-null extra below overwrites the header, so for display attentionInfo wins over
		// MasterWorkInfo, which wins over suppor. findNewsList picks managerId in the reverse
		// order.
		info = (SupporInfo) getIntent().getSerializableExtra("suppor");
		SaveDrawableInPhone.saveDrawableById(this, R.drawable.ic_launcher, "ic_launcher.jpeg", Bitmap.CompressFormat.JPEG);
		if(info != null){
			head_title.setText(info.userNickname);
			tv_name.setText(info.userNickname);
			tv_content.setText(info.userIntroduct);
			MyApplication.iLoader.displayImage(info.userLogo, riv_head);
		}
		
		masterWorkInfo = (MasterWorkInfo) getIntent().getSerializableExtra("MasterWorkInfo");
		if(masterWorkInfo != null){
			head_title.setText(masterWorkInfo.userNickname);
			tv_name.setText(masterWorkInfo.userNickname);
			tv_content.setText(masterWorkInfo.userSignature);
			MyApplication.iLoader.displayImage(masterWorkInfo.userLogo, riv_head);
		}
		
		attentionInfo = (AttentionInfo) getIntent().getSerializableExtra("attention");
		if(attentionInfo != null){
			head_title.setText(attentionInfo.userNickname);
			tv_name.setText(attentionInfo.userNickname);
			tv_content.setText(attentionInfo.userIntroduct);
			MyApplication.iLoader.displayImage(attentionInfo.userLogo, riv_head);
		}
		
		// The request is asynchronous, and its reply fills list, the same instance the adapter is
		// given on the next line.
		findNewsList();
		adapter = new SuporManDetailAdapter(list, this);
		mlv_supor_detail.setAdapter(adapter);
		adapter.setShare(new ShareBack() {
			StringBuilder builder;
			@Override
			public void Praise(int position) {
				// The chosen row's id, title and shortened introduction are copied into fields
				// because the popup's click handlers read them later.
				newsId = list.get(position).newsId;
				newsTitle = list.get(position).newsTitle;
				builder = new StringBuilder();
				// Keeps at most 45 characters and adds "..." only when text was cut. A
				// 50-character introduction becomes 45 characters plus "..." (48 in all). One of
				// exactly 45 characters is kept whole.
				char[] Introduct = list.get(position).newsIntroduct.toCharArray();
				for(int i = 0 ; i < Introduct.length ; i ++){
					if(i < 45){
						builder.append(Introduct[i]);
					}
				};
				if(Introduct.length > 45){
					builder.append("...");
				}
				newsIntroduct = builder.toString();
				// showpopupwindow builds a new popupWindow each time, so it must run before
				// showAtLocation.
				showpopupwindow();
				popupWindow.showAtLocation(mlv_supor_detail, Gravity.BOTTOM, 0, 0);
			}
		});
		adapter.setPraise(new PraiseBack() {
			@Override
			public void Praise(int position) {
				addZanUserInfo(list.get(position).newsId);
			}
		});
		// A "share" broadcast counts as a completed share: the receiver posts the share-count
		// request for the current newsId.
		IntentFilter filter = new IntentFilter("share");
		registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver in initData.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		mlv_supor_detail.setOnFootClickListener(this);
		// Lets the list call onFoot when scrolled to the end, as well as on a footer click.
		mlv_supor_detail.setLoadByScroll(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.tv_more:
			// The button's label records the follow state set by handleMessage. The follow label
			// triggers a follow request, and any other label triggers an unfollow.
			if(tv_more.getText().toString().equals("关注")){
				addCollectionInfo();
			}else{
				delCollectionInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Page index starting at 1. onFoot advances it, and a like or share resets it to 1 to reload.
	 */
	int page = 1;
	/**
	 * Page size. A reply with fewer rows than this marks the end of the list.
	 */
	int size = 6;
	/**
	 * Requests one page of this person's news (newsType 1). userId is sent only when logged in,
	 * and managerId comes from the first non-null of info, masterWorkInfo and attentionInfo. The
	 * reply arrives as code 100.
	 */
	public void findNewsList(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("page", page+""));
		pairs.add(new BasicNameValuePair("size", size+""));
		pairs.add(new BasicNameValuePair("newsType", "1"));
		if(mUserInfo !=null ){
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
		}
		if(info !=null ){
			pairs.add(new BasicNameValuePair("managerId", info.managerId));
		}else if(masterWorkInfo != null){
			pairs.add(new BasicNameValuePair("managerId", masterWorkInfo.managerId));
		}else if(attentionInfo != null){
			pairs.add(new BasicNameValuePair("managerId", attentionInfo.managerId));
		}
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.findNewsList, pairs, 100));
	}
	
	/**
	 * Likes one item (type 1) for the logged-in user, with the reply arriving as code 105. Without
	 * a logged-in user it only shows a toast.
	 */
	public void addZanUserInfo(String newId){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if(mUserInfo != null){
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			pairs.add(new BasicNameValuePair("objectId", newId));
			pairs.add(new BasicNameValuePair("type", "1"));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addZanUserInfo, pairs, 105));
		}else{
			showToast("你还没登录哦~");
		}
	}
	/**
	 * Sends a follow request answered with code 104. collectionTypeId comes from suppor first,
	 * then MasterWorkInfo, then attention.
	 */
	public void addCollectionInfo(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if(mUserInfo != null){
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			if(info !=null ){
				pairs.add(new BasicNameValuePair("collectionTypeId", info.managerId));
			}else if(masterWorkInfo != null){
				pairs.add(new BasicNameValuePair("collectionTypeId", masterWorkInfo.managerId));
			}else if(attentionInfo != null){
				pairs.add(new BasicNameValuePair("collectionTypeId", attentionInfo.managerId));
			}
			pairs.add(new BasicNameValuePair("type", "1"));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addCollectionInfo, pairs, 104));
		}else{
			showToast("你还没登录哦~");
		}
	}
	/**
	 * Mirror of addCollectionInfo that removes the follow, using the same collectionTypeId choice
	 * and reply code 103.
	 */
	public void delCollectionInfo(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if(mUserInfo != null){
			pairs.add(new BasicNameValuePair("userId", mUserInfo.userId));
			if(info !=null ){
				pairs.add(new BasicNameValuePair("collectionTypeId", info.managerId));
			}else if(masterWorkInfo != null){
				pairs.add(new BasicNameValuePair("collectionTypeId", masterWorkInfo.managerId));
			}else if(attentionInfo != null){
				pairs.add(new BasicNameValuePair("collectionTypeId", attentionInfo.managerId));
			}
			pairs.add(new BasicNameValuePair("type", "1"));
			ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.delCollectionInfo, pairs, 103));
		}else{
			showToast("你还没登录哦~");
		}
	}
	
	@Override
	public void onFoot() {
		// Once a short page has been seen, no further request is made and the footer just shows
		// its final state.
		if(isEnd){
			mlv_supor_detail.onLoadFinal();
		}else{
			page++;
			findNewsList();
		}
	}
	
	/**
	 * Backing list shared with the adapter. Page 1 replaces its contents, and later pages append
	 * to it.
	 */
	private ArrayList<SuporManDetailInfo> list = new ArrayList<SuporManDetailInfo>();
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// A page-1 reply replaces the list. This covers the first load and the reloads after a
			// like or share.
			if(page == 1){
				list.clear();
			}
			// The follow state is read from other.isCollection only for a logged-in user: "0"
			// shows the follow label, and anything else shows the followed label.
			if(mUserInfo != null ){
				if(info.other.isCollection.equals("0")){
					tv_more.setText("关注");
				}else{
					tv_more.setText("已关注");
				}
			}
			list.addAll(info.rows);
			// Example with size 6: page 1 returns 6 rows, so isEnd stays false. Page 2 returns 4
			// rows, so isEnd becomes true and onFoot stops requesting.
			if(info.rows.size() < size){
				isEnd = true;
				mlv_supor_detail.onLoadFinal();
			}else{
				isEnd = false;
				mlv_supor_detail.onLoadComplete();
			}
			adapter.notifyDataSetChanged();
			break;
		case 103://取消关注
			showToast("已取消关注");
			tv_more.setText("关注");
			break;
		case 104://关注
			showToast("关注成功");
			tv_more.setText("已关注");
			break;
		case 105://点赞
			showToast("点赞成功");
			page = 1;
			findNewsList();
			break;
		// Reply to the share-count request from saveCancelOrderReason. It reloads page 1 so
		// updated counts show.
		case 1000://分享
			showToast("分享成功");
			page = 1;
			findNewsList();
			break;
		}
		// Every code, handled or not, is also passed to BaseActivity's handleMessage.
		return super.handleMessage(msg);
	}
	
	/**
	 * Shape of the code-100 reply that gson fills. other carries the follow flag, and rows carries
	 * the page's items.
	 */
	class Info{
		SupporInfo other;
		List<SuporManDetailInfo> rows;
	}
	boolean isEnd = false;
	
	
	/**
	 * Receives QQ share results, routed here through onActivityResult. Only onComplete counts the
	 * share on the server and logs the analytics event.
	 */
	IUiListener qqShareListener = new IUiListener() {  
        @Override  
        public void onCancel() {  
            Log.e("QQShare", "onCancel");  
            showToast("分享取消");  
        }  
        @Override  
        public void onComplete(Object response) {  
            Log.e("QQShare", "onComplete");  
            saveCancelOrderReason(newsId);
			MobclickAgent.onEvent(SuporManDetailActivity.this, "shareArticleNum");
        }  
        @Override  
        public void onError(UiError e) {  
            Log.e("QQShare", "onError");  
            showToast("分享失败");
        }

    };
    
    /**
     * Builds the bottom share sheet and dims the activity window to half opacity. Any dismissal
     * restores full opacity through the dismiss listener. Its four rows map to flags 1 to 4 in
     * sendShareContent.
     */
    public void showpopupwindow() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bg_bottom_share, null);
		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popupwindow_anim);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		RelativeLayout rl_weixinFriend = (RelativeLayout) contentView.findViewById(R.id.rl_weixinFriend);
		RelativeLayout rl_friendRound = (RelativeLayout) contentView.findViewById(R.id.rl_friendRound);
		RelativeLayout rl_qqFriend = (RelativeLayout) contentView.findViewById(R.id.rl_qqFriend);
		RelativeLayout rl_qqZone = (RelativeLayout) contentView.findViewById(R.id.rl_qqZone);
		rl_friendRound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(1);
			}
		});
		rl_qqFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(3);
			}
		});
		rl_weixinFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(2);
			}
		});
		rl_qqZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(4);
			}
		});
		// Any touch on the sheet's content view closes it. Returning false leaves the touch
		// unconsumed.
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closepopupwindow();
				return false;
			}
		});
	}

	/**
	 * Nulling popupWindow after dismiss makes a repeat call a no-op.
	 */
	protected void closepopupwindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			LayoutParams params = getWindow().getAttributes();
			params.alpha = 1f;
			getWindow().setAttributes(params);
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			saveCancelOrderReason(newsId);
			MobclickAgent.onEvent(SuporManDetailActivity.this, "shareArticleNum");
		}
	};
	
	/**
	 * Flag 1 is the friend-round row and flag 2 the WeChat-friend row, both sent through
	 * WeixinShare with that number. Flags 3 and 4 go to doShareToQQ. The link is
	 * HttpConstant.newsDetail followed by murl.
	 */
	private void sendShareContent(int flag) {
		if(!TextUtils.isEmpty(newsId)){
			murl = newsId + "&shareType=1";
		}
		switch (flag) {
		case 1:
			if (info != null) {
				WeixinShare weixinShare = new WeixinShare(this, 1);
				weixinShare.weixinShare(newsTitle, newsIntroduct, info.userLogo, HttpConstant.newsDetail+murl, 1);
			}
			if (masterWorkInfo != null) {
				WeixinShare weixinShare = new WeixinShare(this, 1);
				weixinShare.weixinShare(newsTitle, newsIntroduct, masterWorkInfo.userLogo, HttpConstant.newsDetail+murl, 1);
			} else if (info == null && attentionInfo != null) {
				WeixinShare weixinShare = new WeixinShare(this, 1);
				weixinShare.weixinShare(newsTitle, newsIntroduct, attentionInfo.userLogo, HttpConstant.newsDetail+murl, 1);
			}
			closepopupwindow();
			break;
		case 2:
			if (info != null) {
				WeixinShare weixinShare = new WeixinShare(this, 2);
				weixinShare.weixinShare(newsTitle, newsIntroduct, info.userLogo, HttpConstant.newsDetail+murl, 1);
			}
			if (masterWorkInfo != null) {
				WeixinShare weixinShare = new WeixinShare(this, 2);
				weixinShare.weixinShare(newsTitle, newsIntroduct, masterWorkInfo.userLogo, HttpConstant.newsDetail+murl, 1);
			} else if (info == null && attentionInfo != null) {
				WeixinShare weixinShare = new WeixinShare(this, 2);
				weixinShare.weixinShare(newsTitle, newsIntroduct, attentionInfo.userLogo, HttpConstant.newsDetail+murl, 1);
			}
			closepopupwindow();
			break;
		case 3:
			doShareToQQ(3, newsTitle, newsIntroduct);
			closepopupwindow();
			break;
		case 4:
			doShareToQQ(4, newsTitle, newsIntroduct);
			closepopupwindow();
			break;
		default:
			break;
		}
	}

	private Tencent mTencent = null;
	/**
	 * Creates the Tencent instance on first use and keeps it in mTencent. Flag 3 builds a bundle
	 * with targetUrl, title, imageUrl, summary and appName, and any other flag uses req_type 1
	 * with cflag 1. When both info and masterWorkInfo are present, masterWorkInfo's logo
	 * overwrites the imageUrl.
	 */
	private void doShareToQQ(int flag,String shareContent,String newsIntroduct) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(BaseContent.qqAppId,SuporManDetailActivity.this);
		}
		// If the session is valid but no openId is available, the share is abandoned after a
		// toast.
		if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
			showToast("您还未安装QQ");
			return;
		} else {
			final Bundle bundle = new Bundle();
			if (mTencent != null) {
				if (flag == 3) {
					bundle.putString("targetUrl", HttpConstant.newsDetail+murl);
					bundle.putString("title", shareContent);
					if (info != null) {
						bundle.putString("imageUrl", info.userLogo);
					}
					if (masterWorkInfo != null) {
						bundle.putString("imageUrl", masterWorkInfo.userLogo);
					}
					bundle.putString("summary", newsIntroduct);
					bundle.putString("appName", getString(com.zalvania.toutime.R.string.app_name));
					doShareToQQ(bundle);
				} else {
					bundle.putInt("req_type", 1);
					bundle.putString("title", shareContent);
					bundle.putString("summary", newsIntroduct);
					bundle.putString("targetUrl", HttpConstant.newsDetail+murl);
					if (info != null) {
						bundle.putString("imageUrl", info.userLogo);
					}
					if (masterWorkInfo != null) {
						bundle.putString("imageUrl", masterWorkInfo.userLogo);
					}
					bundle.putInt("cflag", 1);
					doShareToQQ(bundle);
				
				}
			}
		}
	}
	
	/**
	 * Posts the share onto the Tencent SDK's main-thread handler, and results come back through
	 * qqShareListener.
	 */
	private void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(SuporManDetailActivity.this,params, qqShareListener);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only QQ and Qzone share request codes are forwarded to the SDK, which then calls
		// qqShareListener.
		if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE ||
            requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		}
	}
	
	/**
	 * Reports one share of newsId to the server's share-count endpoint, with the reply arriving as
	 * code 1000. It is called both from the QQ listener and from the "share" broadcast.
	 */
	public void saveCancelOrderReason(String newsId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("newsId", newsId));
		ThreadPoolUtils.execute(new JsonRunnable(handler, HttpConstant.addNewsZhuafaCount, pairs, 1000));
	}
}
