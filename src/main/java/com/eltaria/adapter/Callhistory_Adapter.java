package com.eltaria.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.seotechcall.R;
import com.eltaria.fragment.Callfragment;
import com.eltaria.tool.PhoneTool;
import com.eltaria.tool.Timetool;

import java.util.ArrayList;

/**
 * Rows of the call log: the cached name (or the number) and the time of the last call. The
 * arrow opens the number's history.
 */
public class Callhistory_Adapter extends BaseAdapter {
	private Callfragment callfragment;
	private ArrayList<PhoneTool.History> data;

	public Callhistory_Adapter(Callfragment callfragment) {
		this.callfragment = callfragment;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder view;
		if (convertView == null) {
			convertView = callfragment.getActivity().getLayoutInflater().inflate(
					R.layout.item_contacthistory, null);
			view = new Viewholder(convertView);
			convertView.setTag(view);
		} else {
			view = (Viewholder) convertView.getTag();
		}
		PhoneTool.History history = data.get(position);
		view.name.setText(history.getName());
		// A reused row takes the placeholder when this number has no photo.
		if (history.getPhoto() != null) {
			view.photo.setImageBitmap(history.getPhoto());
		} else {
			view.photo.setImageResource(R.drawable.contact_bg_img0);
		}
		// Time is epoch milliseconds as text; the last three characters are dropped for seconds.
		view.time.setText(Timetool.getStandardDate(history.getTime().substring(0,
				history.getTime().length() - 3)));
		view.arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callfragment.startToCantactHistoryActivity(position);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the caller's list reference as is. Null shows no rows.
	 */
	public void setdata(ArrayList<PhoneTool.History> mList) {
		data = mList;
	}

	public ArrayList<PhoneTool.History> getmList() {
		return data;
	}

	private final class Viewholder {
		private TextView name, time;
		private View arrow;
		private ImageView photo;

		public Viewholder(View view) {
			name = (TextView) view.findViewById(R.id.name);
			time = (TextView) view.findViewById(R.id.time);
			arrow = view.findViewById(R.id.arrow);
			photo = (ImageView) view.findViewById(R.id.image_view);
		}
	}
}
