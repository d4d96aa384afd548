/*
 * A layout whose WebView shows an HTML page bundled in the app's assets.
 */
package com.eltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;

public class AboutOurView extends LinearLayout {
	private WebView webview;

	public AboutOurView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run once the children exist and before setWebviewCopntent, which would otherwise use a
	 * null webview.
	 */
	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
	}

	/** 显示随应用附带的关于我们页面 */
	public void setWebviewCopntent() {
		webview.loadUrl("file:///android_asset/aboutour.html");
	}
}
