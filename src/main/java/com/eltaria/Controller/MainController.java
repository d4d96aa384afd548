/*
 * Drives the main screen. It builds the two pages of the view pager, tracks which one is shown,
 * and maps the title, menu and dialer buttons to actions on MainActivity and its view. Page
 * selection updates both the tab check and showfragment. The title's right button later reads
 * showfragment to decide whether to pass the dialed number to the add-contact screen. Calls go
 * through a two-item chooser, and the share entry opens a OnekeyShare panel.
 */
package com.eltaria.Controller;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixvoro.seotechcall.R;
import com.ixvoro.view.adapter.ViewPagerAdapter;
import com.eltaria.activity.MainActivity;
import com.eltaria.fragment.Callfragment;
import com.eltaria.fragment.Contactfragment;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Calltool;
import com.eltaria.view.Mainview;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.seotech.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainController implements View.OnClickListener, View.OnLongClickListener,
		ViewPager.OnPageChangeListener {

	private MainActivity mainActivity;
	private Mainview mview;
	public Callfragment callfragment;
	private Contactfragment contactfragment;
	/**
	 * Index of the page in view. 0 is the call page because initFragment adds it first.
	 */
	public int showfragment = 0;

	public MainController(MainActivity mainActivity, Mainview mview) {

		this.mainActivity = mainActivity;
		this.mview = mview;
	}

	@Override
	public void onClick(View v) {
		String calleeNbr;
		switch (v.getId()) {

		case R.id.dialing_eject:
			mview.showDialing(false);
			break;
		case R.id.im_call:
			calleeNbr = mview.DialingView.getNumber();
			// A null or empty dialed number gets a toast instead of the chooser.
			if (calleeNbr != null && !calleeNbr.equals(""))
				showCallDialog(calleeNbr);
			else
				MyToast.onShow(mainActivity, 1002, false);
			break;
		case R.id.dialing_delete:
			mview.DialingView.Delete();
			break;
		case R.id.menu_userinfo:
			mainActivity.setratTouserInfoActivity();
			break;
		case R.id.menu_share:
			showShare();
			break;
		case R.id.menu_aboutour:
			mainActivity.setratToAboutourActivity();
			break;
		case R.id.menu_updata:
			mainActivity.updata();
			break;
		case R.id.menu_set:
			mainActivity.startTosetActivity();
			break;
		case R.id.title_leftbt:
			mainActivity.sm.showMenu();
			break;
		case R.id.title_rightbt:
			String number;
			// Only on the call page is the typed number prefilled; from the contacts page the add
			// screen gets null.
			if (showfragment == 0) {
				number = mview.DialingView.getNumber();
				mainActivity.startToAddActivity(number);
			} else {
				mainActivity.startToAddActivity(null);
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {

		switch (v.getId()) {
		case R.id.dialing_delete:
			mview.DialingView.DeleteAllNumber();
			break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	public void initFragment() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		callfragment = new Callfragment();
		contactfragment = new Contactfragment();
		// The order fixes the page indexes: 0 is call history and 1 is contacts, matching
		// showfragment and onPageSelected.
		fragments.add(callfragment);
		fragments.add(contactfragment);
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
				mainActivity.getSupportFragmentManager(), fragments);
		mview.viewpager.setAdapter(viewPagerAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		mview.setCheck(position);
		showfragment = position;
		// On page 0 the sliding menu opens from a drag anywhere on the screen. On any other page
		// it opens only from the margin at the edge.
		switch (position) {
		case 0:
			mainActivity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
			break;
		default:
			mainActivity.getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_MARGIN);
			break;
		}

	}

	public void showCallDialog(final String number) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(mainActivity.getResources().getString(R.string.dialog_text0));
		list.add("手机拨打");
		DialogUtil.createBaseListDialog(mainActivity, "请选择", true, true,
				false, list, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						DialogUtil.dismiss();
						// Index 0 calls through Calltool. Index 1 hands a tel: URI to the system
						// with ACTION_CALL, which places the call directly and needs the
						// CALL_PHONE permission.
						switch (position) {
						case 0:
							Calltool.Call(mainActivity, number);
							break;
						case 1:
							Intent intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + number));
							mainActivity.startActivity(intent);
							break;
						default:
							break;

						}
					}
				});
	}

	private void showShare() {
		// The SDK is initialised on every share, before the panel is built.
		ShareSDK.initSDK(mainActivity);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("米Call,免费通话神器");
		oks.setTitleUrl("http://share.example/APP_api/resources/share_index.html");

		oks.setText("我在使用米Call电话，零流量、零话费、不限时，你也快来试试吧！");
		oks.setImageUrl("http://share.example/APP_api/resources/logo.png");

		oks.setUrl("http://share.example/APP_api/resources/share_index.html");

		oks.setComment("我在使用米Call电话，零流量、零话费、不限时，你也快来试试吧！");

		oks.setSite("米Call,免费通话神器");

		oks.setSiteUrl("http://share.example/APP_api/resources/share_index.html");

		// Displays the panel, so every field above must be set before this call.
		oks.show(mainActivity);
	}

}
