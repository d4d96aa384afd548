/*
 * Holds the call fragment and its view for click handling, but its click handler takes no action
 * for any view.
 */
package com.eltaria.Controller;

import android.view.View;

import com.eltaria.fragment.Callfragment;
import com.eltaria.view.CallFview;

public class ContactFController implements View.OnClickListener {

	private Callfragment callfragment;
	private CallFview mview;

	public ContactFController(Callfragment callfragment, CallFview mview) {
		this.callfragment = callfragment;
		this.mview = mview;
	}

	@Override
	public void onClick(View v) {
	}

}
