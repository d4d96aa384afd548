/*
 * Runs one form-encoded HTTP POST off the main thread and hands the response text to a callback.
 * The constructor stores the request ID, target, headers and form fields. doInBackground checks
 * connectivity, builds and sends the request, and reads the body as UTF-8. onPostExecute then
 * passes the ID and text to HttpCallback on the main thread. Failures do not throw: the ID becomes
 * 406 when there is no network or 404 for any other failure, and the result is that same number as
 * text.
 */
package com.eltaria.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.eltaria.tool.Mylog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil extends AsyncTask<String, Integer, String> {
	private HttpCallback httpReturn;
	private String url;
	private HashMap<String, String> mparams;
	private HashMap<String, String> header;
	private Context context;
	/**
	 * Written on the background thread and read in onPostExecute, which AsyncTask runs only after
	 * doInBackground returns.
	 */
	private int WHAT;

	public HttpUtil(int what, Context mContext, String Url,
			HashMap<String, String> Header, HashMap<String, String> params,
			HttpCallback httpCall) {
		this.url = Url;
		this.mparams = params;
		this.context = mContext;
		this.httpReturn = httpCall;
		this.header = Header;
		this.WHAT = what;

	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;

		// Checked before any network work, so an offline device fails at once with 406.
		if (!isNetworkAvailable(context)) {
			WHAT = 406;
			result = "406";
			return result;
		}

		HttpClient client = new DefaultHttpClient();
		HttpPost req = new HttpPost(url);

		Mylog.onshow("url", url);

		if (header != null) {
			for (Map.Entry<String, String> item : header.entrySet()) {
				req.addHeader(item.getKey(), item.getValue());
			}
		}
		if (mparams != null) {
			try {

				// Builds "&k1=v1&k2=v2" with UTF-8 URL-encoded values, then drops the first "&";
				// for {a=1, b=x y} the body is "a=1&b=x+y", in HashMap iteration order. Null
				// values become the text "null".
				StringBuffer mpa = new StringBuffer();
				for (Map.Entry<String, String> item : mparams.entrySet()) {
					mpa.append("&" + item.getKey() + "=" + URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8"));
				}
				String Parmer = mpa.substring(1);
				Mylog.onshow("parmer", mparams.keySet().toString());
				StringEntity entity = new StringEntity(Parmer, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				req.setEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				WHAT = 404;
				result = "404";
				return result;
			}
		}
		HttpResponse resp;
		try {
			resp = client.execute(req);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			WHAT = 404;
			result = "404";
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			WHAT = 404;
			result = "404";
			return result;
		}
		// Any status of 400 or above counts as failure, and the body is not read.
		if (resp.getStatusLine().getStatusCode() >= 400) {
			WHAT = 404;
			result = "404";
			return result;
		}
		HttpEntity entity = resp.getEntity();
		byte[] b;
		try {
			b = EntityUtils.toByteArray(entity);
		} catch (IOException e1) {
			e1.printStackTrace();
			WHAT = 404;
			result = "404";
			return result;
		}
		try {
			result = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			WHAT = 404;
			result = "404";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.i("return=", String.valueOf(WHAT));
		// Runs on the main thread, so the callback may touch views; the result is the body, or
		// "404"/"406" matching WHAT.
		httpReturn.httpCallback(WHAT, result);
	}

	/**
	 * Implemented by callers to receive the outcome, where what is the request ID or 404/406.
	 */
	public interface HttpCallback {
		public void httpCallback(int what, String result);
	}

	/**
	 * 是否连接网络
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
		// True only when an active network exists and reports CONNECTED; a null manager or no
		// active network gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

}
