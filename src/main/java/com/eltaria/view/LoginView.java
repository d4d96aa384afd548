/*
 * A login form with name and password fields whose login button tracks whether both hold text. A
 * watcher on each field rechecks both after every edit. login, register and getpassword share one
 * click listener passed in from outside.
 */
package com.eltaria.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

public class LoginView extends LinearLayout {
	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Public, so outside code can read what was entered; null until initView.
	 */
	public EditText name, password;

	/** Call after inflation; login is enabled only while both fields hold text. */
	public void initView() {
		name = (EditText) findViewById(R.id.name);
		password = (EditText) findViewById(R.id.password);
		name.addTextChangedListener(new Wather());
		password.addTextChangedListener(new Wather());
	}

	public void setEnable(boolean enable) {
		findViewById(R.id.login).setEnabled(enable);
	}

	/**
	 * One listener serves all three buttons and must tell them apart by view id.
	 */
	public void setOnclickListener(OnClickListener onClickListener) {
		findViewById(R.id.login).setOnClickListener(onClickListener);
		findViewById(R.id.register).setOnClickListener(onClickListener);
		findViewById(R.id.getpassword).setOnClickListener(onClickListener);
	}

	private class Wather implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// Spaces count as text because nothing is trimmed. login keeps its layout state until
			// the first edit in either field.
			if (name.getText().toString().equals("")
					|| password.getText().toString().equals("")) {
				setEnable(false);
			} else {
				setEnable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
	}
}
