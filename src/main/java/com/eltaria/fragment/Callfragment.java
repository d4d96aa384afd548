/*
 * Shows the phone's call log through CallFview, with CallFController acting as adapter owner and
 * as click, touch and long-press listener. Each onStart reloads history through PhoneTool and
 * shows a loading dialog only the first time. The result is stored in mList and then filtered by
 * the digits already typed on MainActivity's dial pad. Filtering runs on a worker thread and
 * matches the typed digits against the number itself or against keypad digits derived from the
 * contact name's pinyin. Results go back to the controller on the UI thread, and later clicks
 * index into the controller adapter's list by position.
 */
package com.eltaria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixvoro.seotechcall.R;
import com.eltaria.Controller.CallFController;
import com.eltaria.activity.ContactHistory_Activity;
import com.eltaria.activity.MainActivity;
import com.eltaria.searchtool.MyHanziToPinyin;
import com.eltaria.tool.Calltool;
import com.eltaria.tool.PhoneTool;
import com.eltaria.view.CallFview;
import com.seotech.dialog.DialogUtil;
import com.seotech.dialog.LodingDialog;

import java.util.ArrayList;

public class Callfragment extends Fragment {
	private View myview;
	private Activity activity;
	private CallFview mview;
	private boolean isFirstLoad = true;
	public ArrayList<PhoneTool.History> mList;
	public CallFController mController;
	private LodingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstLoad = true;
		this.activity = getActivity();
		// The layout is inflated here with no parent, so every onCreateView returns this same view
		// instance.
		myview = activity.getLayoutInflater().inflate(R.layout.fragment_call,
				null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Without a parent at inflation the view has no layout params, so fill-parent params are
		// set explicitly.
		myview.setLayoutParams(params);
		mview = (CallFview) myview.findViewById(R.id.callfview);
		mview.initView();
		// A new controller is built on each onCreateView and registered for item clicks, touches
		// and long clicks on the view.
		mController = new CallFController(this, mview);
		mController.setAdapter();
		mview.setOnItemClickListener(mController);
		mview.setOntouch(mController);
		mview.setOnLongClick(mController);
		return myview;
	}

	@Override
	public void onStart() {
		super.onStart();

		getHistory();
		// Cleared after the first load so that later returns to this fragment refresh the list
		// without the loading dialog.
		isFirstLoad = false;

	}

