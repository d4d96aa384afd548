/*
 * Robolectric tests that drive the account screens by clicking and typing, then read the outcome
 * from toasts, dialogs, the next started activity and the saved UserInfo. Every test starts the
 * host through AppHost.start in setUp. The update tests change static release fields on AppServer,
 * and tearDown restores them from values captured when the test instance was built. Phone numbers
 * come from a shared counter seeded at a random point, so each registration uses a number unlikely
 * to exist on the server already. Small helpers wrap the common steps: type sets field text, tap
 * clicks and returns the toast text, and login and change fill whole forms.
 */
package com.eltaria;

import static com.eltaria.AppHost.next;
import static com.eltaria.AppHost.toastAfter;
import static com.eltaria.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltaria.activity.GetPassword_Activity;
import com.eltaria.activity.Login_Activity;
import com.eltaria.activity.MainActivity;
import com.eltaria.activity.Register_Activity;
import com.eltaria.activity.ResetPassword_Activity;
import com.eltaria.activity.Set_Activity;
import com.eltaria.activity.Welcome_Activity;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.AppServer;

/** The account screens: start and update check, log in, register, recover and change password, log off. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * The seed lies between 13900000000 and 13989999999. incrementAndGet hands out one above it
	 * first, e.g. seed 13912345678 gives 13912345679.
	 */
	private static final AtomicLong numbers = new AtomicLong(13900000000L + new Random().nextInt(90000000));
	/**
	 * Captured on each new test instance before its test runs, so tearDown can put back whatever
	 * the server held at the start.
	 */
	private final String releaseVersion = AppServer.releaseVersion, releaseContent = AppServer.releaseContent,
			releaseUrl = AppServer.releaseUrl;
	private final int releaseType = AppServer.releaseType;

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		// Tests that set a newer version or clear the url would otherwise leak into later tests in
		// the same JVM.
		AppServer.releaseVersion = releaseVersion;
		AppServer.releaseContent = releaseContent;
		AppServer.releaseType = releaseType;
		AppServer.releaseUrl = releaseUrl;
	}

	@Test
	public void startLandsOnLoginOrGoesOnWhenLoggedIn() {
		// First the plain start with nothing logged in; then a saved UserInfo marked logged in
		// makes the login screen forward straight to MainActivity.
		startsAtLogin();
		UserInfo user = new UserInfo();
		user.setLogin(true);
		mUserInfo.SaveUserInfo(app(), user);
		Robolectric.buildActivity(Login_Activity.class).setup();
		next(MainActivity.class);
	}

	@Test
	public void newerReleaseOffersUpdate() {
		// Type 1 is the optional update: its dialog has a cancel button, and tapping cancel goes
		// on to login. Type 2, below, has no cancel, and its confirm opens the download url and
		// finishes the welcome screen.
		AppServer.releaseVersion = "1.1";
		AppServer.releaseContent = "修复了登录问题";
		AppServer.releaseType = 1;
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		Dialog offer = newDialog(null);
		assertEquals("有新版本可以升级", text(offer, R.id.dialog_base_title_tv_custom));
		assertTrue(text(offer, R.id.dialog_base_text_tv_custom).contains("修复了登录问题"));
		// Lets more than a second of looper time pass with the dialog up. The splash delay is
		// over, yet no activity may start until cancel is tapped.
		final long shown = SystemClock.uptimeMillis();
		waitUntil(() -> SystemClock.uptimeMillis() - shown > 1000);
		assertNull(shadowOf(app()).getNextStartedActivity());
		offer.findViewById(R.id.dialog_base_confirm_btn_custom_cancel).performClick();
		assertFalse(offer.isShowing());
		next(Login_Activity.class);

		AppServer.releaseType = 2;
		Activity welcome = Robolectric.buildActivity(Welcome_Activity.class).setup().get();
		// Passing the first dialog makes newDialog wait for the one this second welcome screen
		// shows rather than return the old one.
		Dialog must = newDialog(offer);
		assertEquals("有新版本可以升级", text(must, R.id.dialog_base_title_tv));
		assertTrue(text(must, R.id.dialog_base_text_tv).contains("修复了登录问题"));
		// The forced update layout uses different view ids and has no cancel button at all.
		assertNull(must.findViewById(R.id.dialog_base_confirm_btn_custom_cancel));
		must.findViewById(R.id.dialog_base_confirm_btn).performClick();
		Intent view = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppServer.releaseUrl, view.getDataString());
		assertTrue(welcome.isFinishing());

		// A reply that lacks the download url goes on to login.
		AppServer.releaseUrl = null;
		Robolectric.buildActivity(Welcome_Activity.class).setup();
		next(Login_Activity.class);
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() throws Exception {
		JSONObject user = AppHost.register(newNumber());
		String mobile = user.getString("user_name");
		Login_Activity screen = Robolectric.buildActivity(Login_Activity.class).setup().get();
		TextView button = (TextView) screen.findViewById(R.id.login);
		// The login button is enabled only while both name and password are non-empty; clearing
		// the password disables it again.
		assertFalse(button.isEnabled());
		type(screen, R.id.password, "x");
		assertFalse(button.isEnabled());
		type(screen, R.id.name, mobile);
		assertTrue(button.isEnabled());
		type(screen, R.id.password, "");
		assertFalse(button.isEnabled());

		// A wrong password must leave the screen open, save no user and start nothing.
		assertEquals("用户名或密码错误", login(screen, mobile, "wrong"));
		assertFalse(screen.isFinishing());
		assertNull(mUserInfo.GetUserInfo(app()));
		assertNull(shadowOf(app()).getNextStartedActivity());

		// The right password saves the user as logged in, finishes login and opens MainActivity.
		assertEquals("登录成功", login(screen, mobile, user.getString("password")));
		assertLoggedIn(mobile);
		assertTrue(screen.isFinishing());
		next(MainActivity.class);
	}

	@Test
	public void registerChecksInOrderThenOpensMain() throws Exception {
		String mobile = newNumber();
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.register).performClick();
		Register_Activity screen = next(Register_Activity.class);
		// The checks run in a fixed order, each with its own toast: empty number, a ten-digit
		// number, no code requested, empty code, then agreement not ticked.
		assertEquals("请输入手机号码", tap(screen, R.id.makesure));
		type(screen, R.id.number, "1380013800");
		assertEquals("请输入正确的手机号码", tap(screen, R.id.makesure));
		type(screen, R.id.number, mobile);
		assertEquals("请获取先获取验证码", tap(screen, R.id.makesure));
		requestCode(screen, R.id.number, mobile);
		assertEquals("请输入验证码", tap(screen, R.id.makesure));
		// The code the screen received must not appear anywhere in the system log.
		assertNotLogged(screen.code);
		type(screen, R.id.code, screen.code);
		assertEquals("请确认已阅读注册协议", tap(screen, R.id.makesure));

		// Opening the agreement shows the raw agreement text in a dialog; confirming closes it and
		// ticks the checkbox.
		screen.findViewById(R.id.Agreement_text).performClick();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertEquals(agreementText(), text(agreement, R.id.dialog_base_text_tv));
		agreement.findViewById(R.id.dialog_base_confirm_btn).performClick();
		assertFalse(agreement.isShowing());
		assertTrue(((CheckBox) screen.findViewById(R.id.register_check)).isChecked());

		assertEquals("注册成功", tap(screen, R.id.makesure));
		assertLoggedIn(mobile);
		assertTrue(screen.isFinishing());
		// Registration finishes both itself and the login screen beneath it before opening
		// MainActivity.
		assertTrue(login.isFinishing());
		next(MainActivity.class);
		// The code used at registration then serves as the password for signing in.
		assertTrue(accepts(mobile, screen.code));
	}

	@Test
	public void recoverPasswordThenLogInWithIt() throws Exception {
		String mobile = AppHost.register(newNumber()).getString("user_name");
		Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.getpassword).performClick();
		GetPassword_Activity screen = next(GetPassword_Activity.class);
		requestCode(screen, R.id.name, mobile);
		type(screen, R.id.code, screen.code);
		type(screen, R.id.new_password, "pass01");
		type(screen, R.id.confirm_password, "pass02");
		// Mismatched new and confirm passwords are refused with a toast, and the screen stays.
		assertEquals("请确认两次密码输入一致", tap(screen, R.id.complete));
		type(screen, R.id.confirm_password, "pass01");
		assertEquals("重置密码成功，请使用新密码登录", tap(screen, R.id.complete));
		assertTrue(screen.isFinishing());

		// The first login screen is still alive and accepts the new password.
		assertEquals("登录成功", login(login, mobile, "pass01"));
		next(MainActivity.class);
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		JSONObject user = AppHost.register(newNumber());
		String old = user.getString("password");
		settings(signedIn(user)).findViewById(R.id.set_resetpassword).performClick();
		ResetPassword_Activity screen = next(ResetPassword_Activity.class);
		// The new password holds & and +, which would split the field or turn into a space in an
		// unencoded form body. The checks run in order: confirmation mismatch, then wrong old
		// password.
		assertEquals("请确认新密码输入一致", change(screen, old, "p&ss+01", "pass02"));
		assertEquals("原密码错误", change(screen, "wrong", "p&ss+01", "p&ss+01"));
		assertFalse(screen.isFinishing());
		assertEquals("重置密码成功", change(screen, old, "p&ss+01", "p&ss+01"));
		assertTrue(screen.isFinishing());
		assertTrue(accepts(user.getString("user_name"), "p&ss+01"));
		// The new password must not be written to the system log.
		assertNotLogged("p&ss+01");
	}

	@Test
	public void logOffReturnsToLogin() throws Exception {
		MainActivity main = signedIn(AppHost.register(newNumber()));
		Set_Activity set = settings(main);
		set.findViewById(R.id.set_logoff).performClick();
		// Log off keeps the saved UserInfo but marks it not logged in.
		assertFalse(mUserInfo.GetUserInfo(app()).isLogin());
		next(Login_Activity.class);
		// Exactly one activity starts, and both settings and main finish.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(set.isFinishing());
		assertTrue(main.isFinishing());
		// A fresh start now lands at login, because the saved user is no longer logged in.
		startsAtLogin();
	}

	/** Welcome_Activity with no newer release: after its 1 s splash the login screen shows and stays. */
	private static Login_Activity startsAtLogin() {
		// Measured in looper time, which waitUntil advances in 10 ms steps, so the 1000 ms check
		// follows the splash delay and not wall time.
		long started = SystemClock.uptimeMillis();
		Activity welcome = Robolectric.buildActivity(Welcome_Activity.class).setup().get();
		Login_Activity login = next(Login_Activity.class);
		assertTrue(SystemClock.uptimeMillis() - started >= 1000);
		assertTrue(welcome.isFinishing());
		// Nothing else may start after login, such as a second login screen.
		assertNull(shadowOf(app()).getNextStartedActivity());
		return login;
	}

	/** Waits for a dialog other than the one shown before. */
	private static Dialog newDialog(final Dialog before) {
		// Identity comparison with before keeps a dialog from an earlier step from being returned;
		// the assert fails if none appears within 10 s.
		assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before));
		return ShadowDialog.getLatestDialog();
	}

	/** Get code with an empty number, a malformed one, then a good one, which starts the countdown. */
	private static void requestCode(Activity screen, int field, String mobile) {
		// "23800138000" has eleven digits yet is refused, so the check looks at more than length.
		type(screen, field, "");
		assertEquals("请输入手机号码", tap(screen, R.id.getcode));
		type(screen, field, "23800138000");
		assertEquals("请输入正确的手机号码", tap(screen, R.id.getcode));
		type(screen, field, mobile);
		assertEquals("验证码已发送到您的手机上，请注意查看", tap(screen, R.id.getcode));
		final TextView button = (TextView) screen.findViewById(R.id.getcode);
		// After a successful send the button is disabled and counts down, its text ending in the
		// seconds suffix.
		assertFalse(button.isEnabled());
		assertTrue(waitUntil(() -> button.getText().toString().endsWith("s后重新获取")));
	}

	private static MainActivity signedIn(JSONObject user) throws Exception {
		Login_Activity screen = Robolectric.buildActivity(Login_Activity.class).setup().get();
		assertEquals("登录成功", login(screen, user.getString("user_name"), user.getString("password")));
		return next(MainActivity.class);
	}

	/** Settings, as the user reaches them: the menu, then its 设置 item. */
	private static Set_Activity settings(MainActivity main) {
		// The title's left button opens the side menu, which must be shown before its settings
		// item can be clicked.
		main.findViewById(R.id.title_leftbt).performClick();
		main.findViewById(R.id.menu_set).performClick();
		return next(Set_Activity.class);
	}

	private static String login(Activity screen, String name, String password) {
		type(screen, R.id.name, name);
		type(screen, R.id.password, password);
		return tap(screen, R.id.login);
	}

	private static String change(Activity screen, String old, String password, String confirm) {
		type(screen, R.id.old_password, old);
		type(screen, R.id.new_password, password);
		type(screen, R.id.conform_password, confirm);
		return tap(screen, R.id.reset_complete);
	}

	private static void assertLoggedIn(String mobile) {
		UserInfo saved = mUserInfo.GetUserInfo(app());
		assertEquals(mobile, saved.getUser_name());
		assertTrue(saved.isLogin());
	}

	/**
	 * Signs in directly against the server, not through the app. The password is URL-encoded,
	 * while the name is sent as is.
	 */
	private static boolean accepts(String name, String password) throws Exception {
		return AppHost.post("http://d.example/ecmobile/controller/signin.php",
				"user_name=" + name + "&password=" + URLEncoder.encode(password, "UTF-8")).getBoolean("success");
	}

	/** Fails when a line of the system log holds the text. */
	private static void assertNotLogged(String secret) {
		// Every log line is checked, and the failure message carries the tag to show where the
		// line came from.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.tag + ": " + item.msg, item.msg != null && item.msg.contains(secret));
	}

	/**
	 * Read as UTF-8 so that it can be compared exactly with the dialog text.
	 */
	private static String agreementText() throws Exception {
		try (InputStream in = app().getResources().openRawResource(R.raw.agreement)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
			for (int n; (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			return bytes.toString("UTF-8");
		}
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the text of the toast the click raises, or null when none appears within 10 s.
	 */
	private static String tap(final Activity screen, final int id) {
		return toastAfter(() -> screen.findViewById(id).performClick());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Each call yields a new number, unique across all tests in this JVM.
	 */
	private static String newNumber() {
		return String.valueOf(numbers.incrementAndGet());
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
