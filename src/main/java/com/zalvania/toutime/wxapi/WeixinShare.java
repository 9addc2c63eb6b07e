/*
 * Builds a WeChat webpage share message with a 40x40 thumbnail and sends it through the WeChat SDK
 * API. The constructor creates and registers the API handle, which weixinShare later uses via
 * mSendReq. When an image URL is given, the thumbnail is downloaded on a background thread and the
 * send is posted back through a Handler, so the request goes out asynchronously. Otherwise a
 * bundled drawable chosen by drawableid is used and the request is sent immediately. The flag
 * passed at construction picks the timeline or chat scene for every share from this instance.
 */
package com.zalvania.toutime.wxapi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.SPUtils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeixinShare {
	private Bitmap bmp;
	private Context context;
	private IWXAPI api;
	/**
	 * Defaults to 1 (timeline) but is always overwritten by the constructor.
	 */
	private int flag = 1;

	public WeixinShare(Context context, int flag) {
		this.context = context;
		this.flag = flag;
		init();
	}

	private void init() {
		api = WXAPIFactory.createWXAPI(context, WeixinContant.APP_ID);
		api.registerApp(WeixinContant.APP_ID);
		// If WeChat is not installed, only the not-installed toast is shown; construction still
		// completes.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未安装微信，请自行下载", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("HandlerLeak")
	public void weixinShare(final String title, final String text,
			final String imgUrl, String url, int drawableid) {
		final WXMediaMessage msg = new WXMediaMessage();
		// A null or empty imgUrl takes the synchronous local-drawable branch below.
		if (imgUrl != null && !imgUrl.equals("")) {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			msg.mediaObject = webpage;
			// Created on the calling thread, so handleMessage runs there; title and description
			// are set only after the background thread has filled thumbData.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msgg) {
					super.handleMessage(msgg);
					switch (msgg.what) {
					case 0:
						msg.title = title;
						msg.description = text;
						mSendReq(msg);
						break;

					default:
						break;
					}
				}
			};
			new Thread() {
				@Override
				public void run() {
					Bitmap bmp = null;
					InputStream in = null;
					try {
						in = new URL(imgUrl).openStream();
						bmp = BitmapFactory.decodeStream(in);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						WXEntryActivity.closeQuietly(in);
					}
					// A failed download or decode leaves bmp null, so the launcher icon becomes
					// the thumbnail instead.
					if (bmp != null) {
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40,
								40, true);
						bmp.recycle();
						msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					} else {
						Bitmap btp = BitmapFactory.decodeResource(
								context.getResources(), R.drawable.ic_launcher);
						Bitmap localBitmap = Bitmap.createScaledBitmap(btp, 40,
								40, true);
						btp.recycle();
						msg.thumbData = Util.bmpToByteArray(localBitmap, true);
					}
					// Message 0 is the only what value the handler acts on.
					handler.sendEmptyMessage(0);
				}
			}.start();
		} else {
			if (drawableid == 1) {
				bmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_launcher);
			} else if (drawableid == 2) {
				bmp = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.img_share_friend);
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			msg.mediaObject = webpage;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			msg.title = title;
			msg.description = text;
			mSendReq(msg);
		}

	}

	// 发送请求
	private void mSendReq(WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Prefixing the type to the current millisecond time gives a per-request transaction id,
		// i.e. "web" followed by the millisecond digits.
		req.transaction = buildTransaction("web");
		req.message = msg;
		// flag 1 shares to the timeline, anything else to a chat session
		if (flag == 1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond timestamp as text.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
