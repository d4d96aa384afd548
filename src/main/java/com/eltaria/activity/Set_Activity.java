/*
 * Settings screen with two actions: opening the password-reset screen, or logging off. Logging off
 * saves a new UserInfo marked not logged in, opens the login screen, and closes both this screen
 * and the main screen. The title overrides ignore their arguments and pass fixed values to the
 * base class.
 */
package com.eltaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;

public class Set_Activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_public);
		initView();
	}
	private void initView(){
		findViewById(R.id.set_logoff).setOnClickListener(this);
		findViewById(R.id.set_resetpassword).setOnClickListener(this);
		
	}
	@Override
	public void setTitle(String title){
		// Ignores the given title, so the base class always receives the fixed settings label.
		super.setTitle("设置");
	}
	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true, false);
	}

	@Override
	public void setTitleListener(android.view.View.OnClickListener leftlistener,
			android.view.View.OnClickListener rightlistener) {
		// Both listeners passed in are ignored: the left button only finishes this screen, and no
		// right listener is set.
		super.setTitleListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_resetpassword:
			startToreSetPassword();
			break;
		case R.id.set_logoff:
			// A fresh UserInfo replaces the stored one, so the saved record holds only the default
			// fields plus the cleared login flag.
			UserInfo info=new UserInfo();
			info.setLogin(false);
			mUserInfo.SaveUserInfo(this, info);
			startToLoginActivty();
			finish();
			// This relies on the static MainActivity.activity being set; if it is null, this line
			// throws after the login screen has started.
			MainActivity.activity.finish();
			break;
		default:
			break;
		}
		
	}
	
	private void startToLoginActivty(){
		Intent intent=new Intent(this,Login_Activity.class);
		startActivity(intent);
	}
	private void startToreSetPassword(){
		Intent intent=new Intent(this,ResetPassword_Activity.class);
		startActivity(intent);
	}

}
