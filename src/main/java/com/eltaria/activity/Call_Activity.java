/*
 * Places a callback call to the number in the "calleeNbr" extra and shows its progress. onCreate
 * builds the HTTP callback first and shows the callee's name and photo from contacts. Call then
 * posts the user id and the number to the call service. On success the response's display number
 * is saved as a contact on a background thread, and a countdown thread closes the screen after 15
 * seconds. Failures close it at once with a toast, and the back key is swallowed throughout.
 */
package com.eltaria.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mobstat.StatService;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.ixvoro.view.CircleImageView;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Mylog;
import com.eltaria.tool.PhoneTool;
import com.eltaria.tool.Texttool;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 正在呼叫页面
 * */
public class Call_Activity extends Activity{

	private PhoneTool.Contact contact;
	private HttpUtil httpUtil;
	private HttpUtil.HttpCallback callback;
	private String calleeNbr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		// The callback must exist before Call hands it to HttpUtil.
		incallback();
		calleeNbr = getIntent().getStringExtra("calleeNbr");
		getContact();
		Call();
	}
	
	// 根据电话号码，获取联系人
	// 用于获取头像
	private void getContact() {
		PhoneTool phoneTool = new PhoneTool();
		contact = phoneTool.getContactsByNumber(this, calleeNbr);
		setcalleeNbrinfo(contact);//设置被呼叫方的信息
	}

	// 设置被呼叫方的信息
	private void setcalleeNbrinfo(PhoneTool.Contact contact) {
		String calleeName = null;
		if (contact != null) {
			calleeName = contact.getName();
			Bitmap head = contact.getPhoto();
			if (head != null) {
				CircleImageView calleenbrhead = (CircleImageView) findViewById(R.id.head_calleeNbr);
				calleenbrhead.setImageBitmap(head);
			}
		}
		if(calleeName == null){
			Texttool.setText(this, R.id.name_calleeNbr, "");
		}else{
			Texttool.setText(this, R.id.name_calleeNbr, calleeName);
		}
	
		Texttool.setText(this, R.id.number_calleeNbr, calleeNbr);
	}
	
	//获取用户ID，发起点击呼叫请求
	private void Call(){
		// A missing or blank number closes the screen without sending any request.
		if(calleeNbr == null || calleeNbr.trim().equals("")){
			finish();
			return;
		}
		setHint("正在呼叫");
		UserInfo userinfo = mUserInfo.GetUserInfo(this);
		// Without a stored user id nothing is sent; a toast is shown and the screen closes.
		if(userinfo == null || userinfo.getUser_id()==null|| userinfo.getUser_id().equals("")){
			MyToast.onShow(this,MyToast.TOAST1022,false);
			finish();
			return ;
		}
		HashMap<String,String> mparams = new HashMap<String,String>();
		mparams.put("uid", userinfo.getUser_id());
		mparams.put("calleeNbr", calleeNbr);
		httpUtil = new HttpUtil(Constont.CALL, this, "http://service.example/APP_api/Click2Call.php", null, mparams, callback);
		httpUtil.execute();
	}

	private void setHint(String hint){
		Texttool.setText(this, R.id.hint, hint);
	}
	
	private void incallback(){
		callback = new HttpUtil.HttpCallback() {
			
			@Override
			public void httpCallback(int what, String result) {
				try {
					switch (what) {
					case Constont.CALL:
						JSONObject jsonObj1 = new JSONObject(result);
						// A succeed value of 1 means the call was accepted; any other value closes
						// the screen with the server's error_desc.
						if (jsonObj1.getJSONObject("status").getInt("succeed") == 1) {
							MyToast.onShow(Call_Activity.this,MyToast.TOAST1005,false);
							// The countdown starts before the data fields are read, so if
							// DisplayNbr or DisplayName is missing, the catch finds the thread
							// already running and lets the countdown close the screen.
							thread.start();
							String DisplayNbr = jsonObj1.getJSONObject("data").getString("DisplayNbr");
							String DisplayName = jsonObj1.getJSONObject("data").getString("DisplayName");
							addDisplayNur(DisplayName,DisplayNbr);//把回拨显示号码加入联系人列表
						} else {
							setHint("呼叫失败");
							finish();
							MyToast.onShow(Call_Activity.this, jsonObj1
									.getJSONObject("status").getString("error_desc"));
						}
						break;

					// Any other request code from HttpUtil is shown through MyToast as a message
					// code.
					default:
						setHint("呼叫失败");
						finish();
						MyToast.onShow(Call_Activity.this, what, false);
						break;
					}
				} catch (Exception e) {
					Mylog.onshow("e", e.toString());
					// A thread still in state NEW means success was never reached, so the error
					// path closes the screen here.
					if (thread.getState() == Thread.State.NEW) {
						setHint("呼叫失败");
						finish();
						MyToast.onShow(Call_Activity.this, 404, false);
					}
				}
			}
		};
	}
	
	
	//呼叫成功后倒计时15s，退出界面
	Thread thread = new Thread(new Runnable(){
		int i;
		@Override
		public void run() {
			// Counts from 15 down to 1, updating the hint once a second on the UI thread, so the
			// screen closes about 15 seconds after success.
			for(i = 15;i>0;i--){
				final String str = "呼叫成功，系统正在进行回拨\n请注意接听来电("+i+")";
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
					  setHint(str);
				    }
				});
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
			}
			// finish is called from this background thread once the loop ends.
			finish();
		}
		
	});
	
	private void addDisplayNur(final String disPlayName, final String disPlayNur) {
		// An empty or null display number is skipped; insertion runs off the UI thread.
		if(disPlayNur !=null && !disPlayNur.equals("")){
			new Thread(new Runnable(){
				@Override
				public void run() {
					PhoneTool phoneTool = new PhoneTool();
					phoneTool.addContact(Call_Activity.this, disPlayName, disPlayNur,null);
				}
			}).start();
		}
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back presses, so only the countdown or a failure closes the
		// screen.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
