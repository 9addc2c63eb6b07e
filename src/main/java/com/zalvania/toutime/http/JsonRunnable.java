/*
 * Performs one HTTP call on the thread that runs it and reports the outcome to a Handler as a
 * Message. run chooses a multipart upload, a GET or a POST from the constructor fields that are
 * set. It then reads the reply's status field and maps it to the caller's what code or to a
 * negative error code.
 */
package com.zalvania.toutime.http;

import android.os.Handler;
import android.os.Message;

import com.zalvania.toutime.base.MyApplication;
import com.zalvania.toutime.util.BaseLog;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JsonRunnable implements Runnable {
	private String url;
	private List<NameValuePair> params;
	Map<String, String> maps;
	Map<String, File> files;
	private Handler handler;
	private int what;
	int position;
	private String paramss;

	public JsonRunnable(Handler handler, String url,
			List<NameValuePair> params, int what) {
		super();
		this.handler = handler;
		this.url = url;
		this.params = params;
		this.what = what;
	}

	public JsonRunnable(Handler handler, String url, Map<String, String> maps,
			Map<String, File> files, int what) {
		super();
		this.handler = handler;
		this.url = url;
		this.maps = maps;
		this.files = files;
		this.what = what;
	}

	public JsonRunnable(Handler handler, String url, String paramss, int what) {
		super();
		this.handler = handler;
		this.url = url;
		this.paramss = paramss;
		this.what = what;
	}

	@Override
	public void run() {
		if (!MyApplication.netWorkFlag) {
			// 无网络
			handler.sendEmptyMessage(-3);
			return;
		}
		try {
			String json = "";
			// Branch order matters: maps wins over params. A runnable with neither set, including
			// one built with the String constructor, issues a plain GET on url.
			if (maps != null) {
				json = HttpRequest.uploadFileByPost(url, maps, files);
			} else if (params == null) {
				json = HttpRequest.doGet(url);

			} else {
				json = HttpRequest.doPost(url, params);
			}
			BaseLog.e("URL", url);
			if (params != null) {
				BaseLog.e("params", params.toString());
			}
			BaseLog.e("JSON", json);
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			Message msg = handler.obtainMessage();
			// On 200, obj is the whole raw JSON text, not the parsed object. Statuses 400, 401 and
			// 402 send the server's msg with -2, -102 and -103, and any other status sends -1. A
			// reply lacking status, or lacking msg on an error status, throws and ends in the
			// catch as -1.
			if ("200".equals(status)) {
				msg.obj = json;
				msg.what = what;
			} else if ("400".equals(status)) {
				// 请求失败
				msg.obj = jsonObject.getString("msg");
				msg.what = -2;
			} else if ("401".equals(status)) {
				// 登录失效
				msg.obj = jsonObject.getString("msg");
				msg.what = -102;
			} else if ("402".equals(status)) {
				// token失效
				msg.obj = jsonObject.getString("msg");
				msg.what = -103;
			} else {
				// 请求异常
				msg.what = -1;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// 请求异常
			handler.sendEmptyMessage(-1);
		}
	}

}
