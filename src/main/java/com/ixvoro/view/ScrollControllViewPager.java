package com.ixvoro.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager of the call and contact pages.
 */
public class ScrollControllViewPager extends ViewPager {

	public ScrollControllViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
