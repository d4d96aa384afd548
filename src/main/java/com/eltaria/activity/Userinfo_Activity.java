/*
 * Profile screen that shows the stored user's avatar and name and lets the user replace either.
 * Tapping the avatar creates a PhotoPickUtil, whose results arrive through onActivityResult. The
 * picked bitmap is uploaded on a background thread, and the reply is handled back on the UI
 * thread. The name watcher shows the title's right button only when the text differs from the
 * stored name. That button sends a setname request, and its reply goes to the callback built in
 * incallback. On success, both paths save the returned UserInfo as logged in and refresh the main
 * screen.
 */
package com.eltaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixvoro.loader.ImageLoader_userHead;
import com.ixvoro.seotechcall.R;
import com.ixvoro.userinfo.UserInfo;
import com.ixvoro.userinfo.mUserInfo;
import com.eltaria.http.HttpFileUpTool;
import com.eltaria.http.Constont;
import com.eltaria.http.HttpUtil;
import com.eltaria.http.JsonUtil;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Mylog;
import com.google.gson.reflect.TypeToken;
import com.seotech.dialog.LodingDialog;
import com.seotech.dialog.PhotoPickUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Userinfo_Activity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private ImageView head;
	private HttpUtil httpUtil;
	/**
	 * Built by incallback in onCreate; setname passes it to every HttpUtil, so it must exist
	 * before any rename request.
	 */
	private HttpUtil.HttpCallback callback;
	/**
	 * Shared by the upload and rename paths; the newest dialog replaces the reference, and the
	 * reply handler dismisses whichever one is current.
	 */
	private LodingDialog dialog;
	private EditText namedite;
	/**
	 * Stays null until the avatar is first tapped, and onActivityResult skips forwarding while it
	 * is null.
	 */
	private PhotoPickUtil photoPickUtil;
	private ImageView title_rightbt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_userinfo);
		head = (ImageView) findViewById(R.id.userhead);
		head.setOnClickListener(this);
		namedite = (EditText) findViewById(R.id.username);
		title_rightbt = (ImageView) findViewById(R.id.title_rightbt);
		namedite.addTextChangedListener(this);
		incallback();
		setUserhead();
		// The watcher is attached before this runs, so filling in the stored name triggers
		// afterTextChanged, which hides the save button because the text equals the stored name.
		setUserinfo();

	}

	public void setUserhead() {
		UserInfo info = mUserInfo.GetUserInfo(this);
		if (info != null) {
			ImageLoader_userHead imageLoader = new ImageLoader_userHead(this);
			// The image address is the fixed picture path plus the stored head value; when no user
			// is stored, nothing is loaded.
			imageLoader.DisplayImage(
					"http://api.appvendor.example/APP_api/picture/" + info.getHead(),
					head);
		}
	}

	public void setUserinfo() {
		UserInfo info = mUserInfo.GetUserInfo(this);
		if (info != null) {
			namedite.setText(info.getName());
		}
	}

	@Override
	public void setTitle(String title) {
		super.setTitle("");
	}

	@Override
	public void Showtitlebt(boolean showleft, boolean showright) {
		super.Showtitlebt(true, false);
	}

	@Override
	public void setTitleListener(android.view.View.OnClickListener leftlistener,
			android.view.View.OnClickListener rightlistener) {
		super.setTitleListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		}, new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = namedite.getText().toString();
				// Only an empty string is rejected here; a name made only of spaces passes and is
				// sent.
				if (name != null && !name.equals("")) {
					setname(name);
				}

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != photoPickUtil) {
			photoPickUtil.pickResult(requestCode, resultCode, data);
		}
	}

	public void selectPhoto() {
		photoPickUtil = new PhotoPickUtil(this,
				new PhotoPickUtil.OnPhotoPickedlistener() {

					@Override
					public void photoPicked(String path, Bitmap bmp) {
						UserInfo info = mUserInfo.GetUserInfo(Userinfo_Activity.this);
						if (info != null) {
							uphead(info.getUser_id(),bmp);
						}
					}
				});
		int w = 480;
		// The same 480 is passed as both width and height.
		photoPickUtil.doPickPhotoAction(true, w, w, null);
	}

	private void uphead(final String user_id,final Bitmap bitmap) {
		dialog = LodingDialog.DialogFactor(this,
				getString(R.string.server_506), false);
 		final Map<String, Bitmap> files = new HashMap<String, Bitmap>();
			// The upload key is "picture" followed by the user id, so user 42 gives picture42.
			files.put("picture" + user_id, bitmap);
		// The upload runs off the UI thread, and its result is posted back with runOnUiThread
		// because the dialog, toasts and ImageView must be touched on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpFileUpTool.uphead(Userinfo_Activity.this, user_id, files, new HttpFileUpTool.Myreturn() {
						
						@Override
						public void result(final int code, final String content) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (dialog != null)
										dialog.dismiss();
									// Code 1 means success, and content is then parsed as a
									// UserInfo; with any other code, content itself is shown as
									// the message.
									if (code == 1) {
										UserInfo userinfo=JsonUtil.instance().fromJson(content, new TypeToken<UserInfo>() {}.getType());
											if (userinfo != null) {
												userinfo.setLogin(true);
												mUserInfo.SaveUserInfo(Userinfo_Activity.this, userinfo);
												MainActivity.activity.setUserhead();
												MyToast.onShow(getApplicationContext(), MyToast.TOAST1020, false);
											}
											// Sits outside the null check, so the picked bitmap is
											// shown whenever the code is 1, even if parsing gave
											// null.
											head.setImageBitmap(bitmap);
									} else {
										MyToast.onShow(getApplicationContext(), content);
									}
								}
							});

						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userhead:
			selectPhoto();
			break;

		default:
			break;
		}

	}

	

	private void incallback() {
		callback = new HttpUtil.HttpCallback() {
			@Override
			public void httpCallback(int what, String result) {
				try {
					// Every reply, successful or not, closes the loading dialog before it is
					// examined.
					if (dialog != null)
						dialog.dismiss();
					switch (what) {
					case Constont.SETNAME:
						JSONObject jsonObj1 = new JSONObject(result);
						// Success means status.succeed equals 1; the new user record sits as a
						// JSON string in data.desc and is parsed a second time.
						if (jsonObj1.getJSONObject("status").getInt("succeed") == 1) {
							UserInfo userinfo=JsonUtil.instance().fromJson(jsonObj1.getJSONObject("data").getString("desc"), new TypeToken<UserInfo>() {}.getType());
							if (userinfo != null) {
								userinfo.setLogin(true);
								mUserInfo.SaveUserInfo(Userinfo_Activity.this, userinfo);
								MainActivity.activity.setUserinfo();
								Userinfo_Activity.this.finish();
							MyToast.onShow(Userinfo_Activity.this, MyToast.TOAST1021, false);
							}
						} else {
							MyToast.onShow(Userinfo_Activity.this,
									jsonObj1.getJSONObject("status").getString("error_desc"));
						}
						break;
					default:
						// For any other code, the code itself is handed to MyToast.
						MyToast.onShow(Userinfo_Activity.this, what, false);
						break;
					}
				} catch (Exception e) {
					// Malformed JSON or missing fields end here and are only logged, and no toast
					// is shown.
					Mylog.onshow("e", e.toString());
				}
			}
		};
	}

	public void setname(String name) {
		UserInfo info = mUserInfo.GetUserInfo(Userinfo_Activity.this);
		// When no user is stored, no dialog appears and nothing is sent.
		if (info != null) {
			dialog = LodingDialog.DialogFactor(
					this,
					getResources().getString(
							R.string.server_507), false);
			HashMap<String, String> mparams = new HashMap<String, String>();
			mparams.put("act", "setname");
			mparams.put("name", name);
			mparams.put("user_id", info.getUser_id());
			httpUtil = new HttpUtil(Constont.SETNAME, this,
					"http://api.appvendor.example/APP_api/userInfo.php", null,
					mparams, callback);
			httpUtil.execute();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank text leaves the button at its last visibility.
		if (s == null || s.toString().trim().equals("")) {

		} else {
			String name = s.toString();
			UserInfo info = mUserInfo.GetUserInfo(this);
			if (info != null) {
				// The button is hidden when there is nothing new to save: with stored name Ann,
				// typing Ann hides it and typing Anna shows it.
				if (info.getName() != null && name.equals(info.getName())) {
					title_rightbt.setVisibility(View.INVISIBLE);
				} else {
					title_rightbt.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
