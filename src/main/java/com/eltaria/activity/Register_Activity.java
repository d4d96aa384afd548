/*
 * The registration screen. RegisterView clicks go to RegisterController. getCode posts a mobile
 * number with act "send" and keeps the returned user_name and code. Register posts act "check"
 * with four values; on success it saves the returned UserInfo as logged in, finishes both this
 * screen and any live login screen, and opens MainActivity. startThread runs a 60-second countdown
 * on the get-code button, touching views only from the UI thread.
 */
package com.eltaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.eltaria.Controller.RegisterController;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.http.JsonUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Mylog;
import com.eltaria.tool.Texttool;
import com.eltaria.view.RegisterView;
import com.google.gson.reflect.TypeToken;
import com.seotech.dialog.DialogUtil;
import com.seotech.dialog.LodingDialog;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class Register_Activity extends BaseActivity {

	private HttpUtil httpUtil;
	private HttpUtil.HttpCallback callback;
	private LodingDialog dialog;

	/**
	 * Each startThread call replaces this reference with a new countdown thread.
	 */
	private Thread thread;
	/**
	 * Stays null until a GETCODE response succeeds, and is overwritten by each later success.
	 */
	public String code;
	public String user_name;

	private RegisterController mcontroller;
	private RegisterView mview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_public);
		mview = (RegisterView) findViewById(R.id.register_view);
		mcontroller = new RegisterController(this, mview);
		mview.initView();
		mview.setOnclick(mcontroller);
		incallback();
	}

	@Override
	public void setTitle(String title) {
		super.setTitle("注册");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true, false);
	}

	/**
	 * The listeners passed in are ignored: left always finishes, right gets null.
	 */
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
					// getCode creates no dialog, so for GETCODE responses this dismisses either
					// nothing or a dialog left from an earlier Register call.
					if (dialog != null)
						dialog.dismiss();
					switch (what) {
					case Constont.GETCODE:
						JSONObject jsonObj = new JSONObject(result);
						if (jsonObj.getBoolean("success")) {
							// "data" is read as a string and parsed again into its own JSONObject.
							JSONObject tempjsonObj = new JSONObject(jsonObj
									.getString("data"));
							user_name = tempjsonObj.getString("user_name");
							code = tempjsonObj.getString("code");
							MyToast.onShow(Register_Activity.this, MyToast.TOAST1014, false);
						} else {
							MyToast.onShow(Register_Activity.this,
									jsonObj.getString("message"));
						}
						break;

					case Constont.REGISTER:
						JSONObject jsonObj1 = new JSONObject(result);
						if (jsonObj1.getBoolean("success")) {
							MyToast.onShow(Register_Activity.this, MyToast.TOAST1012, false);
							UserInfo userinfo = JsonUtil
									.instance()
									.fromJson(
											jsonObj1.getString("data"),
											new TypeToken<UserInfo>() {
											}.getType());
							// A null parse leaves the user on this screen, although the success
							// toast has already shown.
							if (userinfo != null) {
								userinfo.setLogin(true);
								mUserInfo.SaveUserInfo(
										Register_Activity.this, userinfo);
								// Closes the login screen through its static reference so Back
								// from MainActivity cannot reach it; the check covers the case
								// where it was never created.
								if (Login_Activity.activity != null)
									Login_Activity.activity.finish();
								Register_Activity.this.finish();
								setToMainActivity();
							}
						} else {
							MyToast.onShow(Register_Activity.this,
									jsonObj1.getString("message"));
						}
						break;
					default:
						MyToast.onShow(Register_Activity.this, what, false);
						break;
					}
				} catch (Exception e) {
					// A malformed response or a missing key is logged and shown as toast 404.
					Mylog.onshow("e", e.toString());
					MyToast.onShow(Register_Activity.this, 404, false);
				}
			}
		};
	}

	/**
	 * 获取验证码
	 * 
	 * @param mobile
	 */
	public void getCode(String mobile) {
		// Unlike Register, no loading dialog is shown for the code request.
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("act", "send");
		mparams.put("mobile", mobile);
		httpUtil = new HttpUtil(Constont.GETCODE, this,
				"http://d.example/ecmobile/controller/sms.php", null, mparams, callback);
		httpUtil.execute();
	}

	/**
	 * 注册
	 * 
	 * @param mobile
	 * @param mobilec
	 * @param mobile_code
	 * @param mobile_codec
	 */
	public void Register(String mobile, String mobilec, String mobile_code,
			String mobile_codec) {
		// The dialog is stored before sending so the callback can dismiss it.
		dialog = LodingDialog.DialogFactor(Register_Activity.this,
				getResources().getString(R.string.server_501), false);
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("act", "check");
		mparams.put("mobile", mobile);
		mparams.put("mobilec", mobilec);
		mparams.put("mobile_code", mobile_code);
		mparams.put("mobile_codec", mobile_codec);
		httpUtil = new HttpUtil(Constont.REGISTER, this,
				"http://d.example/ecmobile/controller/sms.php", null, mparams, callback);
		httpUtil.execute();
	}

	/**
	 * 启动倒计时
	 * 
	 */
	public void startThread() {
		// The button stays disabled until the loop below ends.
		mview.findViewById(R.id.getcode).setEnabled(false);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Example: after the first second f becomes 59 and the button reads "59s后重新获取".
				// The last tick shows "0s后重新获取", then the final runnable sets "重新获取", about 60
				// seconds in all.
				int f = 60;
				while (f > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					f--;
					// The final copy lets the inner Runnable capture the value; views are updated
					// through runOnUiThread because this code runs on a worker thread.
					final int i = f;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Texttool.setText(mview, R.id.getcode, i + "s后重新获取");
						}
					});
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mview.findViewById(R.id.getcode).setEnabled(true);
						Texttool.setText(mview, R.id.getcode, "重新获取");
					}
				});

			}
		});
		thread.start();
	}

	public void setToMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}


	public void showAgreementDialog() {
		// Reads the raw agreement text into a string. Confirming the dialog ticks mview.box and
		// dismisses the dialog.
		InputStream inputStream=getResources().openRawResource(R.raw.agreement);
		String content = Texttool.getString(inputStream);
		DialogUtil.createBaseDialog(this,
				"注册协议", true, content,
				new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						mview.box.setChecked(true);
						DialogUtil.dismiss();
					}
				});
	}
}
