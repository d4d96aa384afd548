/*
 * Exercises the screens reached from the side menu, plus two helpers: a number-region lookup and
 * the token fetcher with its store. Setup starts the stub host, registers a random number, names
 * that user through the server and saves the reply as the logged-in user, then builds the main
 * activity from which each test opens menu items. The head-picture test answers the picker with a
 * generated PNG and follows the uploaded picture into three image views. The token test fetches a
 * reply, then backdates the saved time in shared preferences to check expiry.
 */
package com.eltaria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.activity.AboutOur_Activity;
import com.eltaria.activity.MainActivity;
import com.eltaria.activity.Userinfo_Activity;
import com.eltaria.http.HttpgetToken;
import com.eltaria.http.JsonUtil;
import com.eltaria.tool.MobileService;
import com.eltaria.tool.TokenTool;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The side menu's user info, head picture, share and about screens, the number region and the token. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuScreensTest {
	private static final String USERINFO_URL = "http://api.appvendor.example/APP_api/userInfo.php";
	/**
	 * Fill colour of the picked picture; the head tests expect it at the centre of every view that
	 * shows the head.
	 */
	private static final int COLOUR = 0xFF3366CC;
	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		// Eight random zero-padded digits after 139 give an 11-digit number, so the test runs
		// seldom share an account.
		JSONObject user = AppHost.register(String.format("139%08d", new Random().nextInt(100000000)));
		// The setname reply's data.desc holds the user as JSON, so the saved user already carries
		// the name the user-info test checks.
		save(AppHost.post(USERINFO_URL, "act=setname&name=老王&user_id=" + user.getString("user_id"))
				.getJSONObject("data").getString("desc"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void userInfoShowsAndSavesTheName() {
		Userinfo_Activity info = openUserInfo();
		EditText name = (EditText) info.findViewById(R.id.username);
		View save = info.findViewById(R.id.title_rightbt);
		assertEquals("老王", name.getText().toString());
		// The save button shows only while the text differs from the saved name, and it hides
		// again once the two match.
		assertEquals(View.INVISIBLE, save.getVisibility());
		name.setText("老李");
		assertEquals(View.VISIBLE, save.getVisibility());
		name.setText("老王");
		assertEquals(View.INVISIBLE, save.getVisibility());
		name.setText("老李");
		// Saving raises a toast, closes the screen, stores the name with the login flag still set
		// and updates the side menu of the open main screen.
		assertEquals("保存成功", AppHost.toastAfter(save::performClick));
		assertTrue(info.isFinishing());
		assertEquals("老李", saved().getName());
		assertTrue(saved().isLogin());
		assertEquals("老李", ((TextView) main.findViewById(R.id.menu_name)).getText().toString());
	}

	@Test
	public void headPictureIsPickedAndUploaded() throws Exception {
		Userinfo_Activity info = openUserInfo();
		ImageView head = (ImageView) info.findViewById(R.id.userhead);
		assertEquals("头像更新成功", pick(info, head));
		// After the upload, the saved user has a head value, and the same colour shows in this
		// screen, in the side menu and in a newly opened info screen.
		assertNotNull(saved().getHead());
		assertEquals(COLOUR, shown(head));
		assertEquals(COLOUR, shown((ImageView) main.findViewById(R.id.menu_userhead)));
		assertEquals(COLOUR, shown((ImageView) openUserInfo().findViewById(R.id.userhead)));

		// Swaps in a user id the server does not know, so the same pick now ends in the server's
		// error toast.
		save("{\"user_id\":\"1\",\"user_name\":\"13900000001\"}");
		assertEquals("用户不存在", pick(info, head));
	}

	@Test
	public void shareOpensTheShareSheet() {
		menu(R.id.menu_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("米Call,免费通话神器", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("我在使用米Call电话，零流量、零话费、不限时，你也快来试试吧！ http://share.example/APP_api/resources/share_index.html",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsThePageShippedWithTheApp() throws Exception {
		menu(R.id.menu_aboutour);
		AboutOur_Activity about = AppHost.next(AboutOur_Activity.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
		assertEquals("file:///android_asset/aboutour.html",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
		try (InputStream page = about.getAssets().open("aboutour.html")) {
			// The asset must exist and hold at least one byte; read returns -1 only at the end of
			// the stream.
			assertNotEquals(-1, page.read());
		}
	}

	@Test
	public void numberRegionIsTheLookupsTextWithoutTags() {
		// The result is the number, a full-width colon and then the region text; a number with no
		// record and an empty number each get their own message.
		assertEquals("13800138000：北京 北京 中国移动", MobileService.getRemoteInfo("13800138000"));
		assertEquals("没有此号码记录", MobileService.getRemoteInfo("12345678901"));
		assertEquals("未知归属地", MobileService.getRemoteInfo(""));
	}

	@Test
	public void tokenIsFetchedAndKeptForItsLifetime() throws Exception {
		Object[] got = token("http://d.example/rest/fastlogin/v1.0");
		// The first slot echoes the request code 7 given to the constructor, and the third echoes
		// the number passed last.
		assertEquals(7, got[0]);
		assertEquals("13800138000", got[2]);
		JSONObject reply = new JSONObject((String) got[1]);
		String token = reply.getString("access_token");
		int expires = reply.getInt("expires_in");
		// An unreachable address yields code 404 and no reply, yet the number still comes back.
		assertArrayEquals(new Object[] { 404, null, "13800138000" }, token("http://127.0.0.1:9/x"));

		TokenTool.saveToken(app, token, expires);
		assertTrue(TokenTool.checkToken(app));
		assertEquals(token, TokenTool.getlocationToken(app));
		// A token backdated by exactly its lifetime still counts as valid, while one two seconds
		// older does not.
		savedSecondsAgo(expires);
		assertTrue(TokenTool.checkToken(app));
		savedSecondsAgo(expires + 2);
		assertFalse(TokenTool.checkToken(app));
	}

	private void save(String userJson) {
		UserInfo user = JsonUtil.instance().fromJson(userJson, UserInfo.class);
		user.setLogin(true);
		mUserInfo.SaveUserInfo(app, user);
	}

	private UserInfo saved() {
		return mUserInfo.GetUserInfo(app);
	}

	/** Opens the side menu and taps one of its items. */
	private void menu(int item) {
		main.findViewById(R.id.title_leftbt).performClick();
		main.findViewById(item).performClick();
	}

	private Userinfo_Activity openUserInfo() {
		menu(R.id.menu_userinfo);
		return AppHost.next(Userinfo_Activity.class);
	}

	/** Taps the head, answers the picker with a one-colour PNG file and returns the toast that follows. */
	private String pick(final Activity activity, View head) throws Exception {
		head.performClick();
		// The picker is started for a result, and the request intent is reused below so that the
		// result matches it.
		final ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		File file = new File(activity.getCacheDir(), "picked.png");
		Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		picture.eraseColor(COLOUR);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		final Intent data = new Intent().setData(Uri.fromFile(file));
		// Delivering the result runs the activity's result handling, whose upload ends in the
		// toast returned here.
		return AppHost.toastAfter(() -> shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data));
	}

	/** The centre colour of the picture the view shows once one is loaded. */
	private static int shown(final ImageView view) {
		assertTrue(AppHost.waitUntil(() -> view.getDrawable() instanceof BitmapDrawable));
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Samples the middle pixel; for a 64 by 32 bitmap that is (32, 16).
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/** Runs HttpgetToken against url and returns what it hands to HttpReturn: code, reply, number. */
	private Object[] token(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", "13800138000");
		final Object[] got = new Object[3];
		// The callback copies its three arguments into got, which the wait below polls.
		new HttpgetToken(7, app, url, null, params, (code, result, calleeNbr) -> {
			got[0] = code;
			got[1] = result;
			got[2] = calleeNbr;
		}, "13800138000").execute();
		// got[0] stays null until the callback runs, so it marks the fetch as finished.
		assertTrue(AppHost.waitUntil(() -> got[0] != null));
		return got;
	}

	private void savedSecondsAgo(long seconds) {
		// Stores save_time in milliseconds in the token preferences, as if the token had been
		// saved that many seconds ago; for example, 3600 moves it back 3,600,000 ms. commit writes
		// synchronously, so the next check reads the new value.
		app.getSharedPreferences("token", 0).edit()
				.putLong("save_time", System.currentTimeMillis() - seconds * 1000).commit();
	}
}
