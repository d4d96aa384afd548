/*
 * Hosts a CallDialingView and switches it between visible and gone. initView must run first to
 * find the dialing view and set up its keypad and call bar.
 */
package com.eltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

public class ContactFview extends LinearLayout {
	private CallDialingView DialingView;
	public ContactFview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	private Context context;
	public void initView(){
		DialingView=(CallDialingView) findViewById(R.id.calldialingview);
		DialingView.initView();
	}
	public void showDialing(boolean show){
		if (show) {
			DialingView.setVisibility(View.VISIBLE);
		}else {
			DialingView.setVisibility(View.GONE);
		}
	}
}
