/*
 * Resets a forgotten password by SMS code. getCode posts the mobile number to the SMS service, and
 * on success the callback stores the returned user_name and code in public fields the controller
 * can read. resetPassword shows a loading dialog and posts the entered and stored values with the
 * new password; success closes the screen. Both requests share one callback that switches on the
 * request code, and startThread runs a 60-second countdown that keeps the get-code button
 * disabled.
 */
package com.eltaria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.eltaria.Controller.GetPasswordController;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Mylog;
import com.eltaria.tool.Texttool;
import com.eltaria.view.GetPasswordView;
import com.seotech.dialog.LodingDialog;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 重置密码
 */
public class GetPassword_Activity extends BaseActivity {

	private GetPasswordController mcontroller;
	private GetPasswordView mview;
	public String user_name;
	public String code;
	private HttpUtil httpUtil;
	private HttpUtil.HttpCallback callback;
	private LodingDialog dialog;
	private Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getpassword);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_public);
		// The callback must be built before getCode or resetPassword pass it to HttpUtil.
		incallback();
		mview = (GetPasswordView) findViewById(R.id.getpassword_view);
		mview.initView();
		mcontroller = new GetPasswordController(this, mview);
		mview.setonclick(mcontroller);
		mview.setenable(false);
	}

	@Override
	public void setTitle(String title) {
		super.setTitle("重置密码");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true,false);
	}

	@Override
	public void setTitleListener(View.OnClickListener leftlistener,
			View.OnClickListener rightlistener) {
		super.setTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
	}

	private void incallback() {
		callback = new HttpUtil.HttpCallback() {

			@Override
			public void httpCallback(int what, String result) {
				try {
					// A dialog exists only once resetPassword has run; code requests run without
					// one.
					if (dialog != null) {
						dialog.dismiss();
					}
					switch (what) {
					case Constont.GETCODE:
						JSONObject jsonObj = new JSONObject(result);
						if (jsonObj.getBoolean("success")) {
							// The data field arrives as a JSON string, so it is parsed a second
							// time.
							JSONObject tempjsonObj = new JSONObject(jsonObj
									.getString("data"));
							user_name = tempjsonObj.getString("user_name");
							code = tempjsonObj.getString("code");
							MyToast.onShow(GetPassword_Activity.this,
									MyToast.TOAST1014, false);
						} else {
							MyToast.onShow(GetPassword_Activity.this,
									jsonObj.getString("message"));
						}
						break;

					case Constont.RESETPASSWORD:
						JSONObject jsonObj1 = new JSONObject(result);
						if (jsonObj1.getBoolean("success")) {
							MyToast.onShow(GetPassword_Activity.this,
									MyToast.TOAST1017, false);
							finish();
						} else {
							MyToast.onShow(GetPassword_Activity.this,
									jsonObj1.getString("message"));
						}
						break;
					// Any other code from HttpUtil is passed to MyToast as a message code.
					default:
						MyToast.onShow(GetPassword_Activity.this, what, false);
						break;
					}
				} catch (Exception e) {
					// Parse errors are only logged, so the user sees no message.
					Mylog.onshow("e", e.toString());
				}
			}
		};
	}

	/*
	 * UI效果，设置不可用状态，并开启定时器
	 */
	public void startThread() {
		// The button is disabled on the calling thread before the countdown thread starts.
		mview.findViewById(R.id.getcode).setEnabled(false);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				int f = 60;
				// f-- > 0 runs 60 times: after the first sleep f is 59, so the label counts from
				// 59s down to 0s before the button is enabled again.
				while (f-- > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					final int i = f;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Texttool.setText(mview, R.id.getcode,
									i + "s后重新获取");
						}
					});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mview.findViewById(R.id.getcode).setEnabled(true);
						Texttool.setText(mview, R.id.getcode,
								"重新获取");
					}
				});
			}
		});
		thread.start();
	}

	public void getCode(String mobile) {
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("act", "send");
		mparams.put("mobile", mobile);
		httpUtil = new HttpUtil(Constont.GETCODE, this,
				"http://service.example/ecmobile/controller/sms.php", null, mparams, callback);
		httpUtil.execute();
	}

	public void resetPassword(String user_name, String user_namec, String code,
			String codec, String password) {
		// Kept in the field so that the shared callback can dismiss it when the reply arrives.
		dialog = LodingDialog.DialogFactor(this, getResources().getString(
				R.string.server_503), false);
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("gzx", "104");
		mparams.put("user_name", user_name);
		// The second value of each pair is sent beside the first, as mobilec and mobile_codec.
		mparams.put("mobilec", user_namec);
		mparams.put("mobile_code", code);
		mparams.put("mobile_codec", codec);
		mparams.put("newPAss", password);
		httpUtil = new HttpUtil(Constont.RESETPASSWORD, this,
				"http://service.example/ecmobile/controller/API/api.php", null, mparams, callback);
		httpUtil.execute();
	}
}
