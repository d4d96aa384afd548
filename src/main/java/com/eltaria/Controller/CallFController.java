/*
 * Binds the call-history list in the call fragment and reacts to it. A tap asks the fragment for
 * its dialog for that entry, and a long press offers deleting that number's call log. Any touch on
 * the registered view hides the dialer in MainActivity. setAdapter must run before notify, since
 * only setAdapter creates the adapter that notify fills.
 */
package com.eltaria.Controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.eltaria.activity.MainActivity;
import com.eltaria.adapter.Callhistory_Adapter;
import com.eltaria.fragment.Callfragment;
import com.eltaria.tool.PhoneTool;
import com.eltaria.view.CallFview;
import com.seotech.dialog.DialogUtil;

import java.util.ArrayList;

public class CallFController implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnTouchListener, AdapterView.OnItemLongClickListener {

	private Callfragment callfragment;
	private CallFview mview;
	public Callhistory_Adapter mAdapter;

	public CallFController(Callfragment callfragment, CallFview mview) {
		this.callfragment = callfragment;
		this.mview = mview;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	// 注册历史记录
	public void setAdapter() {
		mAdapter = new Callhistory_Adapter(callfragment);
		mview.listView.setAdapter(mAdapter);
	}

	public void notify(ArrayList<PhoneTool.History> mList) {
		mAdapter.setdata(mList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		callfragment.showClickDialog(position);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((MainActivity) callfragment.getActivity()).mview.showDialing(false);
		return false;
	}

	// Long按 通话记录条目
	public void showLongClickDialog(final int position) {
		// The only choice, index 0, deletes the call log of the number in the entry at position.
		ArrayList<String> list = new ArrayList<String>();
		list.add("删除通话记录");
		DialogUtil.createBaseListDialog(callfragment.getActivity(), "请选择",
				true, true, false, list, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int which, long id) {
						DialogUtil.dismiss();
						switch (which) {
						case 0:
							PhoneTool phoneTool = new PhoneTool();
							// The number is read when the choice is made, from the adapter's
							// current list at the pressed position.
							phoneTool.DeleteCallLogByNumber(
									callfragment.getActivity(), mAdapter
											.getmList().get(position)
											.getNumber(),
									new PhoneTool.interDeleteCalllog() {

										@Override
										public void callback() {
											// Drops the entry locally for an immediate redraw,
											// then getHistory has the fragment reload the list.
											mAdapter.getmList()
													.remove(position);
											mAdapter.notifyDataSetChanged();
											callfragment.getHistory();
										}
									});
							break;
						}
					}
				});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showLongClickDialog(position);
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// gesture.
		return true;
	}
}
