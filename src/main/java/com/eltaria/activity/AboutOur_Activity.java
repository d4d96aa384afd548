/*
 * Shows a fixed information screen: onCreate inflates the layout, installs the shared custom title
 * bar, then has the embedded view set itself up and load its web content. The three title
 * overrides ignore the arguments that BaseActivity.onStart passes. They force a fixed title, show
 * only the left button, and make a left click close the screen.
 */
package com.eltaria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvoro.seotechcall.R;
import com.eltaria.http.HttpUtil;
import com.eltaria.view.AboutOurView;
import com.seotech.dialog.LodingDialog;

/*
 * 关于我们
 */
public class AboutOur_Activity extends BaseActivity{
	
	private HttpUtil httpUtil;
	private LodingDialog dialog;
	private AboutOurView mview;
	private HttpUtil.HttpCallback callback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutour);
		// This works only because BaseActivity.onCreate already requested FEATURE_CUSTOM_TITLE
		// before setContentView ran.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_public);
		
		mview = (AboutOurView)findViewById(R.id.aboutour_view);
		mview.initView();
		mview.setWebviewCopntent();
	}

	@Override
	public void setTitle(String title) {
		super.setTitle("关于我们");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true,false);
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
