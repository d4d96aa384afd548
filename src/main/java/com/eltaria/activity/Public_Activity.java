/*
 * A screen that reuses the register layout and the public title bar. It fixes the title to "注册",
 * shows only the left title button, and makes that button finish the activity, whatever listeners
 * callers pass in.
 */
package com.eltaria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;

public class Public_Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title_public);
	}
	
	@Override
	public void setTitle(String title) {
		super.setTitle("注册");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true, false);
	}

	@Override
	public void setTitleListener(View.OnClickListener leftlistener,
			View.OnClickListener rightlistener) {
		super.setTitleListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
	}

}
