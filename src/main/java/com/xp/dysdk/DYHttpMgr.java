/*
 * Runs HTTP requests on a new thread per call and hands the outcome to a DYHttpHandler.
 * ON_RESP_SUCC carries the UTF-8 response text as msg.obj, while ON_RESP_FAIL carries nothing. get
 * and post both URL-encode the parameter map with encode: get appends it to the URL, and post
 * sends it as the body through postEx. request makes the single connection for both and turns
 * every error or non-200 status into ON_RESP_FAIL.
 */
package com.xp.dysdk;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：在后台线程发出，结果交回创建 handler 的线程
 */
public class DYHttpMgr {
	public static final int ON_RESP_SUCC = 1;
	public static final int ON_RESP_FAIL = 2;

	/**
	 * The implicit no-arg Handler constructor binds to the creating thread's Looper, so
	 * handleMessage runs there. dispatchMessage stores a String payload before handing the message
	 * on, which lets handleMessage read it through getRespData. A fail message has no payload and
	 * leaves the last stored text in place.
	 */
	public static class DYHttpHandler extends Handler {
		private String mRespData = "";

		public String getRespData() {
			return mRespData;
		}

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.obj instanceof String) {
				mRespData = (String) msg.obj;
			}
			super.dispatchMessage(msg);
		}
	}

	public static void get(final String url, final Map<String, String> params, final DYHttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String query = encode(params);
					// With params {a=1}, "x" becomes "x?a=1" and "x?k=v" becomes "x?k=v&a=1",
					// while an empty map leaves the URL unchanged.
					String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
					request(full, null, handler);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(ON_RESP_FAIL);
				}
			}
		}).start();
	}

	/** POST of the URL-encoded params as a form body, for requests that carry a password. */
	public static void post(String url, Map<String, String> params, DYHttpHandler handler) {
		try {
			postEx(url, encode(params), handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ON_RESP_FAIL);
		}
	}

	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// The "&" goes only between entries, so {a=1, b=2} gives "a=1&b=2" in the map's
			// iteration order.
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return query.toString();
	}

	public static void postEx(final String url, final String body, final DYHttpHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				request(url, body, handler);
			}
		}).start();
	}

	private static void request(String url, String body, DYHttpHandler handler) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-null body switches to POST with output, while the null that get passes keeps
			// the default GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				// The body that post builds is URLEncoder output, which is plain ASCII, so
				// ISO8859-1 writes one byte per character.
				out.write(body.getBytes("ISO8859-1"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, is reported as failure without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(ON_RESP_FAIL);
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Collects the whole body before decoding, so a multi-byte UTF-8 character split
			// across reads stays intact.
			for (int n; (n = in.read(buf)) > 0; ) {
				data.write(buf, 0, n);
			}
			in.close();
			handler.sendMessage(handler.obtainMessage(ON_RESP_SUCC, data.toString("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(ON_RESP_FAIL);
		} finally {
			// Runs on every path, including the early return on a bad status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
