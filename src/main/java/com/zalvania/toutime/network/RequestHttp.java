/*
 * Builds one HTTP POST, sends it asynchronously through OkHttp and hands the outcome back on the
 * thread that called execute or execute2. putKeyValue fills two identity maps and a lazily created
 * multipart builder. execute posts that multipart body, while execute2 posts an urlencoded body
 * with a sign field from SignUtils and a User-Agent header. Both route the OkHttp callback through
 * a Handler message whose arg1 is a REQUEST_TYPE constant and whose obj is the body bytes or the
 * Request; setUrl must come first because building the Request needs a url.
 */
package com.zalvania.toutime.network;

import android.os.Handler;
import android.os.Message;

import com.zalvania.toutime.network.callback.HttpCallBack;
import com.zalvania.toutime.network.callback.HttpCallBack2;
import com.zalvania.toutime.network.utils.SignUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.IdentityHashMap;

/**
 * 网络请求封装
 */
public class RequestHttp

{
	/**
	 * Keys are compared by reference: two equal key strings that are distinct instances both stay
	 * as separate entries, while the same interned literal put twice keeps only the later value.
	 * paramMap is only logged by execute; paramMap2 is encoded, signed and logged by execute2.
	 */
	private IdentityHashMap<String, String> paramMap = new IdentityHashMap<String, String>();
	private IdentityHashMap<String, String> paramMap2 = new IdentityHashMap<String, String>();

	/**
	 * Stays null until the first putKeyValue call, and execute attaches a body only when it is
	 * non-null.
	 */
	private MultipartBuilder multipartBuilder;
	/**
	 * Shared by setUrl, execute and execute2, so anything added to it stays on this instance and
	 * goes into each Request built afterwards.
	 */
	private Request.Builder builder = new Request.Builder();
	/**
	 * Kept apart from the builder because logging and SignUtils need the url string.
	 */
	private String urlName;

	public RequestHttp setUrl(String urlName)
	{
		this.urlName = urlName;
		builder.url(urlName);
		return this;
	}

