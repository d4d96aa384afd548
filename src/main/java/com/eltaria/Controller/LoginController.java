/*
 * Routes the login screen's buttons to the activity. Login passes the raw name and password text
 * with no checks here. The other two buttons open the register screen or the get-password screen.
 */
package com.eltaria.Controller;

import android.view.View;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.Login_Activity;
import com.eltaria.tool.Inputtool;
import com.eltaria.view.LoginView;

public class LoginController  implements View.OnClickListener
{
	private Login_Activity login_Activity;
	private LoginView mview;

	public LoginController(Login_Activity login_Activity, LoginView mview) 
	{
		this.login_Activity =login_Activity;
		this.mview =mview;
	}


	@Override
	public void onClick(View v)
	{
		// Runs for every click, before the switch.
		Inputtool.HideKeyboard(v);
		switch (v.getId())
		{
		case R.id.login:
			login_Activity.login(mview.name.getText().toString(), mview.password.getText().toString());
			break;
		case R.id.register:
			login_Activity.setToRegisterActivity();
			break;
		case R.id.getpassword:
			login_Activity.setToGetPasswordActivity();
			break;

		}
	}
}
