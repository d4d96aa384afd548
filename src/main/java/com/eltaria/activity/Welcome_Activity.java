/*
 * Splash screen that opens the login screen only after a one-second timer fires and the version
 * check settles without a forced update. Both the timer and the version-check reply call
 * startToLoginActivity, which checks two flags, so whichever finishes second does the switch. A
 * reported new version shows an update dialog: type 1 can be declined, while any other type only
 * offers the download link. It also configures the statistics service and reports resume and pause
 * to it.
 */
package com.eltaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.ixvoro.seotechcall.R;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.AppTools;
import com.eltaria.tool.Mylog;
import com.seotech.dialog.DialogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class Welcome_Activity extends Activity {
	/**
	 * Set to true when message 1 is handled, one second after onCreate.
	 */
	private boolean delayed = false;
	/**
	 * Set to true when the check fails, reports no success, cannot be parsed, or when the user
	 * declines an optional update.
	 */
	private boolean updata = false;
	private HttpUtil httpUtil;
	private HttpUtil.HttpCallback callback;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				delayed = true;
				startToLoginActivity();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		incallback();
		updata();
		// Message 1 after 1000 ms sets delayed; if the version check has already settled, the
		// login screen opens at that point.
		handler.sendEmptyMessageDelayed(1, 1000);
		StatService();
	}

	public void updata() {
		String Versionname = AppTools.getAppVersion(this);
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("gzx", "101");
		mparams.put("editionNo", Versionname);
		mparams.put("status", "1");
		httpUtil = new HttpUtil(Constont.UPDATA, this,
				"http://api.appvendor.example/ecmobile/controller/API/app.php", null,
				mparams, callback);
		httpUtil.execute();
	}

	private void incallback() {
		callback = new HttpUtil.HttpCallback() {

			@Override
			public void httpCallback(int what, String result) {
				try {
					switch (what) {
					case Constont.UPDATA:
						JSONObject jsonObj1 = new JSONObject(result);
						// On success, data supplies the dialog text, the update type and the link
						// opened on confirm, and updata stays false unless the user declines.
						if (jsonObj1.getBoolean("success")) {
							String content=jsonObj1.getJSONObject("data").getString("content");
							int type=jsonObj1.getJSONObject("data").getInt("type");
							String path=jsonObj1.getJSONObject("data").getString("edition");
							showDialog(type, content, path);
						} else {
							updata=true;
							startToLoginActivity();
						}
						break;
					default:
						MyToast.onShow(Welcome_Activity.this, what, false);
						updata=true;
						startToLoginActivity();
						break;
					}
				} catch (Exception e) {
					Mylog.onshow("e", e.toString());
					updata=true;
					startToLoginActivity();
				}
			}
		};
	}

	private void showDialog(int type,String content, final String path) {
		if(type==1){
			DialogUtil.createUpdataDialog(this,"有新版本可以升级", true,"升级内容："+'\n'+content, new DialogUtil.Listener() {
				
				@Override
				public void SureOnClick() {
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				
				@Override
				public void CancleOnClick() {
					updata=true;
					startToLoginActivity();
					DialogUtil.dismiss();
				}
			});
		}else{
			// Any type other than 1: the single action opens the link and closes this screen
			// without ever reaching login.
			DialogUtil.createUpdataMustDialog(this,"有新版本可以升级", true,"升级内容："+'\n'+content,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(path);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					finish();
					DialogUtil.dismiss();
				}
			});
		}
	}

	private void startToLoginActivity() {
		// Both flags must be true, so a call from the first of the two paths to finish returns
		// without doing anything.
		if (delayed && updata) {
			Intent intent = new Intent(this, Login_Activity.class);
			startActivity(intent);
			this.finish();
		}
	}

	private void StatService() {
		// Sets the statistics session timeout, turns collection on, removes the send delay,
		// chooses interval-based sending and disables debug output.
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
		StatService.setDebugOn(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		// 统计session时长以及页面信息
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 统计session时长以及页面信息
		StatService.onPause(this);
	}
}
