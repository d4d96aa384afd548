// Stand-in for the sliding menu library's SlidingMenu (an outside library not served by any
// registry): a small replacement without gestures. It lies over the content, hidden until
// showMenu(); the menu fills it from the left but for the behind offset, and a tap on that
// uncovered strip hides it again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View mBehind;
	private View mShadow;
	private int mOffset;
	private int mShadowWidth;

	public SlidingMenu(Context context, int behindLayout) {
		super(context);
		mBehind = LayoutInflater.from(context).inflate(behindLayout, this, false);
		// taps on the menu itself must not reach the strip listener below
		mBehind.setClickable(true);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mShadow = new View(context);
		addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		setVisibility(View.GONE);
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		updateLayout();
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		mOffset = getResources().getDimensionPixelSize(resId);
		updateLayout();
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void showMenu() {
		setVisibility(View.VISIBLE);
	}

	public void showContent() {
		setVisibility(View.GONE);
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	// the menu leaves mOffset free at the right; the shadow starts at the menu's right edge
	private void updateLayout() {
		((LayoutParams) mBehind.getLayoutParams()).rightMargin = mOffset;
		LayoutParams lp = (LayoutParams) mShadow.getLayoutParams();
		lp.width = mShadowWidth;
		lp.rightMargin = mOffset - mShadowWidth;
		requestLayout();
	}
}
