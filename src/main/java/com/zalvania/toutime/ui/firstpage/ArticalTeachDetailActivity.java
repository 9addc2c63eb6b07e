/*
 * Shows one article in a WebView and shares it to WeChat or QQ from a bottom popup. The article
 * arrives as a Serializable extra, and its newsId builds the page URL. If its title is null, a
 * follow-up request fetches the record and handleMessage sets the title. Links in the page stay in
 * the WebView only when they use http or https on the detail URL's host; other links go to an
 * external app. The popup dims the window while it is open, and sendShareContent sends a 1–4
 * choice to the WeChat or QQ helpers, whose QQ results return through onActivityResult.
 */
package com.zalvania.toutime.ui.firstpage;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.base.BaseContent;
import com.zalvania.toutime.entity.SuporManDetailInfo;
import com.zalvania.toutime.http.HttpConstant;
import com.zalvania.toutime.http.JsonRunnable;
import com.zalvania.toutime.http.ThreadPoolUtils;
import com.zalvania.toutime.custom.view.MyWebView;
import com.zalvania.toutime.wxapi.WeixinShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 文章教学详情界面
 */

public class ArticalTeachDetailActivity extends BaseActivity {

	private ImageButton ibt_back,ibt_share;
	private TextView head_title;
	private MyWebView mWebView;
	private SuporManDetailInfo detailInfo;
	/**
	 * newsId plus "&shareType=1", appended to the detail base URL; it is recomputed before every
	 * share.
	 */
	private String murl;
	/**
	 * Rebuilt on every share tap and set to null when closed.
	 */
	private PopupWindow popupWindow;
	/**
	 * QQ share callbacks: cancel and error show a toast, and completion is only logged.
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

		}

		@Override
		public void onError(UiError e) {
			Log.e("QQShare", "onError");
			showToast("分享失败");
		}
	};
	/**
	 * Created on the first QQ share and reused after that.
	 */
	private Tencent mTencent = null;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_artical_teach_detail);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		mWebView=(MyWebView) findViewById(R.id.wbv);
		ibt_share=(ImageButton) findViewById(R.id.ibt_share);
	}

	@Override
	protected void initData() {
		head_title.setTextColor(getResources().getColor(R.color.black));
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		ibt_share.setVisibility(View.VISIBLE);
		// Null when the extra is missing; then no page loads and no request is made.
		detailInfo = (SuporManDetailInfo) getIntent().getSerializableExtra("SuporManDetailInfo");
    	// Must run after detailInfo is read, because it loads the page URL from it.
    	MyWebSetting();
		 // The fallback request runs only when the title is null. It updates detailInfo and the
		 // title, while the page was already loaded from the extra's newsId.
		 if (detailInfo!=null&&detailInfo.newsTitle!=null) {
			 head_title.setText(detailInfo.newsTitle);
		} else if (detailInfo!=null) {
			findNewsPart(detailInfo.newsId);
		}
	}

	/**
	 * The reply comes back to handleMessage tagged 100.
	 */
	public void findNewsPart(String newsId) {
		List<NameValuePair> pairs = new ArrayList<>();
		pairs.add(new BasicNameValuePair("newsId", newsId));
		ThreadPoolUtils.execute(
				new JsonRunnable(handler, "http://www.newsapp.example/coffeeInterface/news/findNewsPart.htm", pairs, 100));
	}

	class Info {
		SuporManDetailInfo rows;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Info info = gson.fromJson(msg.obj.toString(), Info.class);
			// detailInfo is replaced only when the reply has rows, so later shares use the fetched
			// record's fields.
			if (info.rows != null) {
				detailInfo = info.rows;
				head_title.setText(detailInfo.newsTitle);
			}
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void registerListener() {
		ibt_back.setOnClickListener(this);
		ibt_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt_back:
			finishActivity();
			break;
		case R.id.ibt_share:
			// A fresh popup is built on each tap and then shown at the bottom of the window that
			// holds the WebView.
			showpopupwindow();
			popupWindow.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled" })
	public void MyWebSetting() {
		// JavaScript is enabled for the page's scripts and for the JsObj bridge.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		 // Returning true marks every long press as handled, so the WebView's own long-press
		 // behaviour does not run.
		 mWebView.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
          	return true;
          }
      });
		// 设置与Js交互的权限
		mWebView.addJavascriptInterface(new JsInterface(this), "JsObj");
		// 设置允许JS弹窗
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isNewsUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

		});
		if (detailInfo!=null) {
			mWebView.loadUrl(HttpConstant.newsDetail+detailInfo.newsId);
		}
	}

	/**
	 * Compares hosts only, ignoring case; port and path are not checked. A null URL, a scheme
	 * other than http or https, or a URL with no host gives false.
	 */
	private boolean isNewsUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(HttpConstant.newsDetail);
		String scheme = target.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost());
	}

	/**
	 * The popup spans the full width with wrapped height, and outside touches and focus let it
	 * dismiss. The window is dimmed to 0.5 here, and onDismiss sets it back to 1.0, so every way
	 * of closing restores it.
	 */
	public void showpopupwindow() {
		View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bg_bottom_share, null);
		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popupwindow_anim);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.alpha = 0.5f;
		this.getWindow().setAttributes(params);
		RelativeLayout rl_weixinFriend = (RelativeLayout) contentView.findViewById(R.id.rl_weixinFriend);
		RelativeLayout rl_friendRound = (RelativeLayout) contentView.findViewById(R.id.rl_friendRound);
		RelativeLayout rl_qqFriend = (RelativeLayout) contentView.findViewById(R.id.rl_qqFriend);
		RelativeLayout rl_qqZone = (RelativeLayout) contentView.findViewById(R.id.rl_qqZone);
		// Rows map to share codes 1, 3, 2 and 4, which sendShareContent matches.
		rl_friendRound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(1);
			}
		});
		rl_qqFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(3);
			}
		});
		rl_weixinFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(2);
			}
		});
		rl_qqZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendShareContent(4);
			}
		});
		// Touches that reach the content view close the popup; returning false leaves the event
		// unconsumed.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closepopupwindow();
				return false;
			}
		});
	}

	/**
	 * Restores the window alpha, then dismisses and drops the popup, so a second call does
	 * nothing.
	 */
	protected void closepopupwindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.alpha = 1.0f;
			getWindow().setAttributes(params);
			popupWindow.dismiss();
			popupWindow = null;
		}

	}

	/**
	 * Does nothing when detailInfo is null. Codes 1 and 2 differ only in the mode passed to
	 * WeixinShare, while 3 and 4 go to the QQ helper; every case closes the popup.
	 */
	private void sendShareContent(int falg) {
		if (detailInfo!=null) {
			murl=detailInfo.newsId+"&shareType=1";
			switch (falg) {
			case 1:
				// 微信分享朋友圈
				if (detailInfo!=null) {
					WeixinShare weixinShare = new WeixinShare(ArticalTeachDetailActivity.this, 1);
					weixinShare.weixinShare(detailInfo.newsTitle, detailInfo.newsIntroduct, detailInfo.newsLogo, HttpConstant.newsDetail+murl, 1);
				}
				closepopupwindow();
				break;
			case 2:
				// 微信分享微信好友
				if (detailInfo!=null) {
					WeixinShare weixinShare = new WeixinShare(ArticalTeachDetailActivity.this, 2);
					weixinShare.weixinShare(detailInfo.newsTitle, detailInfo.newsIntroduct, detailInfo.newsLogo, HttpConstant.newsDetail+murl, 1);
				}
				closepopupwindow();
				break;
			case 3:
				// 分享qq好友
				if (detailInfo!=null) {
					doShareToQQ(3, detailInfo.newsTitle, detailInfo.newsIntroduct);
					closepopupwindow();
				}
				break;
			case 4:
				// 分享qq空间
				if (detailInfo!=null) {
					doShareToQQ(4, detailInfo.newsTitle, detailInfo.newsIntroduct);
					closepopupwindow();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Creates the Tencent instance once from the app id. Code 3 builds a bundle with appName;
	 * other codes set req_type 1 and cflag 1 instead. Both share the detail URL with murl.
	 */
	private void doShareToQQ(int flags, String shareContent, String newsIntroduct) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(BaseContent.qqAppId, this);
		}
		if (mTencent.isSessionValid() && mTencent.getOpenId() == null) {
			showToast("您还未安装QQ");
		} else {
			final Bundle bundle = new Bundle();
			if (mTencent != null) {
				if (flags == 3) {
					bundle.putString("targetUrl", HttpConstant.newsDetail+murl);
					bundle.putString("title", shareContent);
					if (detailInfo!=null) {
						bundle.putString("imageUrl", detailInfo.newsLogo);
					}
					bundle.putString("summary", newsIntroduct);
					// 应用名称。如：QQ互联。显示在“来自：xxx”中。用户点击可以跳转到应用主页。
					bundle.putString("appName", getString(R.string.app_name));
					doShareToQQ(bundle);
				} else {
					bundle.putInt("req_type", 1);
					bundle.putString("title", shareContent);
					bundle.putString("summary", newsIntroduct);
					bundle.putString("targetUrl", HttpConstant.newsDetail+murl);
					if (detailInfo!=null) {
						bundle.putString("imageUrl", detailInfo.newsLogo);
					}
					bundle.putInt("cflag", 1);
					doShareToQQ(bundle);
				}
			}
		}
	}
	/**
	 * Posts the share to the SDK's main-thread handler, so shareToQQ runs on the UI thread;
	 * mTencent is checked again inside the post.
	 */
	private void doShareToQQ(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(ArticalTeachDetailActivity.this, params, qqShareListener);
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only the two QQ share request codes to the SDK, which then reports to
		// qqShareListener.
		if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		}
	}
	private class JsInterface {

        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }
        //在js中调用window.JsObj.jsFunction(d)，便会触发此方法
        @JavascriptInterface
        public void jsFunction(final String path){
        	// Moves to the UI thread, which in turn starts a background thread for the network
        	// call.
        	runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                    	Log.e("name",path);
                        getImageBitmap(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        /**
         * A GET with a 5-second connect timeout on a new thread. The stream and the connection are
         * closed in finally blocks even when reading fails, and an IOException is printed rather
         * than thrown.
         */
        public void getImageBitmap(final String path) throws Exception {
            new Thread(new Runnable() {
                @Override
                public void run() {
                	try {
        				URL url = new URL(path);
        				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        				try {
        				conn.setConnectTimeout(5000);
        				conn.setRequestMethod("GET");
        				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        					InputStream inStream = conn.getInputStream();
        					try {
        						BitmapFactory.decodeStream(inStream);
        					} finally {
        						inStream.close();
        					}
        				}
        				} finally {
        					conn.disconnect();
        				}
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
                }
            }).start();
        }
    }
}
