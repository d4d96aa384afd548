/*
 * The login screen. onCreate wires LoginView clicks to LoginController and builds the shared HTTP
 * callback. If saved user info says the user is logged in, it opens MainActivity straight away.
 * login() shows a loading dialog and posts the credentials through HttpUtil, tagged
 * Constont.LOGIN. On success the callback parses "data" into a UserInfo, marks it logged in, saves
 * it, closes this screen and opens MainActivity.
 */
package com.eltaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.eltaria.Controller.LoginController;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.http.JsonUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Mylog;
import com.eltaria.view.LoginView;
import com.google.gson.reflect.TypeToken;
import com.seotech.dialog.LodingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class Login_Activity extends BaseActivity {

	/**
	 * Set in onCreate so Register_Activity can finish this screen after a successful registration.
	 */
	public static Login_Activity activity;
	private HttpUtil httpUtil;
	/**
	 * Built once by incallback and handed to every HttpUtil this activity creates.
	 */
	private HttpUtil.HttpCallback callback;
	/**
	 * Only login() assigns this, so the callback's null check covers responses that arrive before
	 * any dialog exists.
	 */
	private LodingDialog dialog;

	private LoginView mview;
	private LoginController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_public);
		// Runs before any click can reach login(), so the HttpUtil it builds never receives a null
		// callback.
		incallback();
		mview = (LoginView) findViewById(R.id.login_view);
		mview.initView();
		mview.setEnable(false);
		mController = new LoginController(this, mview);
		mview.setOnclickListener(mController);
		// The null check guards the isLogin call. This path does not call finish, so the login
		// screen stays beneath MainActivity.
		if (mUserInfo.GetUserInfo(this) != null
				&& mUserInfo.GetUserInfo(this).isLogin()) {
			setToMainActivity();
		}
	}

	@Override
	public void setTitle(String title) {
		// The argument is ignored, so the title is always "登录".
		super.setTitle("登录");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		// Both title buttons stay hidden, whatever the caller passes.
		super.Showtitlebt(false, false);
	}

	public void setToRegisterActivity(){
		Intent intent =new Intent(this,Register_Activity.class);
		startActivity(intent);
	}
	public void setToMainActivity(){
		Intent intent =new Intent(this,MainActivity.class);
		startActivity(intent);
	}
	public void setToGetPasswordActivity(){
		Intent intent =new Intent(this,GetPassword_Activity.class);
		startActivity(intent);
	}

	private void incallback() {
		callback = new HttpUtil.HttpCallback() {

			@Override
			public void httpCallback(int what, String result) {
				try {
					if (dialog != null)
						dialog.dismiss();
					// Any value other than LOGIN is passed unchanged to MyToast as the message to
					// show.
					switch (what) {
					case Constont.LOGIN:
						JSONObject jsonObj1 = new JSONObject(result);
						// getBoolean throws if "success" is missing; the catch below turns that
						// into toast 404.
						if (jsonObj1.getBoolean("success")) {
							MyToast.onShow(Login_Activity.this, MyToast.TOAST1015, false);
							UserInfo userinfo = JsonUtil
									.instance()
									.fromJson(
											jsonObj1.getString("data"),
											new TypeToken<UserInfo>() {
											}.getType());
							// If parsing yields null, the success toast still shows but the user
							// stays on this screen.
							if (userinfo != null) {
								userinfo.setLogin(true);
								mUserInfo.SaveUserInfo(Login_Activity.this,
										userinfo);
								// Finishing before the navigation means Back from MainActivity
								// does not return here.
								Login_Activity.this.finish();
								setToMainActivity();
							}
						} else {
							MyToast.onShow(Login_Activity.this,
									jsonObj1.getString("message"));
						}
						break;
					default:
						MyToast.onShow(Login_Activity.this, what, false);
						break;
					}
				} catch (Exception e) {
					Mylog.onshow("e", e.toString());
					MyToast.onShow(Login_Activity.this, 404, false);
				}
			}
		};
	}

	/**
	 * * 登录
	 * 
	 * @param user_name
	 * @param password
	 */
	public void login(String user_name, String password) {
		// The dialog is stored before the request so the callback can dismiss it.
		dialog = LodingDialog.DialogFactor(Login_Activity.this,
				getResources().getString(R.string.server_502), false);
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("user_name", user_name);
		mparams.put("password", password);
		// A new HttpUtil per call, tagged LOGIN so the callback takes the LOGIN branch.
		httpUtil = new HttpUtil(Constont.LOGIN, this,
				"http://d.example/ecmobile/controller/signin.php", null, mparams,
				callback);
		httpUtil.execute();
	}

}
