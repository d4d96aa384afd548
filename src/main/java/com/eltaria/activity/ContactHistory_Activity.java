/*
 * Shows one number's contact header and call history, and offers call, SMS and edit actions.
 * onCreate reads the "number" extra and builds the view and ContactHistoryController. getContact
 * then fills in the name, number and photo, and getHistory asks PhoneTool for the call log, whose
 * callback passes the list to the controller. Editing opens AddContact_Activity for a result, and
 * a returned number reloads both the header and the history through refresh. The static activity
 * field is set to each newly created instance.
 */
package com.eltaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ixvoro.seotechcall.R;
import com.eltaria.Controller.ContactHistoryController;
import com.eltaria.http.Constont;
import com.eltaria.tool.Calltool;
import com.eltaria.tool.PhoneTool;
import com.eltaria.tool.Texttool;
import com.eltaria.view.ContactHistoryView;
import com.seotech.dialog.DialogUtil;

import java.util.ArrayList;

/*
 * 历史记录Activity
 */
public class ContactHistory_Activity extends Activity {
	/**
	 * Replaced in onCreate by the extra, which may be null; getContact skips both null and empty
	 * values.
	 */
	public String number ="";
	public static ContactHistory_Activity activity;
	public PhoneTool.Contact contact;
	private ContactHistoryView mview;
	private ContactHistoryController mController;
	private ArrayList<PhoneTool.History> mList;
	private PhoneTool.HistoryCallback myhistory;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No window title is requested, so the header comes only from this layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity  = this;
		setContentView(R.layout.activity_contacthistory);
		number = getIntent().getStringExtra("number");
		mview = (ContactHistoryView) findViewById(R.id.historyview);
		mview.initView();
		mController = new ContactHistoryController(this, mview);
		mController.setAdapter();
		mview.setListViewOnScrollListener(mview.findViewById(R.id.title_ll_contacthistory), (ImageView) mview.findViewById(R.id.photo_bg));
		mview.setOnClick(mController);
		getContact();
		getHistory();
	}
	
	// 根据电话号码，获取联系人
	private void getContact() {
		if (number != null && !number.equals("")) {
			PhoneTool phoneTool = new PhoneTool();
			contact = phoneTool.getContactsByNumber(this,number);
			// An unknown number is shown as both the name and the number, with no photo set.
			if(contact!=null){
				setPhoneNum(contact.getPhone());
				setname(contact.getName());
				mController.setHead(contact.getPhoto());
			}else{
				setPhoneNum(number);
				setname(number);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the edit request that carries a non-empty number triggers a
		// reload.
		if(requestCode == Constont.Code_10001 ){
			if(resultCode == RESULT_OK){
				String number = data.getStringExtra("number");
				if(number !=null && !number.equals("")){
					refresh(number);
				}
			}
		}
	}
	
	
	//刷新
	private void refresh(String number){
		this.number = number;
		getContact();
		getHistory();
	}
	
	/**
	 * 弹出拨打方式选择框
	 */
	public void showClickDialog(int position) {
		ArrayList<String> list = new ArrayList<String>();
		// Item order decides the action: index 0 calls through Calltool, and index 1 dials
		// directly with ACTION_CALL.
		list.add(getResources().getString(R.string.dialog_text0));
		list.add("手机拨打");
		DialogUtil.createBaseListDialog(this, "请选择", true, true, false, list,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int which, long id) {
						DialogUtil.dismiss();
						switch (which) {
						case 0:
							Calltool.Call(ContactHistory_Activity.this,number);
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + number));
							startActivity(intent);
							break;
						}
					}
				});

	}
	private void getHistory() {
		// A new callback is made on each load; each result replaces mList and is pushed to the
		// controller.
		myhistory = new PhoneTool.HistoryCallback() {
			@Override
			public void callBack(ArrayList<PhoneTool.History> mList) {
				ContactHistory_Activity.this.mList = mList;
				mController.notify(mList);
			}
		};
		PhoneTool.getCallHistoryByNumber(this, myhistory, number);
	}

	
	private void setPhoneNum(String num) {
		Texttool.setText(this, R.id.number_head, num);
	}
	
	private void setname(String name){
		Texttool.setText(this, R.id.name_head, name);
	}
	
	/**
	 * 发送短信操作
	 * 
	 * @param phoneNumber
	 * @param message
	 */
	public void doSendSMSTo(String phoneNumber, String message) {
		// Numbers that fail isGlobalPhoneNumber are ignored, so no SMS screen opens.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
					.parse("smsto:" + phoneNumber));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		}
	}
	public void startToEditContactActivity() {
		Intent intent = new Intent(ContactHistory_Activity.this, AddContact_Activity.class);
		intent.putExtra("number", number);
		// Code_10001 is the code onActivityResult checks to recognise this reply.
		startActivityForResult(intent, Constont.Code_10001);
	}

}
