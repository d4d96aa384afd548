/*
 * Same background POST pattern as HttpUtil, but the fields are sent as one JSON object text, and a
 * callee number is carried through to the callback. Outcome is tracked in a separate code field
 * instead of overwriting the request ID. code stays 1 on success, and becomes 406 without network
 * or 404 on any encoding, transport, status or read failure. onPostExecute then reports either the
 * request ID with the body, or the error code with a null result.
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
import org.json.JSONException;
import org.json.JSONObject;

public class HttpgetToken extends AsyncTask<String, Integer, String> {
	private HttpReturn httpReturn;
	private String url;
	private HashMap<String, String> mparams;
	private HashMap<String, String> header;
	private Context context;
	private int WHAT;
	/**
	 * Not used in the request; only handed back to the callback unchanged.
	 */
	private String calleeNbr;
	/**
	 * 1 means success; only doInBackground changes it, and onPostExecute branches on it.
	 */
	int code = 1;

	public HttpgetToken(int what, Context mContext, String Url,
			HashMap<String, String> Header, HashMap<String, String> params,
			HttpReturn httpCall, String calleeNbr) {
		this.url = Url;
		this.mparams = params;
		this.context = mContext;
		this.httpReturn = httpCall;
		this.header = Header;
		this.WHAT = what;
		this.calleeNbr = calleeNbr;

	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;

		if (!isNetworkAvailable(context)) {
			code = 406;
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

				// Each entry becomes a JSON string member, e.g. {phone=123} gives {"phone":"123"};
				// an entry whose put throws JSONException is left out, and the rest are still
				// sent.
				JSONObject jsonParam = new JSONObject();
				for (Map.Entry<String, String> item : mparams.entrySet()) {
					try {
						jsonParam.put(item.getKey(), item.getValue());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String Parmer = jsonParam.toString();
				// Logs the whole body, whereas HttpUtil logs only the keys.
				Mylog.onshow("parmer", Parmer);
				StringEntity entity = new StringEntity(Parmer, "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				req.setEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				code = 404;
				result = null;
				return result;
			}
		}
		HttpResponse resp;
		try {
			resp = client.execute(req);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			code = 404;
			result = null;
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			code = 404;
			result = null;
			return result;
		}
		// Status 400 and above fails with a null result, where HttpUtil returns the text "404".
		if (resp.getStatusLine().getStatusCode() >= 400) {
			code = 404;
			result = null;
			return result;
		}
		HttpEntity entity = resp.getEntity();
		byte[] b;
		try {
			b = EntityUtils.toByteArray(entity);
		} catch (IOException e1) {
			e1.printStackTrace();
			code = 404;
			result = null;
			return result;
		}
		try {
			result = new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			code = 404;
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Code 1 reports the caller's ID with the body; on 404 or 406 the callback gets the error
		// code itself in place of the ID, with a null result.
		switch (code) {
		case 1:
			Log.i("return=", result);
			httpReturn.httpReturn(WHAT, result, calleeNbr);
			break;
		case 404:
		case 406:
			httpReturn.httpReturn(code, null, calleeNbr);
			break;

		}

	}

	public interface HttpReturn {
		public void httpReturn(int code, String result, String calleeNbr);
	}

	/**
	 * 是否连接网络
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
		// True only when an active network exists and reports CONNECTED; otherwise false.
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