	/**
	 * The position indexes the controller adapter's current list, which may be a filtered subset
	 * of mList.
	 */
	public void showClickDialog(final int position) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(getResources().getString(R.string.dialog_text0));
		list.add("手机拨打");
		DialogUtil.createBaseListDialog(getActivity(), "请选择", true, true,
				false, list, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int which, long id) {
						DialogUtil.dismiss();
						// Choice 0 dials through Calltool, while choice 1 starts ACTION_CALL
						// directly with a "tel:" URI, which on Android requires the CALL_PHONE
						// permission.
						switch (which) {
						case 0:
							Calltool.Call(getActivity(),
									mController.mAdapter.getmList().get(position).getNumber());
							break;
						case 1:
							String tel = mController.mAdapter.getmList()
									.get(position).getNumber();
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + tel));
							startActivity(intent);
							break;
						default:
							break;
						}

					}
				});
	}

	public void startToCantactHistoryActivity(int position) {
		Intent intent = new Intent(getActivity(), ContactHistory_Activity.class);
		intent.putExtra("number", mController.mAdapter.getmList().get(position).getNumber());
		startActivity(intent);
	}

	// 加载通話记录
	public void getHistory() {
		if (isFirstLoad)
			dialog = LodingDialog.DialogFactor(getActivity(), getActivity()
					.getString(R.string.server_505), false);
		PhoneTool phoneTool = new PhoneTool();
		phoneTool.getCallHistory(getActivity(), 500, new PhoneTool.HistoryCallback() {
			@Override
			public void callBack(ArrayList<PhoneTool.History> mList) {
				if (dialog != null)
					dialog.dismiss();
				// A null result keeps the previous list and filter in place.
				if (mList != null) {
					Callfragment.this.mList = mList;
					// The filter is reapplied so the reloaded log matches the digits already on
					// the dial pad.
					serchLog(MainActivity.activity.mview.DialingView.getNumber());// 之前存储的拨号盘已取到的号码进行初始化
				}
			}
		});
	}

	public void serchLog(final String number) {
		// A null number pushes the full list on the calling thread. An empty string also yields
		// the full list, but through the background path.
		if (number == null)
			mController.notify(mList);
		else
			new Thread(new Runnable() {

				@Override
				public void run() {
					ArrayList<PhoneTool.History> finalList = new ArrayList<PhoneTool.History>();
					if (number.equals("")) {
						finalList = mList;
					} else {
						for (PhoneTool.History data : mList) {
							if (hasNumber(data)) {
								finalList.add(data);
							}
						}
					}
					// The result is copied into a final local so the UI-thread Runnable can
					// capture it.
					final ArrayList<PhoneTool.History> fina = finalList;
					// The fragment may have left its activity while the filter ran.
					Activity activity = getActivity();
					if (activity != null)
						activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mController.notify(fina);
						}
					});
				}

				// Checks in order: a plain substring of the number, then the keypad digits of the
				// name's pinyin initials, then the keypad digits of the full pinyin. A null name
				// can only match by number.
				private boolean hasNumber(PhoneTool.History data) {
					if (data.getNumber().contains(number))
						return true;
					else {
						if (data.getName() != null) {
							String Spinyin = "";// 存拼音首字母
							// Each character is converted on its own and only the first letter of
							// its pinyin is kept. Characters with null or empty pinyin add
							// nothing.
							for (int j = 0; j < data.getName().length(); j++) {
								String temp = MyHanziToPinyin.toPinYin(data
										.getName().substring(j, j + 1));
								if (temp != null) {
									if (temp.length() > 0) {
										Spinyin += temp.substring(0, 1);
									}
								}
							}
							// 拼音的第一个字母转数字
							String Pnumber0 = pinyin2Num(Spinyin);
							// 根据第一个字母的数字验证
							if (Pnumber0.contains(number))
								return true;
							else {// 取的是全拼音
								// The whole name is converted at once here, so multi-letter
								// syllables count toward the match.
								String pinyin = MyHanziToPinyin.toPinYin(data
										.getName());// 获得name的拼音
								// 拼音转数字
								String Pnumber = pinyin2Num(pinyin);
								// 根据全拼音验证
								if (Pnumber.contains(number))
									return true;
							}
						}

					}
					return false;
				}

				// 字母转数字
				private String pinyin2Num(String pingyin) {
					String Num = "";
					// Only lowercase a to z map to digits; uppercase letters, digits and spaces
					// add nothing. For example, "zhang" gives z9 h4 a2 n6 g4, which is "94264".
					for (int i = 0; i < pingyin.length(); i++) {
						String chat = pingyin.substring(i, i + 1);
						if (chat.equals("a") || chat.equals("b")
								|| chat.equals("c")) {
							Num += "2";
						} else if (chat.equals("d") || chat.equals("e")
								|| chat.equals("f")) {
							Num += "3";
						} else if (chat.equals("g") || chat.equals("h")
								|| chat.equals("i")) {
							Num += "4";
						} else if (chat.equals("j") || chat.equals("k")
								|| chat.equals("l")) {
							Num += "5";
						} else if (chat.equals("m") || chat.equals("n")
								|| chat.equals("o")) {
							Num += "6";
						} else if (chat.equals("p") || chat.equals("q")
								|| chat.equals("r") || chat.equals("s")) {
							// Like a phone keypad, p, q, r and s share 7, just as w, x, y and z
							// share 9 below.
							Num += "7";
						} else if (chat.equals("t") || chat.equals("u")
								|| chat.equals("v")) {
							Num += "8";
						} else if (chat.equals("w") || chat.equals("x")
								|| chat.equals("y") || chat.equals("z")) {
							Num += "9";
						}
					}
					return Num;
				}
			}).start();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
