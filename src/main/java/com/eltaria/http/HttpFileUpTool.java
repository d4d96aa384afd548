/*
 * Sends a user_id field and a map of bitmaps as one multipart/form-data POST to a fixed endpoint,
 * then turns the JSON reply into a Myreturn result. The body is written by hand: a boundary line
 * opens each part, each bitmap is PNG-encoded straight into the connection stream, and a closing
 * boundary ends the body. An I/O failure or an unparseable reply gives code 0 with FAILED;
 * otherwise the server's status decides the result. The call blocks until the reply is read, so it
 * must not run on Android's main thread.
 */
package com.eltaria.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像：multipart/form-data，字段 user_id，每张图片一个 PNG 文件字段（名字取 map 的 key）。
 */
public class HttpFileUpTool {
	private static final String URL_UPHEAD = "http://api.appvendor.example/APP_api/userInfo.php";
	private static final String FAILED = "网络连接失败";

	/**
	 * Reports code 1 with the server's desc on success, or code 0 with an error text otherwise.
	 */
	public interface Myreturn {
		void result(int code, String content);
	}

	public static void uphead(Context context, String user_id,
			Map<String, Bitmap> files, Myreturn myreturn) throws IOException {
		// A timestamp makes the boundary string that the header and every part separator share.
		String boundary = "----upload" + System.currentTimeMillis();
		String reply;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(URL_UPHEAD)
					.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"user_id\"\r\n\r\n"
					+ user_id + "\r\n").getBytes("UTF-8"));
			for (Map.Entry<String, Bitmap> file : files.entrySet()) {
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + file.getKey() + ".png\"\r\n"
						+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				// PNG is lossless, so the quality of 100 is ignored; the encoded bytes go straight
				// into the request stream.
				file.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing -- after the boundary marks the end of the whole multipart body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			// Reading the input stream waits for the reply; an HTTP status of 400 or above throws
			// IOException here and takes the FAILED path.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			reply = new String(bytes.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			myreturn.result(0, FAILED);
			return;
		}

		try {
			JSONObject json = new JSONObject(reply);
			// Expects {status:{succeed, error_desc}, data:{desc}}; any missing key throws
			// JSONException and ends in FAILED.
			JSONObject status = json.getJSONObject("status");
			if (status.getInt("succeed") == 1) {
				myreturn.result(1, json.getJSONObject("data").getString("desc"));
			} else {
				myreturn.result(0, status.getString("error_desc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			myreturn.result(0, FAILED);
		}
	}
}
