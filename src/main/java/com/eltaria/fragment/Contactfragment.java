/*
 * Lists the device's contacts and narrows the list as the user types in the search box.
 * onCreateView wires the list, its adapter, row clicks and a watcher on the box. onStart asks
 * PhoneTool for all contacts; the callback stores them in mList and reruns search with the box's
 * current text, so an active filter survives a reload. search either passes mList itself or builds
 * a new filtered list, and ContactAdapter.setdata swaps its reference and redraws. Row clicks read
 * from that same adapter list, so positions always match what is on screen.
 */
package com.eltaria.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.ContactHistory_Activity;
import com.eltaria.tool.PhoneTool;

import net.alpha.ContactItem;

import java.util.ArrayList;

/**
 * Contacts tab. It lists every contact number under letter headers and filters by the search box.
 */
public class Contactfragment extends Fragment {
	private View myview;
	private EditText searchEdit;
	private ListView listView;
	private ContactAdapter mAdapter;
	/**
	 * Starts empty so search and the adapter have a list before the first callback; each contact
	 * load replaces the reference rather than copying into it.
	 */
	private ArrayList<ContactItem> mList = new ArrayList<ContactItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myview = inflater.inflate(R.layout.fragment_contact, container, false);
		searchEdit = (EditText) myview.findViewById(R.id.searchEdit);
		listView = (ListView) myview.findViewById(R.id.list_view);
		// The empty view shows whenever the adapter reports zero rows, both before contacts arrive
		// and when no contact matches the key.
		listView.setEmptyView(myview.findViewById(R.id.empty_text));
		mAdapter = new ContactAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's number is taken from the list shown, which may be filtered.
				Intent intent = new Intent(getActivity(), ContactHistory_Activity.class);
				intent.putExtra("number", mAdapter.getItem(position).getNumber());
				startActivity(intent);
			}
		});
		// Only afterTextChanged acts; each edit refilters the whole of mList from scratch rather
		// than the previous result.
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
		return myview;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Contacts reload on every start, so a contact added or edited elsewhere shows on return.
		getContacts();
	}

	// 加载联系人
	private void getContacts() {
		PhoneTool phoneTool = new PhoneTool();
		phoneTool.getAllContacts(getActivity(), new PhoneTool.AllContactBack() {
			@Override
			public void ContactBack(ArrayList<ContactItem> arrList) {
				// mList is replaced before search runs, so the filter reads the new contacts;
				// passing the box's text keeps the typed key applied.
				mList = arrList;
				search(searchEdit.getText().toString());
			}
		});
	}

	// 按姓名、号码或拼音过滤
	private void search(String text) {
		// The key is trimmed and lower-cased, so an all-blank entry such as "  " counts as no key
		// and shows mList itself, not a copy.
		String key = text.trim().toLowerCase();
		if (key.equals("")) {
			mAdapter.setdata(mList);
			return;
		}
		ArrayList<ContactItem> finalList = new ArrayList<ContactItem>();
		// mList order is kept, so rows sharing a letter stay next to each other as in the full
		// list. For example, the key "zh" keeps a contact whose pinyin is "zhangsan".
		for (ContactItem item : mList) {
			if (contains(item.getName(), key) || contains(item.getNumber(), key)
					|| contains(item.getPingyin(), key)) {
				finalList.add(item);
			}
		}
		mAdapter.setdata(finalList);
	}

	private boolean contains(String value, String key) {
		// A null field never matches. The value is lower-cased to meet the already lower-cased
		// key, so a name "Li" matches the key "li".
		return value != null && value.toLowerCase().contains(key);
	}

	private class ContactAdapter extends BaseAdapter {
		/**
		 * Starts as an empty list so getCount works before the first setdata; later it may hold
		 * mList itself.
		 */
		private ArrayList<ContactItem> data = new ArrayList<ContactItem>();

		public void setdata(ArrayList<ContactItem> list) {
			data = list;
			// Without this the ListView would keep its old row count and stale rows.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public ContactItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder view;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_contactfragment, null);
				view = new Viewholder(convertView);
				convertView.setTag(view);
			} else {
				view = (Viewholder) convertView.getTag();
			}
			ContactItem item = data.get(position);
			// The letter header shows on the first row of each letter.
			String alpha = item.getAlpha();
			// Row 0 always shows its letter, and later rows show it only when it differs from the
			// row above. With A, A, B the headers show on rows 0 and 2. getAlpha must not be null,
			// since equals is called on it.
			if (position == 0 || !alpha.equals(data.get(position - 1).getAlpha())) {
				view.alpha.setVisibility(View.VISIBLE);
				view.alpha.setText(alpha);
			} else {
				// GONE rather than INVISIBLE, so a recycled row that had a header takes no header
				// space.
				view.alpha.setVisibility(View.GONE);
			}
			view.name.setText(item.getName());
			view.number.setText(item.getNumber());
			// A reused row takes the placeholder when this contact has no photo.
			if (item.getPhoto() != null) {
				view.photo.setImageBitmap(item.getPhoto());
			} else {
				view.photo.setImageResource(R.drawable.contact_bg_img0);
			}
			return convertView;
		}
	}

	/**
	 * Found once per inflated row and reached again through the view's tag when the row is reused.
	 */
	private final class Viewholder {
		private TextView alpha, name, number;
		private ImageView photo;

		public Viewholder(View view) {
			alpha = (TextView) view.findViewById(R.id.alpha_text);
			name = (TextView) view.findViewById(R.id.name);
			number = (TextView) view.findViewById(R.id.number);
			photo = (ImageView) view.findViewById(R.id.image_view);
		}
	}
}
