/*
 * Drives the contact-history screen. It puts a header row and an adapter on the list, loads
 * history entries into that adapter, and sizes and fills the header photo. The title and header
 * buttons are mapped to finishing, editing, calling or texting through the activity. setAdapter
 * must run before notify, which uses the adapter it creates.
 */
package com.eltaria.Controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.ContactHistory_Activity;
import com.eltaria.adapter.ContacthistoryAdapter;
import com.eltaria.tool.AppTools;
import com.eltaria.tool.PhoneTool;
import com.eltaria.tool.contactHeadTool;
import com.eltaria.view.ContactHistoryView;

import java.util.List;

public class ContactHistoryController implements View.OnClickListener 
{
	private ContactHistory_Activity mcontext;
	private ContactHistoryView mview;
	private ContacthistoryAdapter adapter;

	public ContactHistoryController(ContactHistory_Activity context,ContactHistoryView mview)
	{
		mcontext = context;
		this.mview = mview;
	}
		public void setAdapter()
		{
			View view;
			view = mcontext.getLayoutInflater().inflate(R.layout.item_contactinfo_head, null);
			// The header is added before setAdapter, which older ListView versions require.
			mview.listview.addHeaderView(view);
			adapter = new ContacthistoryAdapter(mcontext);
			mview.listview.setAdapter(adapter);
		}
		public void notify(List<PhoneTool.History> mList)
		{
			adapter.setdata(mList);
			adapter.notifyDataSetChanged();
		}
	   public void setHead(Bitmap bg_bmp)
	   {
		   final ImageView photo_bg = (ImageView)mview.findViewById(R.id.photo_bg);
		   // The height is 0.618 of the AppTools.getW value, truncated to an int: 1080 gives 667.
		   photo_bg.getLayoutParams().height =(int)(AppTools.getW(mcontext)*0.618);
		   if(bg_bmp != null)
		   {
			   photo_bg.setImageBitmap(bg_bmp);
		   }
		   else
		   {
			   // With no bitmap, a drawable chosen by contactHeadTool is shown instead.
			   photo_bg.setImageResource(contactHeadTool.getDrawid());
		   }
	   }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftbt:
		
			mcontext.finish();
			break;
		case R.id.title_rightbt:
		
			mcontext.startToEditContactActivity() ;
			break;
		case R.id.head_call:
			mcontext.showClickDialog(0);
			break;
		case R.id.head_sendmessage:
			// Opens a message to the activity's number with an empty body.
			mcontext.doSendSMSTo(mcontext.number, "");
			break;
		}
	}
}