	/**
	 * 以multipart表单提交参数
	 * 
	 * @param httpCallBack
	 */
	public void execute(final HttpCallBack httpCallBack)
	{
		// With a null callback nothing is built or sent.
		if (httpCallBack != null)
		{
			if (multipartBuilder != null)
			{
				RequestBody requestBody = multipartBuilder.build();

				builder.post(requestBody);

			}

			// A no-arg Handler binds to the calling thread's Looper, so execute must run on a
			// thread that has one, and handleMessage runs there rather than on OkHttp's worker
			// thread.
			final Handler handler = new Handler()
			{

				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					System.out.println("------------------------------------------------");
					System.out.println(" 请求路径 : " + urlName);
					System.out.println("请求参数 : ");
					// Only string parameters are logged; file parts never enter paramMap.
					for (String key : paramMap.keySet())
					{
						System.out.println(key + " ........ " + paramMap.get(key));
					}

					// Messages with any other arg1 are only logged and reach no callback.
					if (msg.arg1 == REQUEST_TYPE_SUCCESS)
					{
						byte[] bytes = (byte[]) msg.obj;
						// new String(bytes) decodes with the platform default charset.
						httpCallBack.onResponseSuccess(new String(bytes), bytes);
						System.out.println("返回结果 : " + new String(bytes));
					}
					else if (msg.arg1 == REQUEST_TYPE_FAILURE)
					{
						httpCallBack.onResponseFail((Request) msg.obj);
						System.out.println("请求失败 : ");
					}
				};
			};
			OkHttpClient client = new OkHttpClient();

			client.newCall(builder.build()).enqueue(new Callback()
			{

				@Override
				public void onResponse(Response response)
				{
					byte[] bytes;
					try
					{
						// The HTTP status code is never checked, so a 4xx or 5xx response whose
						// body reads fully is reported as success.
						bytes = response.body().bytes();

						Message message = Message.obtain();
						message.arg1 = REQUEST_TYPE_SUCCESS;
						message.obj = bytes;
						handler.sendMessage(message);
					}
					catch (IOException e)
					{
						// A body that fails to read is reported like a network failure, carrying
						// the request that was sent.
						e.printStackTrace();
						Message message = Message.obtain();
						message.arg1 = REQUEST_TYPE_FAILURE;
						message.obj = response.request();
						handler.sendMessage(message);
					}
				}

				@Override
				public void onFailure(Request arg0, IOException arg1)
				{
					Message message = Message.obtain();
					message.arg1 = REQUEST_TYPE_FAILURE;
					message.obj = arg0;
					handler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * 以urlencoded表单提交带签名的参数
	 * 
	 * @param httpCallBack
	 */
	public void execute2(final HttpCallBack2 httpCallBack)
			throws UnsupportedEncodingException
	{
		if (httpCallBack != null)
		{
			// addHeader appends, so each call on the same instance adds another User-Agent value.
			builder.addHeader("User-Agent", getUserAgent());
			// UTF-8 is a charset every Java runtime must support, so the declared
			// UnsupportedEncodingException is not expected here in practice.
			builder.post(createParam());

			final Handler handler = new Handler()
			{

				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					System.out.println("------------------------------------------------");
					System.out.println(" 请求路径 : " + urlName);
					System.out.println("请求参数 : ");
					for (String key : paramMap2.keySet())
					{
						System.out.println(key + " ........ " + paramMap2.get(key));
					}
					// The sign is computed again for the log, from the same paramMap2 that
					// createParam used.
					System.out.println("sign ........ "
							+ SignUtils.genSign(urlName, paramMap2));

					if (msg.arg1 == REQUEST_TYPE_SUCCESS)
					{
						byte[] bytes = (byte[]) msg.obj;
						// urlName is passed on so HttpCallBack2 can include it when it uploads a
						// parse error.
						httpCallBack.onResponseSuccess(new String(bytes), bytes,
								urlName);
						System.out.println("返回结果 : " + new String(bytes));
					}
					else if (msg.arg1 == REQUEST_TYPE_FAILURE)
					{
						httpCallBack.onResponseFail((Request) msg.obj);
						System.out.println("请求失败 : ");
					}

				};
			};
			OkHttpClient client = new OkHttpClient();

			client.newCall(builder.build()).enqueue(new Callback()
			{

				@Override
				public void onResponse(Response response)
				{
					byte[] bytes;
					try
					{
						bytes = response.body().bytes();

						Message message = Message.obtain();
						message.arg1 = REQUEST_TYPE_SUCCESS;
						message.obj = bytes;
						handler.sendMessage(message);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						Message message = Message.obtain();
						message.arg1 = REQUEST_TYPE_FAILURE;
						message.obj = response.request();
						handler.sendMessage(message);
					}
				}

				@Override
				public void onFailure(Request arg0, IOException arg1)
				{
					Message message = Message.obtain();
					message.arg1 = REQUEST_TYPE_FAILURE;
					message.obj = arg0;
					handler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * Stored in Message.arg1 by the OkHttp callbacks and compared in handleMessage.
	 */
	public static final int REQUEST_TYPE_SUCCESS = 1;
	public static final int REQUEST_TYPE_FAILURE = -1;

	/**
	 * 拼接表单参数并附加签名
	 */
	private RequestBody createParam()
			throws UnsupportedEncodingException
	{

		// Builds text such as "a=x+y&sign=S&" for {a: "x y"}: values are URL-encoded, keys are
		// not, a trailing ampersand remains, and the order follows IdentityHashMap iteration,
		// which is unspecified.
		String str = "";
		for (String key : paramMap2.keySet())
		{
			// putKeyValue stores only non-null values, so this check always passes for entries
			// added through it.
			if (paramMap2.get(key) != null)
			{
				str += key + "=" + URLEncoder.encode(paramMap2.get(key), "UTF-8") + "&";
			}
		}
		// The sign covers exactly the entries of paramMap2 and is appended after them.
		str += "sign=" + SignUtils.genSign(urlName, paramMap2) + "&";
		return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), str);
	}

	public RequestHttp putKeyValue(String key, String value)
	{
		// A null value is dropped from both maps and from the multipart body alike.
		if (value != null)
		{
			paramMap.put(key, value);
			paramMap2.put(key, value);
			// The part has no content type, and the key is placed into the header without
			// escaping.
			getMultipartBuilder().addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""), RequestBody.create(null, value));
		}
		return this;
	}

	public RequestHttp putKeyValue(String key, File file)
	{
		// File parts go only into the multipart body, so execute2 neither sends nor signs them.
		getMultipartBuilder().addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\";filename=\"" + file.getName() + "\"")
				, RequestBody.create(MediaType.parse("application/octet-stream"), file));
		return this;
	}

	/**
	 * 初始化MultipartBuilder
	 * 
	 * @return
	 */
	public MultipartBuilder getMultipartBuilder()
	{
		if (multipartBuilder == null)
		{
			// FORM makes the body multipart/form-data.
			multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
		}
		return multipartBuilder;
	}

	/**
	 * 获取用户代理
	 * 
	 * @return
	 */
	public String getUserAgent()
	{
		// The fixed string execute2 sends as the User-Agent header.
		return "version/2.1.3 source/1";
	}
}
