/*
 * Robolectric tests for the contact and call history screens. They run against PhoneProvider under
 * the contacts and call log authorities, wrapped by WatchedProvider, which records every cursor it
 * returns and can refuse inserts. setUp saves a logged-in user so MainActivity opens, clears the
 * recorded cursors, resets refuse, and creates a bare host activity for direct PhoneTool calls.
 * Tests seed data through PhoneTool.addContact and direct call log inserts, drive the screens,
 * then check list rows as text, photos by their centre pixel colour, started intents and stored
 * provider rows. openCursors, run after a screen or lookup has finished, checks that every cursor
 * was closed.
 */
package com.eltaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltaria.activity.AddContact_Activity;
import com.eltaria.activity.Call_Activity;
import com.eltaria.activity.ContactHistory_Activity;
import com.eltaria.activity.MainActivity;
import com.eltaria.http.JsonUtil;
import com.eltaria.tool.PhoneTool;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stub.provider.PhoneProvider;

/** The contacts page, a number's history, adding and editing a contact, PhoneTool on the phone's providers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * Opaque colours for one-colour test photos; a photo is recognised only by its centre pixel.
	 */
	private static final int RED = 0xFFCC3333, BLUE = 0xFF3366CC;
	/**
	 * Dial pad key ids indexed by digit, so KEYS[digit - '0'] taps that digit.
	 */
	private static final int[] KEYS = { R.id.dialing0, R.id.dialing1, R.id.dialing2, R.id.dialing3,
			R.id.dialing4, R.id.dialing5, R.id.dialing6, R.id.dialing7, R.id.dialing8, R.id.dialing9 };
	private final Context app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private Activity host;
	private MainActivity main;

	@Before
	public void setUp() {
		AppHost.start();
		UserInfo user = JsonUtil.instance().fromJson("{\"user_id\":\"1\",\"user_name\":\"13900000001\",\"name\":\"老王\"}",
				UserInfo.class);
		user.setLogin(true);
		mUserInfo.SaveUserInfo(app, user);
		// These fields are static and outlive a test, so they are reset before the providers are
		// registered again.
		WatchedProvider.cursors.clear();
		WatchedProvider.refuse = false;
		// Registered after AppHost.start, so the watched subclass serves these authorities for the
		// test.
		Robolectric.setupContentProvider(WatchedProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(WatchedProvider.class, "call_log");
		// A plain activity gives PhoneTool a context without starting any app screen.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The phone's providers, keeping each cursor they hand out, and refusing inserts while refuse is set. */
	public static class WatchedProvider extends PhoneProvider {
		/**
		 * Static, so it is shared by every registered instance; openCursors iterates it under its
		 * lock.
		 */
		static final List<Cursor> cursors = Collections.synchronizedList(new ArrayList<Cursor>());
		/**
		 * volatile, so a change made by the test thread is seen by whichever thread runs insert.
		 */
		static volatile boolean refuse;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A null Uri is what the app receives as a failed insert.
			return refuse ? null : super.insert(uri, values);
		}
	}

	@Test
	public void contactsPageListsSearchesAndOpensAHistory() {
		// Covers a Chinese name, a Latin name with a formatted +86 number, and a contact with an
		// empty number, which must not appear as a row.
		contact("张三", "13800000001", 0);
		contact("Anna", "+86 138-0000-0002", 0);
		contact("阿亮", "13800000003", 0);
		contact("无号码", "", 0);
		ListView list = contactsPage();
		View empty = main.findViewById(R.id.empty_text);
		assertEquals(View.GONE, empty.getVisibility());
		// Rows group under section letters. Both A names share one header, the Chinese name
		// sorting first, and the formatted number shows with +86, spaces and hyphens removed.
		assertEquals("A\n阿亮\n13800000003\nAnna\n13800000002\nZ\n张三\n13800000001\n", rows(list));
		EditText search = (EditText) main.findViewById(R.id.searchEdit);
		// Search matches name characters, a substring of the number and upper-case pinyin. No
		// match empties the list and shows the empty text.
		search.setText("阿");
		assertEquals("A\n阿亮\n13800000003\n", rows(list));
		search.setText("0002");
		assertEquals("A\nAnna\n13800000002\n", rows(list));
		search.setText("王");
		assertEquals("", rows(list));
		assertEquals(View.VISIBLE, empty.getVisibility());
		search.setText("ZHANG");
		assertEquals("Z\n张三\n13800000001\n", rows(list));
		// Clicking the first filtered row opens that contact's history.
		list.performItemClick(null, 0, 0);
		assertEquals("张三 13800000001", header(AppHost.next(ContactHistory_Activity.class)));
	}

	@Test
	public void contactAndCallLogRowsShowTheirOwnPhotos() {
		contact("阿亮", "13800000001", BLUE);
		contact("张三", "13800000002", 0);
		// One call per contact, so both appear in the call list too.
		long now = System.currentTimeMillis();
		call("13800000001", 1, now, 10);
		call("13800000002", 1, now - 60000, 10);
		ListView contacts = contactsPage();
		ListView calls = (ListView) main.findViewById(R.id.call_history_lisview);
		// Call rows arrive later than the page, so the test waits until both are there.
		assertTrue(AppHost.waitUntil(() -> calls.getAdapter().getCount() == 2));
		Bitmap placeholder = ((BitmapDrawable) app.getResources().getDrawable(R.drawable.contact_bg_img0)).getBitmap();
		// The first row shows its own blue photo, and the second, which has none, shows the first
		// placeholder. photos binds each row into the previous row's view, so the second row must
		// replace the reused blue photo.
		String expected = Integer.toHexString(BLUE) + " " + Integer.toHexString(centre(placeholder)) + " ";
		assertEquals(expected, photos(contacts));
		assertEquals(expected, photos(calls));
	}

	@Test
	public void historyShowsTheNumbersCallsAndOffersCallsAndMessages() throws Exception {
		contact("张三", "13800000001", RED);
		// old is a fixed past time, so its rows show a formatted date rather than a relative word.
		long now = System.currentTimeMillis(), old = 1583300000000L;
		// Types 1, 2 and 3 are incoming, outgoing and missed. Calls on the other two numbers must
		// be left out of this history.
		call("13800000001", 1, now - 5000, 125);
		call("13800000001", 3, old - 86400000, 0);
		call("13800000001", 2, old, 45);
		call("13800000009", 1, now, 3);
		call("13800000008", 2, now, 61);
		ContactHistory_Activity history = history("13800000001");
		assertEquals("张三 13800000001", header(history));
		assertEquals(RED, centre((ImageView) history.findViewById(R.id.photo_bg)));
		ListView list = (ListView) history.findViewById(R.id.listview);
		// Waits for rows beyond the headers, then requires every query cursor to be closed.
		assertTrue(AppHost.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
		assertEquals(0, openCursors());
		SimpleDateFormat day = new SimpleDateFormat("MM-dd HH:mm");
		// Rows run newest first. The call from 5 s ago shows the relative word, with 125 s as 2
		// minutes 5 seconds. Next comes the old outgoing 45 s call, then the missed call a day
		// earlier with no duration.
		assertEquals("13800000001\n刚刚\t\t呼入2分5秒\n13800000001\n" + day.format(new Date(old)) + "\t\t呼出45秒\n13800000001\n"
				+ day.format(new Date(old - 86400000)) + "\t\t未接\n", rows(list));

		// Builds the first row after the headers to reach its call and message buttons.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// Each call button offers two ways. Way 1 dials through the system; way 0 opens
		// Call_Activity with the number as calleeNbr.
		Intent phone = callWay(history.findViewById(R.id.head_call), 1);
		assertEquals(Intent.ACTION_CALL, phone.getAction());
		assertEquals("tel:13800000001", phone.getDataString());
		Intent free = callWay(row.findViewById(R.id.call), 0);
		assertEquals(Call_Activity.class.getName(), free.getComponent().getClassName());
		assertEquals("13800000001", free.getStringExtra("calleeNbr"));
		// Both message buttons open an SMS compose intent for the number.
		for (View message : new View[] { history.findViewById(R.id.head_sendmessage), row.findViewById(R.id.message) }) {
			message.performClick();
			Intent sms = shadowOf(history).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:13800000001", sms.getDataString());
		}

		// A number that is not a contact shows twice; saved as a contact under a corrected number, the
		// screen reloads for that number, with the name and a placeholder photo.
		history = Robolectric.buildActivity(ContactHistory_Activity.class,
				new Intent(app, ContactHistory_Activity.class).putExtra("number", "13800000009")).setup().get();
		assertEquals("13800000009 13800000009", header(history));
		history.findViewById(R.id.title_rightbt).performClick();
		// The edit screen is started for a result with request code 10001, and the history reloads
		// when that result comes back.
		ShadowActivity.IntentForResult edit = shadowOf(history).getNextStartedActivityForResult();
		assertEquals(AddContact_Activity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(10001, edit.requestCode);
		AddContact_Activity add = Robolectric.buildActivity(AddContact_Activity.class, edit.intent).setup().get();
		assertEquals("13800000009", text(add, R.id.number));
		((EditText) add.findViewById(R.id.name)).setText("李四");
		((EditText) add.findViewById(R.id.number)).setText("13800000008");
		save(add);
		// Robolectric does not pass the edit screen's result to the history, so the test hands it
		// over through receiveResult.
		shadowOf(history).receiveResult(edit.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals("李四 13800000008", header(history));
		ListView reloaded = (ListView) history.findViewById(R.id.listview);
		// The reloaded list must show only the outgoing 61 s call on the new number, formatted as
		// 1 minute 1 second.
		assertTrue(AppHost.waitUntil(() -> rows(reloaded).equals("13800000008\n刚刚\t\t呼出1分1秒\n")));
		ImageView photo = (ImageView) history.findViewById(R.id.photo_bg);
		// With no photo the header shows one of the placeholders, so its centre colour must be one
		// of theirs; the commas stop a partial hex match.
		assertTrue(placeholders().contains("," + Integer.toHexString(centre(photo)) + ","));
		// The header photo's height is 0.618 of the screen width, truncated to int.
		assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels * 0.618), photo.getLayoutParams().height);
	}

	@Test
	public void addContactFromTheDialPadStoresNameNumberAndPhoto() throws Exception {
		// A missed call on the number gives cachedName a call log row to read the saved name from.
		call("13800000007", 3, System.currentTimeMillis(), 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Types the number on the dial pad, one key per digit.
		for (char digit : "13800000007".toCharArray())
			main.findViewById(KEYS[digit - '0']).performClick();
		main.findViewById(R.id.title_rightbt).performClick();
		AddContact_Activity add = AppHost.next(AddContact_Activity.class);
		EditText name = (EditText) add.findViewById(R.id.name), number = (EditText) add.findViewById(R.id.number);
		View save = add.findViewById(R.id.save);
		assertEquals("添加联系人", text(add, R.id.title));
		assertEquals("13800000007", number.getText().toString());
		// Save is enabled only while both name and number are non-empty.
		assertFalse(save.isEnabled());
		name.setText("王五");
		assertTrue(save.isEnabled());
		number.setText("");
		assertFalse(save.isEnabled());
		number.setText("13800000007");
		assertTrue(save.isEnabled());
		pick(add, BLUE);
		assertEquals(BLUE, centre((ImageView) add.findViewById(R.id.add_img)));
		// With inserts refused, save shows a failure toast and hides its progress dialog. The
		// screen stays open and clickable for another try.
		WatchedProvider.refuse = true;
		assertEquals("保存失败", AppHost.toastAfter(save::performClick));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(save.isClickable());
		assertFalse(add.isFinishing());
		WatchedProvider.refuse = false;
		save(add);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("13800000007", shadowOf(add).getResultIntent().getStringExtra("number"));
		// Raw contact id 1, as the first contact added in this test, with the picked blue photo.
		assertEquals("王五 1 " + Integer.toHexString(BLUE) + "\n", stored("13800000007"));
		// Saving also writes the name into the call log's cached name for the number.
		assertEquals("王五", cachedName("13800000007"));
	}

	@Test
	public void editContactUpdatesTheSameContact() throws Exception {
		// Two contacts, so the test can check that the edit touches only the first.
		contact("赵六", "13700000004", RED);
		contact("孙七", "13700000005", 0);
		ContactHistory_Activity history = history("13700000004");
		history.findViewById(R.id.title_rightbt).performClick();
		// The history's edit intent opens AddContact_Activity in edit mode, filled with the
		// contact's name and photo.
		AddContact_Activity edit = Robolectric.buildActivity(AddContact_Activity.class,
				shadowOf(history).getNextStartedActivityForResult().intent).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.name);
		assertEquals("编辑联系人", text(edit, R.id.title));
		assertEquals("赵六", name.getText().toString());
		assertEquals(RED, centre((ImageView) edit.findViewById(R.id.add_img)));
		name.setText("赵老六");
		pick(edit, BLUE);
		save(edit);
		// Editing must close every cursor, keep raw id 1 with the new name and photo, leave the
		// second contact untouched and add no phone rows.
		assertEquals(0, openCursors());
		assertEquals("赵老六 1 " + Integer.toHexString(BLUE) + "\n", stored("13700000004"));
		assertEquals("孙七 2 -\n", stored("13700000005"));
		assertEquals(2, phoneRows());
	}

	@Test
	public void phoneToolLooksUpAndDeletesThroughTheProviders() {
		// Logged before the contacts exist, so its cached name can only come from PhoneTool's work
		// afterwards.
		call("13800000001", 1, System.currentTimeMillis(), 10);
		contact("张三", "13800000001", RED);
		contact("李四", "13800000002", 0);
		assertEquals("张三", PhoneTool.getContactNameByNumber(host, "13800000001"));
		assertNull(PhoneTool.getContactNameByNumber(host, "13800000009"));
		assertEquals(RED, centre(PhoneTool.getContactHighPhoto("13800000001", host)));
		// A contact with no photo and an unknown number both give null.
		assertNull(PhoneTool.getContactHighPhoto("13800000002", host));
		assertNull(PhoneTool.getContactHighPhoto("13800000009", host));
		assertEquals(0, openCursors());
		assertEquals("张三", cachedName("13800000001"));
		// Deleting raw id 1 removes only that contact and blanks its cached name in the call log
		// to an empty string.
		assertTrue(new PhoneTool().DeleteContactById(host, 1, "13800000001"));
		assertNull(PhoneTool.getContactNameByNumber(host, "13800000001"));
		assertEquals("李四", PhoneTool.getContactNameByNumber(host, "13800000002"));
		assertEquals("", cachedName("13800000001"));
	}

	/**
	 * Colour 0 means no photo; the add must report success.
	 */
	private void contact(String name, String number, int colour) {
		assertTrue(new PhoneTool().addContact(host, name, number, colour == 0 ? null : picture(colour)));
	}

	/**
	 * Writes a call log row straight through the resolver, without any app code.
	 */
	private void call(String number, int type, long date, long duration) {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, duration);
		resolver.insert(CallLog.Calls.CONTENT_URI, values);
	}

	/** Opens MainActivity's contacts page and waits for its contacts. */
	private ListView contactsPage() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Page index 1 of the main pager holds the contacts list.
		main.mview.viewpager.setCurrentItem(1);
		// The list view may not exist until its page is built, so the wait checks for it before
		// counting rows.
		assertTrue(AppHost.waitUntil(() -> main.findViewById(R.id.list_view) != null
				&& ((ListView) main.findViewById(R.id.list_view)).getAdapter().getCount() > 0));
		return (ListView) main.findViewById(R.id.list_view);
	}

	/** A contact's history, opened from the contacts page. */
	private ContactHistory_Activity history(String number) {
		ListView list = contactsPage();
		((EditText) main.findViewById(R.id.searchEdit)).setText(number);
		list.performItemClick(null, 0, 0);
		return AppHost.next(ContactHistory_Activity.class);
	}

	/** Texts of a list's rows below its headers, as its adapter shows them. */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Starts after the header views, since the adapter counts headers as positions.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
			out.append(AppHost.texts(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/** Centre colour of each row's photo, each row bound into the view of the row before it, as a scrolled list reuses them. */
	private static String photos(ListView list) {
		StringBuilder out = new StringBuilder();
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing the previous row as convertView reproduces view reuse; the first call gets
			// null.
			row = list.getAdapter().getView(i, row, list);
			out.append(Integer.toHexString(centre((ImageView) row.findViewById(R.id.image_view)))).append(' ');
		}
		return out.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String header(Activity history) {
		return text(history, R.id.name_head) + " " + text(history, R.id.number_head);
	}

	/** Taps a call button, checks the two ways offered and picks one; returns what it starts. */
	private Intent callWay(View button, int way) {
		button.performClick();
		// The ways come from the list in the latest dialog.
		ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_item);
		assertEquals("米Call免费拨打\n手机拨打\n", rows(ways));
		// way serves as both the position and the id of the clicked item.
		ways.performItemClick(null, way, way);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Answers the photo picker with a one-colour PNG file. */
	private static void pick(Activity activity, int colour) throws Exception {
		activity.findViewById(R.id.add_img).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		// The PNG is written to the cache dir and reaches the activity as a file Uri, through the
		// same result path the picker would use.
		File file = new File(activity.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(colour).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Taps save, expects the 1007 toast and the screen to close. */
	private static void save(final Activity activity) {
		assertEquals("保存成功", AppHost.toastAfter(() -> activity.findViewById(R.id.save).performClick()));
		assertTrue(activity.isFinishing());
	}

	/** Name, raw id and photo colour of each contact holding the number, as the provider keeps them. */
	private String stored(String number) {
		StringBuilder out = new StringBuilder();
		// CONTACT_ID is needed for the photo lookup, while RAW_CONTACT_ID is what gets printed.
		try (Cursor c = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.RAW_CONTACT_ID, Phone.CONTACT_ID },
				Phone.NUMBER + " = ?", new String[] { number }, null)) {
			while (c.moveToNext()) {
				// A contact with no photo gives a null stream, decodeStream then gives null, and
				// the row prints "-".
				Bitmap photo = BitmapFactory.decodeStream(Contacts.openContactPhotoInputStream(resolver,
						ContentUris.withAppendedId(Contacts.CONTENT_URI, c.getLong(2))));
				out.append(c.getString(0)).append(' ').append(c.getLong(1)).append(' ')
						.append(photo == null ? "-" : Integer.toHexString(centre(photo))).append('\n');
			}
		}
		return out.toString();
	}

	/** Cursors the providers handed out that are still open. */
	private static int openCursors() {
		int open = 0;
		// Iterating a synchronizedList needs its lock held explicitly.
		synchronized (WatchedProvider.cursors) {
			for (Cursor cursor : WatchedProvider.cursors)
				if (!cursor.isClosed())
					open++;
		}
		return open;
	}

	private int phoneRows() {
		try (Cursor c = resolver.query(Phone.CONTENT_URI, null, null, null, null)) {
			return c.getCount();
		}
	}

	private String cachedName(String number) {
		try (Cursor c = resolver.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.CACHED_NAME },
				CallLog.Calls.NUMBER + " = ?", new String[] { number }, null)) {
			// Requires a call log row for the number and returns the cached name of the first one.
			assertTrue(c.moveToFirst());
			return c.getString(0);
		}
	}

	/** Centre colours of contact_bg_img0..12, as ",c0,c1,...,". */
	private String placeholders() {
		StringBuilder out = new StringBuilder(",");
		// Covers contact_bg_img0 through contact_bg_img12, 13 in all. Commas on both sides let
		// contains match whole entries only.
		for (int i = 0; i <= 12; i++) {
			int id = app.getResources().getIdentifier("contact_bg_img" + i, "drawable", app.getPackageName());
			out.append(Integer.toHexString(centre(((BitmapDrawable) app.getResources().getDrawable(id)).getBitmap()))).append(',');
		}
		return out.toString();
	}

	private static Bitmap picture(int colour) {
		// Every pixel has the same colour, so centre reads it at (32, 16).
		Bitmap picture = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		return picture;
	}

	private static int centre(ImageView view) {
		return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	private static int centre(Bitmap bitmap) {
		// Integer halves: a 64 x 32 bitmap is read at (32, 16).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
