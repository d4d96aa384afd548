/*
 * Wraps the call history list so a controller can attach item click, item long-click and touch
 * listeners without reaching into the layout. initView must run first, since each setter forwards
 * to the ListView it caches.
 */
package com.eltaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvoro.seotechcall.R;

public class CallFview extends LinearLayout {
	
	private Context context;
	public CallFview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public ListView listView;
	public void initView(){
		 listView=(ListView) findViewById(R.id.call_history_lisview);
		
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void setOntouch(OnTouchListener onTouchListener){
		listView.setOnTouchListener(onTouchListener);
	}
	public void setOnLongClick(AdapterView.OnItemLongClickListener onItemLongClickListener){
		listView.setOnItemLongClickListener(onItemLongClickListener);
	}
}
