/*
 * Hosts one contact's history list under a title bar whose background fades in as the list
 * scrolls. It also routes the bar and header buttons to a single listener. initView must run
 * before setListViewOnScrollListener, which needs listview.
 */
package com.eltaria.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixvoro.seotechcall.R;

public class ContactHistoryView extends LinearLayout {
	public ListView listview;

	public ContactHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView() {
		listview = (ListView) findViewById(R.id.listview);
	}

	/**
	 * The title bar starts see-through over the header photo and its background grows opaque as
	 * the photo scrolls away under it.
	 */
	public void setListViewOnScrollListener(final View titleLayout, final ImageView photoBg) {
		// mutate gives this view its own drawable state, so changing the alpha does not change
		// other views that share the same background.
		final Drawable bg = titleLayout.getBackground().mutate();
		bg.setAlpha(0);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the header row has scrolled off, row 0 is no longer first and the bar stays
				// fully opaque.
				int alpha = 255;
				if (firstVisibleItem == 0) {
					// Row 0 is the header holding the photo.
					View head = view.getChildAt(0);
					// Alpha grows with how far the header has moved up, over the photo height
					// minus the bar height. With a 600 photo and a 100 bar, a header top of -250
					// gives 250*255/500 = 127; at -500 or beyond it caps at 255.
					int range = photoBg.getHeight() - titleLayout.getHeight();
					// Before layout the header may be missing or the heights zero; the bar then
					// stays clear instead of dividing by zero.
					if (head == null || range <= 0)
						alpha = 0;
					else
						alpha = Math.min(255, -head.getTop() * 255 / range);
				}
				bg.setAlpha(alpha);
			}
		});
	}

	/**
	 * One listener gets all four clicks and must tell them apart by view id.
	 */
	public void setOnClick(View.OnClickListener onClickListener) {
		findViewById(R.id.title_leftbt).setOnClickListener(onClickListener);
		findViewById(R.id.title_rightbt).setOnClickListener(onClickListener);
		findViewById(R.id.head_call).setOnClickListener(onClickListener);
		findViewById(R.id.head_sendmessage).setOnClickListener(onClickListener);
	}
}
