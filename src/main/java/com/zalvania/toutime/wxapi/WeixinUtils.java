/*
 * Shares a web page link to WeChat with a 40×40 thumbnail. The constructor registers the app with
 * the SDK and stores flag, which picks the scene of every later send: 1 gives scene 1, any other
 * value scene 0. weixinShare builds the message, taking the thumbnail from a bundled drawable when
 * no image URL is given or downloading it on a worker thread otherwise. Both paths end in
 * mSendReq.
 */
package com.zalvania.toutime.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvania.toutime.R;
import com.zalvania.toutime.utils.SPUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeixinUtils {
	private IWXAPI api;
	private Context context;
	private Bitmap bmp;
	private int flag = 1;
	public WeixinUtils(Context context,int flag) {
		this.context = context;
		this.flag = flag;
		init();
	}

	/**
	 * 注册微信APP
	 */
	private void init() {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// 检测是否安装了微信
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未安装微信，请自行下载", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * @param title 标题
	 * @param text 描述
	 * @param imgUrl 网络图片路径
	 * @param url 链接地址
	 */
	public void weixinShare(final String title,final String text, final String imgUrl, final String url,int type) {

		final WXMediaMessage wxMsg = new WXMediaMessage();

		// type matters only in this branch: 1 picks ic_launcher, anything else
		// old_img_share_friend. The send happens synchronously on the calling thread.
		if(imgUrl == null || imgUrl.equals("")){
			bmp = BitmapFactory.decodeResource(context.getResources(), type == 1 ?
					R.drawable.ic_launcher:R.drawable.old_img_share_friend);
			
			WXWebpageObject webpage = new WXWebpageObject();

			// 连接地址
			webpage.webpageUrl = url;

			// 将连接数据写入
			wxMsg.mediaObject = webpage;
			
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
			// The full-size bitmap is recycled once the scaled copy exists, so only thumbBmp is
			// used afterwards.
			bmp.recycle();
			wxMsg.thumbData = SPUtils.Util.bmpToByteArray(thumbBmp, true);
			wxMsg.title = title;
			wxMsg.description = text;
			
			mSendReq(wxMsg);
		}else{

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			wxMsg.mediaObject = webpage;

			// Created on the caller's thread, so this branch needs a caller with a Looper, such as
			// the main thread; mSendReq then runs there once the download finishes.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						wxMsg.title = title;
						wxMsg.description = text;
						mSendReq(wxMsg);
						break;
					default:
						break;
					}
				}
			};
			new Thread() {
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

					// A failed or undecodable download falls back to ic_launcher, so thumbData is
					// set before message 0 asks the handler to add title and description and send.
					if(bmp != null){
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
						bmp.recycle();
						wxMsg.thumbData = SPUtils.Util.bmpToByteArray(thumbBmp, true);
					}else{
						Bitmap bmp1 = BitmapFactory.decodeResource(context.getResources(), 
								R.drawable.ic_launcher);
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp1, 40, 40, true);
						bmp1.recycle();
						wxMsg.thumbData = SPUtils.Util.bmpToByteArray(thumbBmp, true);
					}
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	private void mSendReq(WXMediaMessage msg){
		// 初始化一个req
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = buildTransaction("web");
		req.message = msg;
		// req.scene = 1为朋友圈0为好友聊天
		if(flag == 1){
			req.scene = 1;
		}else{
			req.scene = 0;
		}
		// 发送请求，结果回调到WXEntryActivity
		api.sendReq(req);
	}
	
	private String buildTransaction(final String type) {
		// The id is the type followed by the current millisecond count, so "web" at 1234 ms gives
		// "web1234"; a null type yields only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
