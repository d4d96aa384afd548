/*
 * Drives the main screen under Robolectric; each test starts the stub host, registers a fresh
 * random number and logs in by saving that user and building the login screen, which hands over to
 * the main activity. Helpers seed the platform call log and contacts through the content resolver,
 * press dial-pad keys, read rows back from the call-log adapter and pick entries from the latest
 * list dialog. Much of the work finishes off the main thread, so the tests wait for changes, such
 * as the adapter swapping its list, before they assert. The stub server's release version is
 * static state shared across tests and is restored after each one.
 */
package com.eltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltaria.activity.AboutOur_Activity;
import com.eltaria.activity.Call_Activity;
import com.eltaria.activity.ContactHistory_Activity;
import com.eltaria.activity.Login_Activity;
import com.eltaria.activity.MainActivity;
import com.eltaria.activity.Set_Activity;
import com.eltaria.activity.Userinfo_Activity;
import com.eltaria.adapter.Callhistory_Adapter;
import com.eltaria.http.HttpFileUpTool;
import com.eltaria.http.JsonUtil;
import com.eltaria.tool.PhoneTool;
import com.google.gson.reflect.TypeToken;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.seotech.dialog.LodingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.AppServer;

/** The main screen: side menu, dial pad, call-log page and the two ways to call. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept so tearDown can put back the release version that the update test overwrites; the field
	 * is static, so without this, tests run later in the same JVM would still see the newer
	 * release.
	 */
	private static final String RELEASE = AppServer.releaseVersion;
	/**
	 * The two choices the call dialog offers, in this order; the tests pick index 0 for the call
	 * through the service and index 1 for a plain phone call.
	 */
	private static final String[] CALL_WAYS = { "米Call免费拨打", "手机拨打" };
	/**
	 * Dial-pad key ids indexed by digit, so KEYS[c - '0'] maps a character '0' to '9' to its key;
	 * '*' and '#' have their own ids, chosen in dial.
	 */
	private static final int[] KEYS = { R.id.dialing0, R.id.dialing1, R.id.dialing2, R.id.dialing3,
			R.id.dialing4, R.id.dialing5, R.id.dialing6, R.id.dialing7, R.id.dialing8, R.id.dialing9 };

	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		AppHost.start();
		// Eight random digits, zero padded, follow 186 to make an 11-digit number; for example, 42
		// gives 18600000042, so tests seldom share an account on the host.
		user = AppHost.register(String.format("186%08d", new Random().nextInt(100000000)));
	}

	@After
	public void tearDown() {
		AppServer.releaseVersion = RELEASE;
	}

	@Test
	public void mainScreenShowsCallLogDialPadAndSideMenu() throws Exception {
		MainActivity main = login(user);
		// The call-log page is page 0, and it opens with both the list and the dial pad showing.
		assertEquals(0, pager(main).getCurrentItem());
		assertTrue(main.findViewById(R.id.call_history_lisview).isShown());
		assertTrue(main.findViewById(R.id.calldialingview).isShown());

		// The side menu starts closed, and the left title button opens it.
		assertFalse(main.findViewById(R.id.menu_set).isShown());
		click(main, R.id.title_leftbt);
		assertTrue(main.findViewById(R.id.menu_set).isShown());
		assertEquals("米call", text(main, R.id.menu_name));
		assertEquals(user.getString("user_name"), text(main, R.id.menu_number));

		click(main, R.id.menu_userinfo);
		// started pops the next started intent, so each check here sees the intent from the click
		// just before it.
		assertEquals(Userinfo_Activity.class.getName(), started(main).getComponent().getClassName());
		click(main, R.id.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, started(main).getAction());
		click(main, R.id.menu_aboutour);
		assertEquals(AboutOur_Activity.class.getName(), started(main).getComponent().getClassName());
		click(main, R.id.menu_set);
		assertEquals(Set_Activity.class.getName(), started(main).getComponent().getClassName());
		// The loading dialog has to be checked inside the action, while it is still showing and
		// before the update toast is captured.
		assertEquals("已是最新版本", AppHost.toastAfter(() -> {
			click(main, R.id.menu_updata);
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof LodingDialog && loading.isShowing());
			assertEquals("正在检查更新…", text(loading.getWindow().getDecorView(), R.id.loading_title));
		}));

		// A named user with a head picture on the server
		String id = user.getString("user_id");
		// A 6 by 4 all-red picture; its width and first pixel are checked after the second login,
		// which ties the head that is shown to this upload.
		Bitmap head = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
		head.eraseColor(Color.RED);
		// The upload callback expects status 1.
		HttpFileUpTool.uphead(main, id, Collections.singletonMap("picture" + id, head), (i, s) -> assertEquals(1, i));
		// The setname reply carries the updated user as JSON text in data.desc, and that text is
		// parsed and used for the second login.
		JSONObject named = new JSONObject(AppHost.post("http://d.example/APP_api/userInfo.php",
				"act=setname&name=小明&user_id=" + id).getJSONObject("data").getString("desc"));
		MainActivity again = login(named);
		assertEquals("小明", text(again, R.id.menu_name));
		ImageView shown = (ImageView) again.findViewById(R.id.menu_userhead);
		// The head picture loads asynchronously, so the test waits until a bitmap drawable is set.
		assertTrue(AppHost.waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable));
		Bitmap loaded = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(6, loaded.getWidth());
		assertEquals(Color.RED, loaded.getPixel(0, 0));
	}

	@Test
	public void dialPadBuildsTheNumberShownAsTitle() {
		MainActivity main = login(user);
		// '*' and '#' are typed as well, and the title keeps them as typed.
		dial(main, "13*0#");
		assertEquals("13*0#", text(main, R.id.title));
		click(main, R.id.dialing_delete);
		assertEquals("13*0", text(main, R.id.title));

		// The eject key hides the pad, and tapping the title brings it back.
		click(main, R.id.dialing_eject);
		assertFalse(main.findViewById(R.id.calldialingview).isShown());
		click(main, R.id.title);
		assertTrue(main.findViewById(R.id.calldialingview).isShown());

		// A long press on delete clears the whole number, after which the title goes back to its
		// default text and the call button only raises a toast.
		main.findViewById(R.id.dialing_delete).performLongClick();
		assertEquals("米Call", text(main, R.id.title));
		assertEquals("呼叫号码不能为空", AppHost.toastAfter(() -> click(main, R.id.im_call)));
	}

	@Test
	public void callLogShowsOneRowPerNumberNewestFirstAndDeletes() {
		long now = System.currentTimeMillis();
		// The first number is called twice: once 30.5 minutes ago and once on an older fixed day.
		// The extra half minute keeps the relative label away from a minute boundary.
		call("13800138000", "张三", now - 30 * 60000 - 30000);
		call("13800138000", "张三", day(5));
		call("13912345678", null, now - 10 * 60000 - 30000);
		call("15812345678", "李四", day(2));
		MainActivity main = login(user);
		// The two calls to the first number merge into one row that shows its newer time. Rows run
		// newest first, a fixed day shows as month-day and hour, and an unnamed number shows its
		// digits.
		assertEquals(Arrays.asList("13912345678 10分钟前", "张三 30分钟前", "李四 01-02 08:00"), rows(main));

		ListView list = list(main);
		// Long-pressing position 1, which is the merged row, and choosing delete removes both of
		// that number's call-log entries, not only the newest.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		choose(0, "删除通话记录");
		// The list reloads after the delete, so the test waits for the new rows instead of reading
		// them at once.
		assertTrue(AppHost.waitUntil(() -> rows(main).equals(Arrays.asList("13912345678 10分钟前", "李四 01-02 08:00"))));
		assertEquals(0, calls("13800138000"));
		assertEquals(1, calls("15812345678"));
	}

	@Test
	public void padDigitsFilterTheCallLog() {
		call("13800138000", "张三", day(3));
		call("13912345678", null, day(2));
		call("15812345678", "李四", day(1));
		MainActivity main = login(user);
		String zhang = "张三 01-03 08:00";
		String[][] cases = { { "1391", "13912345678 01-02 08:00" }, // number digits
				{ "97", zhang }, // keypad digits of the pinyin initials zs
				{ "94264726", zhang }, // keypad digits of the full pinyin zhangsan
				{ "666" } }; // no match
		// Each case types its digits and expects only the listed rows, then clears the number with
		// a long press and checks that all three rows come back before the next case.
		for (String[] c : cases) {
			dial(main, c[0]);
			// c[0] names the failing case, and subList(1, length) is empty for the no-match case.
			assertEquals(c[0], Arrays.asList(c).subList(1, c.length), rows(main));
			// The clear is wrapped in settle so that the unfiltered list is in place before the
			// rows are counted.
			settle(main, () -> main.findViewById(R.id.dialing_delete).performLongClick());
			assertEquals(3, rows(main).size());
		}
	}

	@Test
	public void bottomBarAndSwipesSwitchPagesAndTitle() {
		MainActivity main = login(user);
		dial(main, "13");
		RadioButton contacts = (RadioButton) main.findViewById(R.id.bar_contact);
		// The bottom bar is driven with a single ACTION_DOWN touch rather than a click.
		touch(contacts);
		assertEquals(1, pager(main).getCurrentItem());
		// Away from the call page, the title shows its default text and the pad hides; the typed
		// number is kept and returns with page 0.
		assertEquals("米Call", text(main, R.id.title));
		assertTrue(contacts.isChecked());
		assertFalse(main.findViewById(R.id.calldialingview).isShown());

		touch(main.findViewById(R.id.bar_call));
		assertEquals(0, pager(main).getCurrentItem());
		assertEquals("13", text(main, R.id.title));
		assertFalse(main.findViewById(R.id.calldialingview).isShown());
		// Touching the call button again while page 0 is already showing reopens the pad.
		touch(main.findViewById(R.id.bar_call));
		assertTrue(main.findViewById(R.id.calldialingview).isShown());

		// Setting the pager directly, as a swipe would, must update the title and the radio button
		// just as the bar does.
		pager(main).setCurrentItem(1);
		assertEquals("米Call", text(main, R.id.title));
		assertTrue(contacts.isChecked());
		pager(main).setCurrentItem(0);
		assertEquals("13", text(main, R.id.title));
		assertFalse(contacts.isChecked());
	}

	@Test
	public void callThroughTheServiceSavesTheCallbackNumber() throws Exception {
		// A contact stored for the dialled number lets the call screen show its name.
		contact("王五", "13552870000");
		MainActivity main = login(user);
		dial(main, "13552870000");
		click(main, R.id.im_call);
		choose(0, CALL_WAYS);
		Call_Activity[] call = new Call_Activity[1];
		// AppHost.next picks up the call screen that the choice started, and the success toast is
		// captured while it is built.
		assertEquals("呼叫成功", AppHost.toastAfter(() -> call[0] = AppHost.next(Call_Activity.class)));
		assertEquals("王五", text(call[0], R.id.name_calleeNbr));
		assertEquals("13552870000", text(call[0], R.id.number_calleeNbr));
		// The hint has a fixed start followed by an opening parenthesis, and it is filled in
		// later, so the test waits for it.
		assertTrue(AppHost.waitUntil(() -> text(call[0], R.id.hint).startsWith("呼叫成功，系统正在进行回拨\n请注意接听来电(")));
		// The callback number reported by the stub server must end up in the contacts under the
		// server's callback name.
		assertTrue(AppHost.waitUntil(() -> AppServer.callbackName
				.equals(PhoneTool.getContactNameByNumber(call[0], AppServer.callbackNumber))));
	}

	@Test
	public void callThroughTheServiceRefusedOrWithoutUser() throws Exception {
		Call_Activity[] call = new Call_Activity[1];
		// With no saved user, the call screen shows a failure toast and finishes.
		assertEquals("呼叫失败，请重新登录", AppHost.toastAfter(() -> call[0] = callActivity("13552870000")));
		assertTrue(call[0].isFinishing());

		// A saved user id that the server does not know gets a different toast, and the screen
		// finishes as well.
		save(new JSONObject().put("user_id", "1").put("user_name", "18600000001"));
		assertEquals("用户不存在", AppHost.toastAfter(() -> call[0] = callActivity("13552870000")));
		assertTrue(call[0].isFinishing());
	}

	@Test
	public void aFilteredRowCallsByPhoneAndOpensItsOwnHistory() {
		call("13912345678", null, day(2));
		call("13800138000", "张三", day(1));
		MainActivity main = login(user);
		// '97' filters the list down to the one row matched through the pinyin initials, so
		// position 0 is that contact.
		dial(main, "97");
		ListView list = list(main);
		list.performItemClick(null, 0, 0);
		// Choosing the phone way starts a plain ACTION_CALL to the row's number.
		choose(1, CALL_WAYS);
		Intent dial = started(main);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800138000", dial.getDataString());
		// A fresh row view is built from the adapter so its arrow can be tapped; the arrow opens
		// the history for that number, with the number as an extra.
		list.getAdapter().getView(0, null, list).findViewById(R.id.arrow).performClick();
		Intent history = started(main);
		assertEquals(ContactHistory_Activity.class.getName(), history.getComponent().getClassName());
		assertEquals("13800138000", history.getStringExtra("number"));
	}

	@Test
	public void updateCheckFromTheMenuOffersANewerRelease() {
		// A release version far above the app's own makes the server offer an update; tearDown
		// restores the old value.
		AppServer.releaseVersion = "99.0";
		MainActivity main = login(user);
		click(main, R.id.title_leftbt);
		click(main, R.id.menu_updata);
		// Waits until the loading dialog is no longer the latest dialog and the one that replaced
		// it is showing.
		assertTrue(AppHost.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LodingDialog)
				&& ShadowDialog.getLatestDialog().isShowing()));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("有新版本可以升级", text(dialog, R.id.dialog_base_title_tv_custom));
		assertEquals("升级内容：\n" + AppServer.releaseContent, text(dialog, R.id.dialog_base_text_tv_custom));
	}

	/** Saves the user as logged in and opens the login screen, which goes on to the main screen. */
	private static MainActivity login(JSONObject info) {
		save(info);
		Robolectric.buildActivity(Login_Activity.class).setup();
		MainActivity main = AppHost.next(MainActivity.class);
		// A non-null list means the first call-log load has finished; every test that reads rows
		// relies on this wait.
		assertTrue("call log not loaded", AppHost.waitUntil(() -> adapter(main).getmList() != null));
		return main;
	}

	private static void save(JSONObject info) {
		// Gson, through a TypeToken, turns the JSON into a UserInfo, which is marked as logged in
		// and stored where the app reads the current user.
		UserInfo saved = JsonUtil.instance().fromJson(info.toString(), new TypeToken<UserInfo>() {
		}.getType());
		saved.setLogin(true);
		mUserInfo.SaveUserInfo(RuntimeEnvironment.getApplication(), saved);
	}

	private static Call_Activity callActivity(String number) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Call_Activity.class);
		// The callee number goes in as the calleeNbr extra, and setup runs the activity through
		// create, start and resume.
		return Robolectric.buildActivity(Call_Activity.class, intent.putExtra("calleeNbr", number)).setup().get();
	}

	/** Presses the keys one by one, each time until the call log shows its filtered rows, as a person types. */
	private static void dial(MainActivity main, String digits) {
		// '*' and '#' map to the keys with ids 10 and 11, and every other character is taken as a
		// digit.
		for (char c : digits.toCharArray())
			settle(main, () -> click(main, c == '*' ? R.id.dialing10 : c == '#' ? R.id.dialing11 : KEYS[c - '0']));
	}

	private static void settle(MainActivity main, Runnable action) {
		// The list is captured before the action, and the wait compares by reference, so it ends
		// only when getmList returns a different object, not when the old list changes in place.
		Object before = adapter(main).getmList();
		action.run();
		assertTrue(AppHost.waitUntil(() -> adapter(main).getmList() != before));
	}

	/** Checks the latest list dialog offers exactly these choices and picks one. */
	private static void choose(int position, String... choices) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.listview_item);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(String.valueOf(list.getAdapter().getItem(i)));
		assertEquals(Arrays.asList(choices), shown);
		// The same number is passed as both the position and the row id.
		list.performItemClick(null, position, position);
	}

	/** Name and time of each row the call-log list shows. */
	private static List<String> rows(MainActivity main) {
		ListView list = list(main);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter, so rows can be read even though the
			// list has not laid them out.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.name) + " " + text(row, R.id.time));
		}
		return rows;
	}

	private static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.call_history_lisview);
	}

	private static Callhistory_Adapter adapter(MainActivity main) {
		return (Callhistory_Adapter) list(main).getAdapter();
	}

	private static ViewPager pager(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.viewpager);
	}

	private static void call(String number, String name, long date) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		// A null name leaves the row with no cached name, which makes the list show the number
		// itself.
		values.put(CallLog.Calls.CACHED_NAME, name);
		// Every seeded call is outgoing and 60 seconds long; only the number, name and time vary.
		values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, 60);
		resolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	private static int calls(String number) {
		// Counts the call-log entries with exactly this number; the deletion check uses it.
		try (Cursor cursor = resolver().query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + " = ?",
				new String[] { number }, null)) {
			return cursor.getCount();
		}
	}

	private static void contact(String name, String number) {
		// Inserts an empty raw contact, then a name row and a phone row that both point at its id
		// through RAW_CONTACT_ID.
		long raw = ContentUris.parseId(resolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
		String[][] rows = { { StructuredName.CONTENT_ITEM_TYPE, name }, { Phone.CONTENT_ITEM_TYPE, number } };
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, raw);
			values.put(Data.MIMETYPE, row[0]);
			values.put(Data.DATA1, row[1]);
			resolver().insert(Data.CONTENT_URI, values);
		}
	}

	/** 08:00 on the given day of January 2015, local time. */
	private static long day(int day) {
		// GregorianCalendar counts months from 0, so 0 is the first month.
		return new GregorianCalendar(2015, 0, day, 8, 0).getTimeInMillis();
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent, at (1, 1) with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
