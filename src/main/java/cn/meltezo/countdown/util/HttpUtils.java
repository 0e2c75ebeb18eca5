/*
 * postForJson builds an urlencoded body from the pairs, sends it in one POST with 10-second
 * connect and read timeouts, and reads the whole reply as UTF-8 text before parsing it. Every
 * exception becomes null, and the finally block disconnects on every path.
 */
package cn.meltezo.countdown.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * HTTP helpers for the rank server.
 */
public class HttpUtils {
	private static final int TIMEOUT_MILLIS = 10000;

	/**
	 * POSTs the pairs form-encoded in UTF-8 and parses the reply as a JSON object. Returns null on
	 * any failure: no connection, an HTTP error status or a reply that is not a JSON object.
	 */
	public static JSONObject postForJson(String url, List<NameValuePair> params, Context context) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as an empty one, so "name=" still goes out.
				String value = pair.getValue() == null ? "" : pair.getValue();
				// URLEncoder writes spaces as '+' and other unsafe characters as UTF-8 %XX
				// escapes.
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");

			// The cast fails for URLs that are not http or https; the ClassCastException is caught
			// below and gives null.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Opening the output stream connects and sends the headers; the body then goes out in
			// one write.
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// Only 200 counts; any other status, even another 2xx, gives null without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				reply.write(buffer, 0, n);
			}
			in.close();
			// JSONObject throws JSONException unless the text is one JSON object; it is caught
			// below.
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
