/*
 * The change-password screen. onCreate wires reSetPasswordView to ResetController and builds the
 * callback. resetPassword sends the stored user name with the old and new passwords, tagged
 * RESETPASSWORD. The callback shows a success toast and finishes the screen, or shows the server's
 * message. Failures while parsing are only logged.
 */
package com.eltaria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.eltaria.Controller.ResetController;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Mylog;
import com.eltaria.view.reSetPasswordView;
import com.seotech.dialog.LodingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPassword_Activity extends BaseActivity {

	private HttpUtil httpUtil;
	private HttpUtil.HttpCallback callback;
	private LodingDialog dialog;

	private ResetController mController;
	private reSetPasswordView mview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_public);
		mview = (reSetPasswordView) findViewById(R.id.reset_view);
		mview.initView();
		// The view starts disabled; setEnable(false) is called before the controller is attached.
		mview.setEnable(false);
		mController = new ResetController(this, mview);
		mview.setOnclickListener(mController);
		incallback();
	}

	@Override
	public void setTitle(String title) {
		super.setTitle("修改密码");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true, false);
	}

	/**
	 * The listeners passed in are ignored: left finishes this screen, right gets null.
	 */
	@Override
	public void setTitleListener(View.OnClickListener leftlistener,
			View.OnClickListener rightlistener) {
		super.setTitleListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResetPassword_Activity.this.finish();
			}
		}, null);
	}

	
	private void incallback() {
		callback = new HttpUtil.HttpCallback() {

			@Override
			public void httpCallback(int what, String result) {
				try {
					if (dialog != null)
						dialog.dismiss();
					switch (what) {
					case Constont.RESETPASSWORD:
						JSONObject jsonObj1 = new JSONObject(result);
						// A missing "success" key throws; the catch below only logs it, with no
						// toast.
						if (jsonObj1.getBoolean("success")) {
							MyToast.onShow(ResetPassword_Activity.this, MyToast.TOAST1018, false);
							ResetPassword_Activity.this.finish();
						} else {
							MyToast.onShow(ResetPassword_Activity.this,
									jsonObj1.getString("message"));
						}
						break;
					default:
						// Any value other than RESETPASSWORD is shown as a toast message.
						MyToast.onShow(ResetPassword_Activity.this, what, false);
						break;
					}
				} catch (Exception e) {
					Mylog.onshow("e", e.toString());
				}
			}
		};
	}

	/**
	 * 重置密码
	 * 
	 * @param oldpassword
	 * @param new_password
	 */
	public void resetPassword(String oldpassword, String new_password) {
		UserInfo userinfo = mUserInfo.GetUserInfo(this);
		// With no saved user, or no user name, nothing is sent and no dialog or message appears.
		if (userinfo != null && userinfo.getUser_name() != null) {
			// The dialog is stored before sending so the callback can dismiss it.
			dialog = LodingDialog.DialogFactor(ResetPassword_Activity.this,
					getResources().getString(R.string.server_503), false);
			HashMap<String, String> mparams = new HashMap<String, String>();
			mparams.put("gzx", "103");
			mparams.put("user_name", userinfo.getUser_name());
			mparams.put("oldPass", oldpassword);
			mparams.put("newPAss", new_password);
			httpUtil = new HttpUtil(Constont.RESETPASSWORD, this,
					"http://d.example/ecmobile/controller/API/seotech.php", null,
					mparams, callback);
			httpUtil.execute();
		}
	}
}
