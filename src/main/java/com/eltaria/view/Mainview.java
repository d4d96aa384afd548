/*
 * Main screen view that ties a two-tab bar to a paging view and a shared dial pad. Touching the
 * call tab opens the pad when the controller shows page 0 and otherwise pages back to page 0; the
 * contact tab pages to page 1. Number changes from the pad set the activity title, run a log
 * search and show the call bar, which hides the bottom bar while on the call page. initView must
 * run before the other methods.
 */
package com.eltaria.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvoro.seotechcall.R;
import com.ixvoro.view.ScrollControllViewPager;
import com.eltaria.Controller.MainController;
import com.eltaria.activity.MainActivity;
import com.eltaria.tool.Mylog;

public class Mainview extends LinearLayout {
	public CallDialingView DialingView;
	private RadioButton bar_call;
	private RadioButton bar_contact;
	public RadioGroup group;
	public ScrollControllViewPager viewpager;
	public LinearLayout baselayout;
	public LinearLayout linearlayout;
	public Mainview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 初始化view */
	public void initView() {
		DialingView = (CallDialingView) findViewById(R.id.calldialingview);
		DialingView.initView();

		bar_call = (RadioButton) findViewById(R.id.bar_call);
		group = (RadioGroup) findViewById(R.id.main_bar);
		baselayout = (LinearLayout) findViewById(R.id.basebar);
		viewpager = (ScrollControllViewPager) findViewById(R.id.viewpager);
		bar_contact = (RadioButton) findViewById(R.id.bar_contact);
	}

	/** 设置bar监听 */
	public void setBarOnTouchListener(final MainController controller) {
		bar_call.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
			// Returning true consumes every touch, so the radio button never checks itself;
			// setCheck sets the tab checks instead.
			if (controller.showfragment == 0) {
					showDialing(true);
				}else {
					viewpager.setCurrentItem(0);
				}
				return true;
	}
			});
		
		bar_contact.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean istrue=true;
				// Consumes the touch only when the tab is already checked; otherwise it pages to
				// page 1 and lets the button handle the touch as usual.
				if (!bar_contact.isChecked()) {
					viewpager.setCurrentItem(1);
					istrue= false;
				}
				return istrue;
			}
		});
	}

	/** 设置viewpager监听 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		viewpager.setOnPageChangeListener(onPageChangeListener);
	}

	/** 设置拨号view监听 */
	public void DialingViewOncilck(OnClickListener onClickListener) {
		DialingView.setonClick(onClickListener);
	}

	/** 设置拨号view监听 */
	public void DialingViewLongOncilck(OnLongClickListener onClickListener) {
		DialingView.setonlongClick(onClickListener);
	}
	/**显示隐藏拨号view*/
	public void showDialing(boolean is) {
		if (is) {
			if (DialingView.getVisibility() == View.GONE) {
				DialingView.setVisibility(View.VISIBLE);
			}
			// With no typed digits the bottom bar shows instead of the call bar; with any digits
			// the call bar shows and the bottom bar is hidden.
			if (DialingView.getNumber().equals("")) {
				DialingView.showCallbar(false);
				baselayout.setVisibility(View.VISIBLE);
			}else {
				DialingView.showCallbar(true);
				baselayout.setVisibility(View.GONE);
			}
		}else {
			baselayout.setVisibility(View.VISIBLE);
			
			DialingView.setVisibility(View.GONE);
		}
	}
	/**显示隐藏callbar*/
	public void showCallbar(boolean show,MainActivity activity){
		if (show) {
			DialingView.showCallbar(true);
			// The bottom bar is hidden only while page 0 is shown, so on the contact page both
			// bars stay visible.
			if (activity.mcontroller.showfragment==0) {
				baselayout.setVisibility(View.GONE);
			}
		}else {
			DialingView.showCallbar(false);
			baselayout.setVisibility(View.VISIBLE);
		}
	}
	public void setInputnumberListener(final MainActivity mainActivity){
		DialingView.setInputnumber(new CallDialingView.Inputnumber() {
			@Override
			public void callback(String textnumber) {
				mainActivity.setmTitle(textnumber);
				mainActivity.serchLog();
				// An empty number leaves the call bar as it is; hiding it is left to showDialing
				// or to callers of showCallbar(false).
				if (!textnumber.equals("")) {
					showCallbar(true, mainActivity);
				}
			}
		});
	}
	/**设置选中Bar*/
	public void setCheck(int i) {
		switch (i) {
		case 0:
			// Page 0 makes the title clickable and shows the typed number, and page 1 restores the
			// app name. Both close the pad and set the two tab checks directly.
			MainActivity.activity.setTitleClick(true);
			MainActivity.activity.setmTitle(DialingView.getNumber());
			showDialing(false);
			bar_call.setChecked(true);
			bar_contact.setChecked(false);
			break;
		case 1:
			MainActivity.activity.setTitleClick(false);
			MainActivity.activity.setmTitle(getContext().getResources().getString(com.eltaria.tool.R.string.app_name));
			showDialing(false);
			bar_call.setChecked(false);
			bar_contact.setChecked(true);
			break;
		default:
			break;
		}
		Mylog.onshow("show", i+"");
	}
}
