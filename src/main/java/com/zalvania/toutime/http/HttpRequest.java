/*
 * Static helpers that open an HttpURLConnection with 15-second connect and read timeouts, write an
 * optional body and return the whole response as a UTF-8 string through read. doGet sends no body
 * and doPost sends url-encoded form pairs. Both upload overloads build a multipart/form-data body
 * by hand: text fields first, then files, then the closing boundary. Each call opens its own
 * connection and disconnects it after reading, so no state is shared between calls.
 */
package com.zalvania.toutime.http;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;

/**
 * HttpURLConnection请求：GET、表单POST、multipart上传文件，返回响应文本
 */
public class HttpRequest {

	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	public static String doGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		return read(conn);
	}

	public static String doPost(String url, List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// The pairs (a, "x y") and (b, null) become a=x+y&b=, so a null value is sent as empty.
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/**
	 * 上传文件，每个文件用自己的参数名
	 */
	public static String uploadFileByPost(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// A fresh random boundary per request marks where each part starts.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = openMultipart(url, boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// A null params map writes nothing; with no files either, the body is just the closing
		// boundary.
		writeParams(out, boundary, params);
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				writeFile(out, boundary, entry.getKey(), entry.getValue());
			}
		}
		// The closing delimiter is the boundary followed by two extra dashes.
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
		return read(conn);
	}

	/**
	 * 上传多个文件，共用一个参数名
	 */
	public static String uploadFileByPost(String url, Map<String, String> params, List<File> files,
			String fileParamName) throws IOException {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = openMultipart(url, boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		writeParams(out, boundary, params);
		// A null list is treated as empty.
		for (File file : files == null ? Collections.<File>emptyList() : files) {
			writeFile(out, boundary, fileParamName, file);
		}
		out.writeBytes("--" + boundary + "--\r\n");
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static HttpURLConnection openMultipart(String url, String boundary) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		return conn;
	}

	private static void writeParams(DataOutputStream out, String boundary, Map<String, String> params)
			throws IOException {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.writeBytes("--" + boundary + "\r\n");
			// writeBytes keeps only the low byte of each char, so these header lines carry the
			// name as single bytes, while the value below is written as UTF-8.
			out.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
			out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
			out.writeBytes("\r\n");
		}
	}

	private static void writeFile(DataOutputStream out, String boundary, String name, File file)
			throws IOException {
		out.writeBytes("--" + boundary + "\r\n");
		// Written as UTF-8 bytes so that non-ASCII file names keep their characters.
		out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName()
				+ "\"\r\n").getBytes("UTF-8"));
		out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
		// The file is streamed in 4 KB chunks, not read into memory whole.
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		out.writeBytes("\r\n");
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request and waits for the status. For 400 and above the error
		// body is read and returned like any other response, so the result alone does not show the
		// status; a null error stream gives an empty string.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
		}
		conn.disconnect();
		return bos.toString("UTF-8");
	}
}
