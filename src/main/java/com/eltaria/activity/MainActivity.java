/*
 * The main screen, with a sliding side menu. onCreate builds the update callback and installs the
 * custom title. It fills the side menu from saved user info, then creates Mainview and
 * MainController, and routes page changes, dialer taps and menu clicks to the controller. updata()
 * asks the server about the installed version; the callback shows an optional or a mandatory
 * upgrade dialog depending on "type". Back hides the dialer first, and otherwise sends the user to
 * the home screen without finishing.
 */
package com.eltaria.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixvoro.loader.ImageLoader_userHead;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.ixvoro.view.CircleImageView;
import com.eltaria.Controller.MainController;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.AppTools;
import com.eltaria.tool.Mylog;
import com.eltaria.tool.Texttool;
import com.eltaria.view.Mainview;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.seotech.dialog.DialogUtil;
import com.seotech.dialog.LodingDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends SlidingFragmentActivity {
	/**
	 * Holds the newest instance; showDialog passes it to DialogUtil as the dialog's context.
	 */
	public static MainActivity activity;

	/**
	 * Created in onCreate after mview is initialised; it is the click, touch and page listener for
	 * most views here.
	 */
	public MainController mcontroller;
	public Mainview mview;
	public SlidingMenu sm;
	private TextView title;
	private CircleImageView userhead;
	private TextView number;
	private TextView username;

	private HttpUtil httpUtil;
	private HttpUtil.HttpCallback callback;
	private LodingDialog dialog;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built first so the callback is ready whenever updata() is later triggered.
		incallback();
		activity = this;
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_mainactivity);
		title = (TextView) findViewById(R.id.title);
		// Must run before setOnclick: it calls setBehindContentView, which adds the menu_* views
		// that setOnclick looks up.
		initSlidingMenu(savedInstanceState);
		// Repeats the touch mode already set inside initSlidingMenu.
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		showRightBt();
		mview = (Mainview) findViewById(R.id.mainview);
		mview.initView();
		mcontroller = new MainController(this, mview);
		// Fragments are set up before the pager is moved to page 0 and before the listeners are
		// attached.
		mcontroller.initFragment();
		mview.viewpager.setCurrentItem(0);
		mview.setOnPageChangeListener(mcontroller);
		mview.showDialing(true);
		mview.DialingViewOncilck(mcontroller);
		mview.DialingViewLongOncilck(mcontroller);
		mview.setInputnumberListener(this);
		mview.setBarOnTouchListener(mcontroller);
		// Runs after mcontroller exists; earlier, every view here would get a null listener.
		setOnclick();
		setTitleClick(true);
	}

	/**
	 * One controller instance handles all seven views, the two title buttons and five menu
	 * entries.
	 */
	private void setOnclick() {
		findViewById(R.id.title_rightbt).setOnClickListener(mcontroller);
		findViewById(R.id.title_leftbt).setOnClickListener(mcontroller);

		findViewById(R.id.menu_set).setOnClickListener(mcontroller);
		findViewById(R.id.menu_updata).setOnClickListener(mcontroller);
		findViewById(R.id.menu_aboutour).setOnClickListener(mcontroller);
		findViewById(R.id.menu_userinfo).setOnClickListener(mcontroller);
		findViewById(R.id.menu_share).setOnClickListener(mcontroller);
	}

	/**
	 * 初始化侧滑菜单
	 * 
	 * @param savedInstanceState
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// These views come from menu_frame, set as the behind content above; setUserhead and
		// setUserinfo write into them.
		userhead = (CircleImageView) findViewById(R.id.menu_userhead);
		username = (TextView) findViewById(R.id.menu_name);
		number = (TextView) findViewById(R.id.menu_number);
		setUserhead();
		setUserinfo();
	}

	public void setUserhead() {
		UserInfo info = mUserInfo.GetUserInfo(MainActivity.this);
		// Loads the avatar only when both the info and its head name are non-null; the head name
		// is appended to a fixed picture path. Otherwise the view keeps its current image.
		if (info != null && info.getHead() != null) {
			ImageLoader_userHead imageLoader = new ImageLoader_userHead(
					MainActivity.this);
			imageLoader.DisplayImage(
					"http://d.example/APP_api/picture/" + info.getHead(),
					userhead);
		}
	}

	public void setUserinfo() {
		UserInfo info = mUserInfo.GetUserInfo(MainActivity.this);
		if (info != null) {
			String name = info.getName();
			// A null or empty name falls back to the label "米call"; the number line always shows
			// getUser_name().
			if (name == null || name.equals("")) {
				name = "米call";
			}
			username.setText(name);
			number.setText(info.getUser_name());
		}
	}

	private void showRightBt() {
		findViewById(R.id.title_rightbt).setVisibility(View.VISIBLE);
	}

	@SuppressLint("NewApi")
	public void setTitleClick(boolean show) {
		// When show is false, a no-op listener replaces the old one, so taps on the title do
		// nothing.
		if (show) {
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mview.showDialing(true);
				}
			});
		} else {
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	public void setmTitle(String number) {
		// Null or empty shows the app name from com.eltaria.tool.R; any other value is shown as
		// the title text.
		if (number == null || number.equals("")) {
			Texttool.setText(this, R.id.title,
					getResources().getString(com.eltaria.tool.R.string.app_name));
		} else {
			Texttool.setText(this, R.id.title, number);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so each visible period is recorded.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void serchLog() {
		// Passes the number currently typed in the dialer to the call fragment's serchLog.
		mcontroller.callfragment.serchLog(mview.DialingView.getNumber());
	}

	public void doSendSMSTo(String phoneNumber, String message) {
		// Numbers that isGlobalPhoneNumber rejects are ignored silently; accepted ones open an
		// "smsto:" intent with the text prefilled through "sms_body".
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ phoneNumber));
			intent.putExtra("sms_body", message);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The first Back only hides a visible dialer; leaving needs another press.
		if (mview.DialingView.getVisibility() == View.VISIBLE) {
			mview.showDialing(false);
		} else {
			exitProgrames();
		}
	}

	public void exitProgrames() {
		// Launching the home screen in a new task moves the app to the background; this activity
		// is not finished.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	public void startTosetActivity() {
		Intent intent = new Intent(this, Set_Activity.class);
		startActivity(intent);
	}
	public void setratToAboutourActivity() {
		Intent intent = new Intent(this, AboutOur_Activity.class);
		startActivity(intent);
	}
	public void setratTouserInfoActivity() {
		Intent intent = new Intent(this, Userinfo_Activity.class);
		startActivity(intent);
	}

	public void startToAddActivity(String number) {
		Intent intent = new Intent(this, AddContact_Activity.class);
		// The dialed number reaches AddContact_Activity as the "number" extra.
		intent.putExtra("number", number);
		startActivity(intent);
	}

	private void incallback() {
		callback = new HttpUtil.HttpCallback() {

			@Override
			public void httpCallback(int what, String result) {
				try {
					if (dialog != null)
						dialog.dismiss();
					switch (what) {
					case Constont.UPDATA:
						JSONObject jsonObj1 = new JSONObject(result);
						// On success it reads data.content (upgrade notes), data.edition (the
						// address opened on upgrade) and data.type. A missing key throws and lands
						// in the catch.
						if (jsonObj1.getBoolean("success")) {
							String content = jsonObj1.getJSONObject("data")
									.getString("content");
							String path = jsonObj1.getJSONObject("data")
									.getString("edition");
							int type = jsonObj1.getJSONObject("data").getInt(
									"type");
							showDialog(type, content, path);
						} else {
							MyToast.onShow(MainActivity.this,
									jsonObj1.getString("message"));
						}
						break;
					default:
						// Any value other than UPDATA is shown as a toast message.
						MyToast.onShow(MainActivity.this, what, false);
						break;
					}
				} catch (Exception e) {
					// Unlike the other screens, a failure here is only logged; no toast is shown.
					Mylog.onshow("e", e.toString());
				}
			}
		};
	}

	
	private void showDialog(int type, String content, final String path) {
		// Type 1 gives a dialog that can be cancelled, whose confirm opens path with ACTION_VIEW.
		// Any other type, for example 2, takes the else branch: a mandatory dialog whose button
		// opens path and also finishes this activity.
		if(type==1){
			DialogUtil.createUpdataDialog(activity,
					"有新版本可以升级", true, "升级内容：\n" + content,
					new DialogUtil.Listener() {
			
						@Override
						public void SureOnClick() {
							Uri uri = Uri
									.parse(path);
							Intent intent = new Intent(
									Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
			
						@Override
						public void CancleOnClick() {
							DialogUtil.dismiss();
						}
					});
		}else{
			DialogUtil.createUpdataMustDialog(activity, "有新版本可以升级", true, "升级内容：\n"+content, new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
				}
			});
		}
	}

	public void updata() {
		// The loading dialog is stored before the request so the callback can dismiss it.
		dialog = LodingDialog.DialogFactor(MainActivity.this,
				getResources().getString(R.string.server_504), false);
		// The installed version name is sent as "editionNo" for the server to compare.
		String Versionname = AppTools.getAppVersion(MainActivity.this);
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("gzx", "101");
		mparams.put("editionNo", Versionname);
		mparams.put("status", "1");
		httpUtil = new HttpUtil(Constont.UPDATA, this,
				"http://d.example/ecmobile/controller/API/seotech.php", null,
				mparams, callback);
		httpUtil.execute();
	}
}
