/*
 * Reads and writes the device's contacts and call log through the ContentResolver. Lookups match a
 * phone number exactly against the Phone table and turn rows into Contact, History or ContactItem
 * objects, decoding photos where a contact has one. The call-log loaders and the full-contact
 * loader query on a new thread and hand their lists back on the UI thread through the callback
 * interfaces. Writes go through raw contacts: addContact either builds a new raw contact with
 * name, phone and photo rows or passes the existing raw id to updataContactBy_Raw_Id. Each name it
 * writes is also copied into the call log's cached names.
 */
package com.eltaria.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.eltaria.searchtool.MyHanziToPinyin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.alpha.ChineseToLetter;
import net.alpha.ContactItem;
import net.alpha.Utils;

public class PhoneTool 
{
	/**
	 * Column order here fixes the cursor indexes: 0 display name, 1 number, 2 photo id, 3 contact
	 * id, 4 raw contact id. Index 4 has no constant and is read as a literal further down, so
	 * reordering this array also breaks those reads.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
		Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID,Phone.RAW_CONTACT_ID };
	/** 联系人显示名称 **/
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/** 电话号码 **/
	private static final int PHONES_NUMBER_INDEX = 1;
	/** 头像ID **/
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	/** 联系人的ID **/
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	/**
	 * 根据电话获取联系人姓名
	 * */
	public static String getContactNameByNumber(Activity activity, String number)
	{
		// Returns the display name from the first Phone row whose stored number equals the
		// argument exactly, or null when none matches. A number saved with different spacing or a
		// prefix will not match.
		String name = null;
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? ";
		String[] selectionArgs = {String.valueOf(number)};
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, selection, selectionArgs, null);
		if (cursor.moveToFirst())
		{
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
	
	@SuppressLint("NewApi")
	public static Bitmap getContactHighPhoto(String phone, Activity activity)
	{
		Bitmap photo_bitmap = null;
		// The phones filter URI lets the provider do its own number lookup, unlike the
		// exact-equality selection used elsewhere in this class. Only the first matching row's
		// contact id is used.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + phone);
		ContentResolver resolver = activity.getContentResolver();

		Cursor cursor = resolver.query(uri, new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, null, null, null);
		// getCount is checked before moveToFirst, so an unknown number leaves photo_bitmap null.
		// The cursor is closed on both branches.
		if(cursor.getCount() != 0 && cursor.moveToFirst())
		{
			long contact_id = cursor.getLong(0);
			Uri photo_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact_id);
			// Passing true asks for the high-resolution photo where one exists. The stream is
			// closed once decoding is done.
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(), photo_uri,true);
			photo_bitmap = BitmapFactory.decodeStream(input);
			if (input != null)
			{
				try { input.close(); } catch (IOException e) { }
			}
			cursor.close();
		}
		else
		{
			cursor.close();
		}
		return photo_bitmap;
	}
	
	public static Bitmap getContactPhotoByNumber(ContentResolver resolver,String phoneNumber)
	{
		// Unlike getContactHighPhoto, this matches the stored number exactly and opens the default
		// photo stream of the first matching contact. bmp stays null when no row matches.
		Bitmap bmp = null;
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;       
    	// 查询的字段
    	String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID};  
    	// 删选条件           
    	String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? ";
    	// 删选条件参数       
    	String[] selectionArgs = {String.valueOf(phoneNumber)};       

    	Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);  
		if (cursor.moveToFirst()) 
		{
			long contact_id = cursor.getLong(0);
			Uri uri_person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact_id);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri_person);
			bmp = BitmapFactory.decodeStream(input);
		}
		cursor.close();
		return bmp;
	}
	
	/**
	 * Builds one History per distinct number, keeping only that number's latest call, and attaches
	 * its photo. The list goes back newest first through callback on the UI thread, while the
	 * query and photo decoding run on a new thread.
	 */
	public void getCallHistory(final Activity activity, int length, final HistoryCallback callback) {
		final ArrayList<History> mList = new ArrayList<History>();
		final HashMap<String, History> hashMap = new HashMap<String, History>();
		new Thread(new Runnable() {
			@Override
			public void run() {
			ContentResolver cr = activity.getContentResolver();
			Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI,
					new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,CallLog.Calls.TYPE, CallLog.Calls.DATE,CallLog.Calls.DURATION},
					null, null, CallLog.Calls.DATE + " COLLATE LOCALIZED asc");

			// On an empty call log isAfterLast is true right away, so the loop body never runs and
			// an empty list is delivered.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String strNumber = cursor.getString(0);		
				String strName = cursor.getString(1);
				int type = cursor.getInt(2);
				long duration = cursor.getLong(4);

				History history = new History();
				history.set_type(type);
				history.setName(strName,strNumber);
				history.setNumber(strNumber);
				history.setDuration(duration);
				// DATE holds epoch milliseconds, kept here as a string. The newest-first sort
				// below parses it back with Long.valueOf.
				history.setTime(cursor.getString(3));
				
				// Rows arrive in ascending date order, so a later put for the same number replaces
				// the older entry. For example, calls A@1000, B@2000, A@3000 leave A@3000 and
				// B@2000.
				hashMap.put(strNumber,history);									
				cursor.moveToNext();
			}
			cursor.close();
			
			// Doing the photo lookup after deduplication decodes at most one bitmap per distinct
			// number. The photo stays null when no contact row matches the number exactly.
			for (Map.Entry<String, History> map : hashMap.entrySet()) {			
				History history = map.getValue();
				Bitmap photo_bitmap = getContactPhotoByNumber(cr,history.getNumber());
				history.setPhoto(photo_bitmap);
				mList.add(history);
			}
			// 按时间倒序排列
			Collections.sort(mList, new Comparator<History>()
		    {
		        public int compare(History o1, History o2)
		        {
		        	Long acceptTime1 = Long.valueOf(o1.getTime());
		        	Long acceptTime2 = Long.valueOf(o2.getTime());
		            // Comparing the second time against the first gives descending order. With
		            // A@3000 and B@2000, compare(A, B) is negative, so A comes first.
		            return acceptTime2.compareTo(acceptTime1);
		        }
		    });
			// The list is handed over on the UI thread so the callback can touch views, and only
			// after the worker has finished filling and sorting mList.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					callback.callBack(mList);	
				}
			});
			
			}
		}).start();
	}

	//获取指定号码的通话记录
		public static void  getCallHistoryByNumber(final Activity activity, final HistoryCallback callback,final String sNumber) {
			// Delivers every call for one exact number via callback on the UI thread. Calls come
			// newest first by the query's DATE DESC order, with no deduplication and no photos.
			final ArrayList<History> mList = new ArrayList<History>();
			new Thread(new Runnable() {
				@Override
				@SuppressLint("SimpleDateFormat")
				public void run() 
				{
					ContentResolver cr = activity.getContentResolver();
					Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI,
							new String[]{CallLog.Calls.NUMBER ,CallLog.Calls.CACHED_NAME,CallLog.Calls.TYPE, CallLog.Calls.DATE,CallLog.Calls.DURATION},
									CallLog.Calls.NUMBER + "=?", new String[]{sNumber}, CallLog.Calls.DATE + " DESC");
					
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) 
					{
						String strNumber = cursor.getString(0);		
						String strName = cursor.getString(1);
						int type = cursor.getInt(2);
						long duration = cursor.getLong(4);
						History history = new History();
						history.set_type(type);
						history.setName(strName,strNumber);
						history.setNumber(strNumber);
						history.setDuration(duration);
						history.setTime(cursor.getString(3));

						mList.add(history);	
						cursor.moveToNext();
					}
					cursor.close();
					activity.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							callback.callBack(mList);	
						}
					});
				}
			}).start();
		}
	
	
	
	
	
	/**
	 * 添加联系人
	 * 
	 * @param activity
	 * @param name名字
	 * @param mobile_number电话
	 * @param sourceBitmap图片
	 * */
	public boolean addContact(Activity activity,String name, String mobile_number, Bitmap sourceBitmap) {

		// Returns true only when every provider call finishes without throwing; any exception is
		// caught and leaves false. A new raw contact is built only when getContactsByNumber finds
		// no phone row with this exact number. Otherwise the existing raw contact is updated in
		// place.
		boolean isfinish = false;
			
			Contact contact = null;
			try 
			{
				contact = getContactsByNumber(activity, mobile_number);	
				if(contact==null||contact.getPhone() == null)
				{
					ContentValues values = new ContentValues();  
			        // Inserting empty values creates a bare raw contact. Its id, parsed from the
			        // returned URI, links the name, phone and photo data rows inserted next.
			        Uri rawContactUri = activity.getContentResolver().insert(   
			                RawContacts.CONTENT_URI, values);   
			        long rawContactId = ContentUris.parseId(rawContactUri); 


			        // Each data row is skipped when its argument equals the empty string, leaving
			        // the raw contact without that field.
			        if(!"".equals(name)){ 
			            values.clear(); // 先清空ContentValues对象            
			            values.put(Data.RAW_CONTACT_ID, rawContactId);// 这里需要raw ID            
			            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE); // 内容类型            
			            values.put(StructuredName.GIVEN_NAME, name);            
			            // 向联系人URI添加联系人名字            
			            activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			        }
			        // The call log's cached name is refreshed only when a number row is written,
			        // so past calls from this number then show the new name.
			        if(!"".equals(mobile_number)){
			            values.clear();            
			            values.put(Data.RAW_CONTACT_ID, rawContactId);            
			            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);            
			            values.put(Phone.NUMBER, mobile_number);            
			            values.put(Phone.TYPE, Phone.TYPE_MOBILE);            
			            // 向联系人电话号码URI添加电话号码            
			            activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			            //更改通话记录中的姓名
			            UpdataCallLogByNumber(activity, mobile_number, name);
			        }
			        if(sourceBitmap != null)
					{
						add_photo(activity, sourceBitmap, rawContactId);
					}
				}
				else
				{
					// The raw id comes from the last matching phone row that getContactsByNumber
					// read.
					updataContactBy_Raw_Id(activity, name, mobile_number, sourceBitmap, contact.getRaw_Id());
				}
				isfinish = true;
			}
			catch (Exception e) 
			{
			}
			return isfinish;
		
	}

	/**
	 * 根据ID更改联系人
	 * */
	public boolean updataContactBy_Raw_Id(Activity activity, String name, String mobile_number, Bitmap sourceBitmap, long raw_id)
	{
		// A null argument skips that field. Each update targets the data rows of raw_id with that
		// field's MIME type, so no row is created when none exists. The phone update rewrites
		// every phone row of this raw contact. Always returns true; provider exceptions propagate
		// to the caller, and addContact catches them.
		ContentValues values = new ContentValues();
		if(name != null)
		{
			values.clear();
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
	        // Writes DISPLAY_NAME, whereas addContact inserts the name as GIVEN_NAME.
	        values.put(StructuredName.DISPLAY_NAME, name);
	        String nameSelection = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";   
	        String[] nameSelectionArgs = {String.valueOf(raw_id), StructuredName.CONTENT_ITEM_TYPE};   
	        activity.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, nameSelection, nameSelectionArgs); 
		}
		if(mobile_number != null)
		{
			// name may be null on this path; the call-log update below then writes null as the
			// cached name.
			values.clear(); 
			values.put(Phone.NUMBER, mobile_number);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);    
			String where = Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ";             
			String[] selectionArgs = { String.valueOf(raw_id),Phone.CONTENT_ITEM_TYPE };                     
			activity.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, selectionArgs);     //最终执行类似更新SQL语句: update data set data1 = mobile_number where Data.RAW_CONTACT_ID = raw_id and ContactsContract.Data.MIMETYPE = Phone.CONTENT_ITEM_TYPE;
             //通话记录中的数据库同样需要更新
             UpdataCallLogByNumber(activity, mobile_number, name);
		}
		if(sourceBitmap != null)
		{
        	// getphoto_id returns 0 when the raw contact has no photo row, which chooses an insert
        	// over an update that would match no row.
        	long photo_id = getphoto_id(activity.getContentResolver(),raw_id);
        	if(photo_id == 0)
        	{	//说明无头像
        		add_photo(activity, sourceBitmap, raw_id);
        	}
        	else
        	{	
        		//说明有头像
        		updata_photo(activity, sourceBitmap, raw_id);
        	}
		}
		    
		return true;
		
		
	}

	/**
	 * 根据联系人ID获取图片ID
	 * */
	private static long getphoto_id(ContentResolver resolver,long raw_id)
	{
		// Returns the _ID of the last photo data row found for raw_id. Returns 0 when the query
		// yields no rows or a null cursor, and callers read 0 as no photo. The value is a data row
		// id, not image data.
		long photo_id = 0;
        Uri uri  = ContactsContract.Data.CONTENT_URI;
        String phoneSelection = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";   
        
        String[] phoneSelectionArgs = { String.valueOf(raw_id),Photo.CONTENT_ITEM_TYPE };               

        Cursor phoneCursor = resolver.query(uri,new String[]{Data._ID},phoneSelection,phoneSelectionArgs,null); 							
        if (phoneCursor != null)
        {
            while (phoneCursor.moveToNext()) 
            {	
            	photo_id = phoneCursor.getLong(0);
			}
            phoneCursor.close();
		}
		else
		{
			photo_id = 0;
			
		}
        Mylog.onshow("photo_id", "photo_id==="+photo_id);
		return photo_id;
	}

	
	/**
	 * 为联系人添加头像
	 * */
	private static void add_photo(Activity activity, Bitmap sourceBitmap, long raw_id)
	{
		// Encodes the bitmap as PNG bytes and inserts them as a new Photo data row for raw_id.
		// updataContactBy_Raw_Id calls this only when getphoto_id finds no photo row.
		ContentValues values = new ContentValues();
		ByteArrayOutputStream os = new ByteArrayOutputStream();   
        // 将Bitmap压缩成PNG编码，质量为100%存储  
        sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);    
        byte[] avatar= os.toByteArray();  
        values.clear();  
        values.put(Data.RAW_CONTACT_ID, raw_id);          
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);                    
        values.put(Photo.PHOTO, avatar);          
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Re-encodes the bitmap as PNG and overwrites the PHOTO column of every photo data row
	 * belonging to raw_id.
	 */
	private static void updata_photo(Activity activity, Bitmap sourceBitmap, long raw_id)
	{
		
        ByteArrayOutputStream os = new ByteArrayOutputStream();   
        // 将Bitmap压缩成PNG编码，质量为100%存储  
        sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);    
        byte[] avatar= os.toByteArray();  
        ContentValues values = new ContentValues();
        values.clear();  
        String photoSelection = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";   
        String[] photoSelectionArgs = {String.valueOf(raw_id), Photo.CONTENT_ITEM_TYPE};    
        values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);         
        values.put(Photo.PHOTO, avatar);
        activity.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, photoSelection, photoSelectionArgs);
	}
	
	/**
	 * 根据电话更改通话记录的姓名
	 * */
	public void UpdataCallLogByNumber(Activity activity, String number, String name)
	{
		
		// Sets CACHED_NAME on every call-log row whose number equals number exactly. An empty name
		// blanks the shown name.
		String selection = CallLog.Calls.NUMBER + " = ? ";  
        String[] selectionArgs = { number }; 
        
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name); 
        activity.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, selection, selectionArgs);
	}
	
	/**
	 * 根据电话删除对应通话记录
	 * */
	public void DeleteCallLogByNumber(final Activity activity, final String number,final interDeleteCalllog calllog)
	{	
		// The delete runs on a new thread. The callback, which may be null, fires on the UI thread
		// only after the delete call returns.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Uri uri = CallLog.Calls.CONTENT_URI;
				activity.getContentResolver().delete(uri, CallLog.Calls.NUMBER + " = ? ", new String[] { number });
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(calllog!=null)
						{
							calllog.callback();
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * 根据联系人ID删除联系人
	 * @param rawContactId
	 */
	public Boolean DeleteContactById(Activity activity,long rawContactId, String phoneNumber){
		
		// Deletes the raw contact by its id, then blanks the call log's cached name for
		// phoneNumber so old calls stop showing it. Always returns true.
		activity.getContentResolver().delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), null, null);
		//根据电话号码更改通话记录的姓名为空
		UpdataCallLogByNumber(activity, phoneNumber, "");
		return true;
	}

	/**
	 * 根据电话查找已有联系人
	 * */
	public Contact getContactsByNumber(Activity activity,String number) {
		
		// Scans every Phone row equal to number and rebuilds contact for each, so the last row
		// read wins. Rows with an empty number are skipped. Returns null when the cursor is null
		// or no usable row exists.
		Contact contact = null;
		ContentResolver resolver = activity.getContentResolver();
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;       
		// 删选条件           
		String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? ";
		// 删选条件参数       
		String[] selectionArgs = {String.valueOf(number)};     
		// 查询          
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, selection, selectionArgs, null);
		
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				//得到联系人ID  
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				// 得到联系人头像ID  
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX); 
                // Index 4 is RAW_CONTACT_ID from PHONES_PROJECTION; addContact passes it on to
                // update the matched raw contact.
                Long row_id = phoneCursor.getLong(4);
				// 得到联系人头像Bitamp  
				Bitmap contactPhoto = null;

				// photoid 大于0 表示联系人有头像
				if (photoid > 0) 
				{  
					Uri uri1 =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);  
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri1);  
					contactPhoto =BitmapFactory.decodeStream(input);  
	                  
				}  
				
				contact = new Contact();
				contact.setName(contactName);
				contact.setPhone(phoneNumber);	
				contact.setPhotoid(photoid);
				contact.setPhoto(contactPhoto);
				contact.setRaw_Id(row_id);
			}  
			phoneCursor.close();
			return contact;  
		} else {  
			return null;  
		} 	
    } 	
	
	/**
	 * 获取全部联系人
	 */
	public void getAllContacts(final Activity activity, final AllContactBack allContactBack){	

		// Loads every phone row sorted by the provider's sort_key on a new thread and delivers the
		// list through allContactBack on the UI thread. A contact with several numbers yields one
		// ContactItem per number. A null cursor delivers an empty list.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ContactItem> arrayList = new ArrayList<ContactItem>();
				
				ContentResolver resolver = activity.getContentResolver();
		        // 获取手机联系人  
		        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");  
		          
		        if (phoneCursor != null) {  
		            while (phoneCursor.moveToNext()) {  

		                  
		                //得到手机号码  
		                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);   
		                //当手机号码为空的或者为空字段 跳过当前循环  
		                if (TextUtils.isEmpty(phoneNumber))  
		                    continue;  
		                  
		                //得到联系人名称  
		                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);  
		                  
		                //得到联系人ID  
		                Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);  
		                Long row_id = phoneCursor.getLong(4);
		                //得到联系人头像ID  
		                Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);  
		                  
		                //得到联系人头像Bitamp  
		                Bitmap contactPhoto = null;  
		                  
		                //photoid 大于0 表示联系人有头像
		                if (photoid > 0) { 
		                	Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);  
		                	InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);  
		                	contactPhoto =BitmapFactory.decodeStream(input);  
		                }
		                // The item id is the aggregate contact id, while row_id holds the raw
		                // contact id that DeleteContactById and updataContactBy_Raw_Id expect.
		                ContactItem item = new ContactItem();
		                item.set_id(contactid);
		                item.setName(contactName);
		                item.setNumber(Utils.formatNumber(phoneNumber));	
		                item.setAlpha(ChineseToLetter.cn2py(contactName));
		                item.setPingyin(MyHanziToPinyin.toPinYin(contactName));
		                //加载到Bitmap  
		                item.setPhoto(contactPhoto);	
		                item.setRow_id(row_id);
		                arrayList.add(item);
		            }  
		                  
		            phoneCursor.close();  
		        } 
		        // When allContactBack is null the query still runs, but its result is dropped.
		        activity.runOnUiThread(new Runnable() {
			
					@Override
					public void run() {

				        if (allContactBack != null) {  
				        	allContactBack.ContactBack(arrayList);
				        }  
				    }  
				}); 
			}
		}).start();	
	} 
	
	/**
	 * 获取通话记录
	 * */
	public static class History
	{
		
		/**
		 * Holds one call-log row as filled by the two call-history loaders; Name is never null
		 * when the number is set through setName.
		 */
		private String Name;				//姓名
		private String Number;				//电话
		private Long   duration;			//持续时间(秒)
		private String time;				//时间
		/**
		 * _type holds the call log's TYPE value unchanged, such as incoming, outgoing or missed.
		 */
		private int _type;					//类型
		private Bitmap photo;				//照片
		
		
		
		public Bitmap getPhoto() {
			return photo;
		}
		public void setPhoto(Bitmap photo) {
			this.photo = photo;
		}
		public int get_type() {
			return _type;
		}
		public void set_type(int _type) {
			this._type = _type;
		}
		public String getName() {
			return Name;
		}
		/**
		 * Falls back to the number only when the cached name is null. An empty cached name is kept
		 * as it is.
		 */
		public void setName(String name,String number) {
			if(name==null)
			{
				Name = number;
			}
			else
			{
				Name = name;
			}
			
		}
		public String getNumber() {
			return Number;
		}
		public void setNumber(String number) {
			Number = number;
		}
		public Long getDuration() {
			return duration;
		}
		public void setDuration(Long duration) {
			this.duration = duration;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		
	}
	/**
	 * 获取联系人
	 * */
	public static class Contact 
	{
		/**
		 * Holds one matched phone row from getContactsByNumber; raw_Id is what addContact passes
		 * to updataContactBy_Raw_Id.
		 */
		private String name;
		private String email;
		private String phone;
		/**
		 * photoid is the PHOTO_ID column, and photo is decoded only when this value is above 0.
		 */
		private long photoid;
		private Bitmap photo;
		private long raw_Id;
		
		public long getRaw_Id() {
			return raw_Id;
		}
		public void setRaw_Id(long raw_Id) {
			this.raw_Id = raw_Id;
		}
		public Bitmap getPhoto() {
			return photo;
		}
		public void setPhoto(Bitmap photo) {
			this.photo = photo;
		}
		public long getPhotoid() {
			return photoid;
		}
		public void setPhotoid(long photoid) {
			this.photoid = photoid;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getPhone() {
			return phone;
		}
		public void setPhone(String phone) {
			this.phone = phone;
		}

		
	
	}
	//定義一個接口
	public interface HistoryCallback{
		/**
		 * Called on the UI thread with the finished list, which may be empty but is never null.
		 */
		void callBack(ArrayList<History> mlist);
	}
	public interface interDeleteCalllog{
		/**
		 * Called on the UI thread once the call-log delete has returned.
		 */
		void callback();
	}
	public interface AllContactBack{
		/**
		 * Receives the full list on the UI thread; it is empty when the query returned no usable
		 * rows.
		 */
		void ContactBack(ArrayList<ContactItem> arrList);
	}
	
}
