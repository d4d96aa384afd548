/*
 * Registration screen view that exposes the agreement check box and sends clicks from the code,
 * confirm and agreement-text controls to one listener. initView must run before box is read.
 */
package com.eltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

public class RegisterView extends LinearLayout {
	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CheckBox box;
	public void initView(){
		box=(CheckBox) findViewById(R.id.register_check);
	}
	public void setOnclick(OnClickListener mcontroller) {
		findViewById(R.id.getcode).setOnClickListener(mcontroller);
		findViewById(R.id.makesure).setOnClickListener(mcontroller);
		findViewById(R.id.Agreement_text).setOnClickListener(mcontroller);
	}
}
