/*
 * Base for screens that use a custom title bar and page statistics. onCreate requests
 * FEATURE_CUSTOM_TITLE, so subclasses must call super.onCreate before setContentView and then
 * install a title layout with title, title_leftbt and title_rightbt. onStart then calls the three
 * title hooks with neutral arguments, and subclasses override them to set their own text, buttons
 * and listeners. onResume and onPause report to StatService.
 */
package com.eltaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.ixvoro.seotechcall.R;
import com.eltaria.tool.Texttool;

public class BaseActivity extends Activity{
	private Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		activity=this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTitle("");
		Showtitlebt(false,false);
		setTitleListener(null, null);
	}
	
	public void setTitle(String title){
		Texttool.setText(activity, R.id.title, title);
	};
	
	public  void Showtitlebt(boolean showleft,boolean showright){
		if(showleft){
			findViewById(R.id.title_leftbt).setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE, so a hidden button still takes up its space in the title
			// bar.
			findViewById(R.id.title_leftbt).setVisibility(View.INVISIBLE);
		}
		
		if(showright){
			findViewById(R.id.title_rightbt).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.title_rightbt).setVisibility(View.INVISIBLE);
		}
	};
	
	public void setTitleListener( View.OnClickListener leftlistener,
			View.OnClickListener rightlistener) {
		// A null listener leaves any existing click handler in place instead of clearing it.
		if(leftlistener!=null){
			findViewById(R.id.title_leftbt).setOnClickListener(leftlistener);
		}
		if(rightlistener!=null){
			findViewById(R.id.title_rightbt).setOnClickListener(rightlistener);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
