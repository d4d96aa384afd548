package com.eltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.seotechcall.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.provider.PhoneProvider;
import stub.server.AppServer;

/** What the host gives the app in tests and the start: the server stand-in, the phone's providers, and a main looper to wait on. */
public class AppHost {

	public static void start() {
		AppServer.ensureStarted();
		Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
	}

	/** Lets the main looper run (and its clock move) until the condition holds, for at most 10 s. */
	public static boolean waitUntil(Callable<Boolean> condition) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > deadline)
					return false;
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
			return true;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the next activity the app starts, checks its class and creates it as the system would. */
	public static <T extends Activity> T next(Class<T> type) {
		final Intent[] intent = new Intent[1];
		waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& intent[0].getComponent() != null);
		assertNotNull("no activity started", intent[0]);
		assertEquals(type.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, intent[0]).setup().get();
	}

	/** The text of the latest MyToast, or null once the wait for one ends. */
	public static String toastAfter(Runnable action) {
		final Toast before = ShadowToast.getLatestToast();
		action.run();
		waitUntil(() -> ShadowToast.getLatestToast() != before);
		Toast toast = ShadowToast.getLatestToast();
		if (toast == before)
			return null;
		return ((TextView) toast.getView().findViewById(R.id.toast_content_tv)).getText().toString();
	}

	/** Visible texts of a view tree, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0)
				out.append(shown).append('\n');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Posts the form k=v&k=v to the server stand-in and returns the JSON reply. */
	public static JSONObject post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		try (OutputStream os = connection.getOutputStream()) {
			os.write(body.getBytes("UTF-8"));
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			return new JSONObject(bytes.toString("UTF-8"));
		}
	}

	/** Registers a number on the server stand-in; returns its UserInfo JSON, whose password is the sent code (under "password"). */
	public static JSONObject register(String mobile) throws Exception {
		String sms = "http://d.example/ecmobile/controller/sms.php";
		String code = post(sms, "act=send&mobile=" + mobile).getJSONObject("data").getString("code");
		JSONObject user = post(sms, "act=check&mobile=" + mobile + "&mobilec=" + mobile + "&mobile_code=" + code
				+ "&mobile_codec=" + code).getJSONObject("data");
		return user.put("password", code);
	}
}
