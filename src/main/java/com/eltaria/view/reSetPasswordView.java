/*
 * A password-change form with old, new and repeated password fields whose reset_complete button
 * tracks whether all three hold text. A watcher on each field rechecks all three after every edit,
 * and the button's click goes to a listener passed in.
 */
package com.eltaria.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

public class reSetPasswordView extends LinearLayout {
	public reSetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Public, so outside code can read them; null until initView.
	 */
	public EditText old_password, new_password, conform_password;

	/** Call after inflation; reset_complete is enabled only while all three fields hold text. */
	public void initView() {
		old_password = (EditText) findViewById(R.id.old_password);
		new_password = (EditText) findViewById(R.id.new_password);
		conform_password = (EditText) findViewById(R.id.conform_password);
		old_password.addTextChangedListener(new Wather());
		new_password.addTextChangedListener(new Wather());
		conform_password.addTextChangedListener(new Wather());
	}

	public void setEnable(boolean enable) {
		findViewById(R.id.reset_complete).setEnabled(enable);
	}

	/**
	 * Only reset_complete gets the listener.
	 */
	public void setOnclickListener(OnClickListener onClickListener) {
		findViewById(R.id.reset_complete).setOnClickListener(onClickListener);
	}

	private class Wather implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// The rule checks emptiness only, so a new password and a repeat that differ still
			// enable the button. Spaces count as text.
			if (old_password.getText().toString().equals("")
					|| new_password.getText().toString().equals("")
					|| conform_password.getText().toString().equals("")) {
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
