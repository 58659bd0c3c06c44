package brasaria.tools.android.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import brasaria.tools.android.logs.Logs;

/**
 * Plain HTTP for the base SDK. Runs on the caller's thread, so callers use a background task.
 */
public class Brasaria_Go_Http {
	private static final int TIMEOUT = 15000;
	public Brasaria_Go_Http(Context context) {
	}

	/**
	 * Sends params ("a=1&b=2") as the query of a GET, or as the body of a POST; with urlEncode each
	 * value is URL-encoded first. A failed request is tried again up to retries more times.
	 *
	 * @return the body of a 200 answer, or null when every try fails
	 */
	public String Get_HttpString(String url, String params, boolean post, boolean urlEncode,
			Map<String, String> headers, int retries) {
		String query = urlEncode ? encode(params) : params;
		for (int i = 0; i <= retries; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(post || query.length() == 0 ? url : url + "?" + query).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						conn.setRequestProperty(header.getKey(), header.getValue());
					}
				}
				if (post) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(query.getBytes("UTF-8"));
					out.close();
				}
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					in.close();
					return body.toString("UTF-8");
				}
				Logs.i("info", "Brasaria_Go_Http " + url + " answered " + conn.getResponseCode());
			} catch (Exception e) {
				Logs.i("info", "Brasaria_Go_Http " + url + " failed: " + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}

	private static String encode(String params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String pair : params.split("&")) {
				int eq = pair.indexOf('=');
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(eq < 0 ? pair : pair.substring(0, eq + 1) + URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
