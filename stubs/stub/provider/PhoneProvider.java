/*
 * Stands in for the phone's Contacts (com.android.contacts) and CallLog (call_log) providers, for
 * tests and the start. It serves only the URIs, columns and selections that PhoneTool uses.
 * Register one instance per authority; both share one SQLite file:
 *   Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts");
 *   Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
 */
package stub.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PhoneProvider extends ContentProvider
{
	private static final String CONTACTS = "com.android.contacts";
	private static final String CALL_LOG = "call_log";

	private static final String NAME_TYPE = "vnd.android.cursor.item/name";
	private static final String PHONE_TYPE = "vnd.android.cursor.item/phone_v2";
	private static final String PHOTO_TYPE = "vnd.android.cursor.item/photo";

	private static final int RAW_CONTACTS = 1;
	private static final int RAW_CONTACT_ID = 2;
	private static final int DATA = 3;
	private static final int PHONES = 4;
	private static final int PHONES_FILTER = 5;
	private static final int CONTACT_PHOTO = 6;
	private static final int CALLS = 7;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		MATCHER.addURI(CONTACTS, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(CONTACTS, "raw_contacts/#", RAW_CONTACT_ID);
		MATCHER.addURI(CONTACTS, "data", DATA);
		MATCHER.addURI(CONTACTS, "data/phones", PHONES);
		MATCHER.addURI(CONTACTS, "data/phones/filter/*", PHONES_FILTER);
		MATCHER.addURI(CONTACTS, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(CALL_LOG, "calls", CALLS);
	}

	private SQLiteOpenHelper helper;

	private static class Helper extends SQLiteOpenHelper
	{
		Helper(Context context)
		{
			// The same file name for both instances, so contacts and calls are one database.
			super(context, "phone_provider.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
			db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
					+ " mimetype TEXT, data1 TEXT, data2 TEXT, data15 BLOB, sort_key TEXT)");
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
					+ " type INTEGER, date INTEGER, duration INTEGER)");
			// One row per phone row; a raw contact is its own contact. The name is the display name
			// written on update, else the given name written on insert; sort_key is that name's; photo_id
			// is the last photo row.
			db.execSQL("CREATE VIEW phones AS SELECT p._id AS _id,"
					+ " p.raw_contact_id AS raw_contact_id, p.raw_contact_id AS contact_id, p.mimetype AS mimetype,"
					+ " p.data1 AS data1, p.data2 AS data2,"
					+ " (SELECT COALESCE(n.data1, n.data2) FROM data n WHERE n.raw_contact_id = p.raw_contact_id"
					+ " AND n.mimetype = '" + NAME_TYPE + "' ORDER BY n._id LIMIT 1) AS display_name,"
					+ " (SELECT n.sort_key FROM data n WHERE n.raw_contact_id = p.raw_contact_id"
					+ " AND n.mimetype = '" + NAME_TYPE + "' ORDER BY n._id LIMIT 1) AS sort_key,"
					+ " (SELECT MAX(f._id) FROM data f WHERE f.raw_contact_id = p.raw_contact_id"
					+ " AND f.mimetype = '" + PHOTO_TYPE + "') AS photo_id"
					+ " FROM data p JOIN raw_contacts r ON r._id = p.raw_contact_id WHERE p.mimetype = '" + PHONE_TYPE + "'");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}

	@Override
	public boolean onCreate()
	{
		helper = new Helper(getContext());
		return true;
	}

	// Both instances open one file: the first to get here creates it, the other then finds it made.
	private SQLiteDatabase db()
	{
		synchronized (PhoneProvider.class)
		{
			return helper.getWritableDatabase();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Sort orders pass through: Robolectric's SQLite knows the LOCALIZED collation.
		SQLiteDatabase db = db();
		switch (MATCHER.match(uri))
		{
		case DATA:
			return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONES:
			return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
		case PHONES_FILTER:
			return db.query("phones", projection, "data1 = ?", new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
		case CONTACT_PHOTO:
			// The thumbnail that Contacts.openContactPhotoInputStream reads (projection [data15]).
			return db.query("data", projection, "raw_contact_id = ? AND mimetype = ?",
					new String[] { uri.getPathSegments().get(1), PHOTO_TYPE }, null, null, "_id DESC", "1");
		case CALLS:
			return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		String table;
		switch (MATCHER.match(uri))
		{
		case RAW_CONTACTS:
			table = "raw_contacts";
			break;
		case DATA:
			table = "data";
			break;
		case CALLS:
			table = "calls";
			break;
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
		long id = db().insert(table, "_id", values);
		if (table.equals("data"))
			sortKeys();
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		switch (MATCHER.match(uri))
		{
		case DATA:
			int count = db().update("data", values, selection, selectionArgs);
			sortKeys();
			return count;
		case CALLS:
			return db().update("calls", values, selection, selectionArgs);
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = db();
		switch (MATCHER.match(uri))
		{
		case RAW_CONTACT_ID:
			// Deleting a raw contact deletes its data rows too.
			String[] id = { uri.getLastPathSegment() };
			db.delete("data", "raw_contact_id = ?", id);
			return db.delete("raw_contacts", "_id = ?", id);
		case CALLS:
			return db.delete("calls", selection, selectionArgs);
		default:
			throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}

	/**
	 * Sets each name row's sort key as a Chinese phone keeps it: the name with its Chinese characters
	 * spelled in upper-case pinyin (张三 gives "ZHANG SAN"), so contacts sort by pinyin.
	 */
	private void sortKeys()
	{
		SQLiteDatabase db = db();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		Cursor names = db.query("data", new String[] { "_id", "COALESCE(data1, data2)" }, "mimetype = ?",
				new String[] { NAME_TYPE }, null, null, null);
		while (names.moveToNext())
		{
			String name = names.getString(1);
			StringBuilder key = new StringBuilder();
			for (int i = 0; name != null && i < name.length(); i++)
			{
				String[] pinyin = null;
				try
				{
					pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(i), format);
				}
				catch (Exception e)
				{
				}
				if (pinyin != null && pinyin.length > 0)
					key.append(' ').append(pinyin[0]).append(' ');
				else
					key.append(name.charAt(i));
			}
			ContentValues values = new ContentValues();
			values.put("sort_key", key.toString().trim().replaceAll(" +", " "));
			db.update("data", values, "_id = ?", new String[] { names.getString(0) });
		}
		names.close();
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
