/*
 * A form with name, code and two password fields whose complete button tracks whether every field
 * holds text. Each field gets its own watcher, and after any edit that watcher reads all four
 * fields and sets complete's enabled state. Click handling for getcode and complete is passed in
 * through setonclick. initView must run before any typing, since the watchers read the fields it
 * finds.
 */
package com.eltaria.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

public class GetPasswordView extends LinearLayout {
	public GetPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null until initView runs; every watcher reads all four on each change.
	 */
	private EditText name, code, new_password, confirm_password;

	/** Call after inflation; complete is enabled only while all four fields hold text. */
	public void initView() {
		name = (EditText) findViewById(R.id.name);
		code = (EditText) findViewById(R.id.code);
		new_password = (EditText) findViewById(R.id.new_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		name.addTextChangedListener(new Wather());
		code.addTextChangedListener(new Wather());
		new_password.addTextChangedListener(new Wather());
		confirm_password.addTextChangedListener(new Wather());
	}

	/**
	 * The watchers only change complete; getcode keeps whatever enabled state the layout gives it.
	 */
	public void setonclick(OnClickListener onClickListener) {
		findViewById(R.id.getcode).setOnClickListener(onClickListener);
		findViewById(R.id.complete).setOnClickListener(onClickListener);
	}

	public void setenable(boolean enable) {
		findViewById(R.id.complete).setEnabled(enable);
	}

	private class Wather implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			// No trimming is done, so a field holding only spaces counts as filled. Until the
			// first edit, complete keeps its layout state.
			if (name.getText().toString().equals("")
					|| code.getText().toString().equals("")
					|| new_password.getText().toString().equals("")
					|| confirm_password.getText().toString().equals("")) {
				setenable(false);
			} else {
				setenable(true);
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
