// Stand-in for the sliding menu library's SlidingFragmentActivity (an outside library not served
// by any registry): a support FragmentActivity whose behind view is laid over its content.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu = new SlidingMenu(this, layoutResID);
		addContentView(mSlidingMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	// the back key closes a showing menu before the activity sees it
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mSlidingMenu != null
				&& mSlidingMenu.isMenuShowing()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				mSlidingMenu.showContent();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
