/*
 * Builds styled dialogs from layouts and shows them. The last one shown is kept in a static field
 * so dismiss can close it from anywhere. Every builder goes through create for the style, layout
 * and cancelable flag, fills in title and text, attaches listeners, and ends in show. Showing a
 * new dialog replaces the stored reference without closing the earlier one, so dismiss reaches
 * only the newest.
 */
package com.seotech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.seotechcall.R;

import java.util.ArrayList;

/**
 * Builds and shows the app's dialogs. Only the last dialog shown is kept, for dismiss().
 */
public class DialogUtil {
	/**
	 * Holds its Context for as long as it is kept; dismiss clears it.
	 */
	private static Dialog dialog;

	/**
	 * SureOnClick and CancleOnClick are fired by the update dialog's two buttons.
	 */
	public interface Listener {
		void SureOnClick();

		void CancleOnClick();
	}

	/** Update offer: 升级 and 取消; the listener decides when to close it. */
	public static void createUpdataDialog(Context context, String title,
			boolean cancelable, String content, final Listener listener) {
		Dialog mdialog = create(context, R.layout.dialog_base_custom, cancelable);
		((TextView) mdialog.findViewById(R.id.dialog_base_title_tv_custom)).setText(title);
		((TextView) mdialog.findViewById(R.id.dialog_base_text_tv_custom)).setText(content);
		mdialog.findViewById(R.id.dialog_base_confirm_btn_custom_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.SureOnClick();
					}
				});
		mdialog.findViewById(R.id.dialog_base_confirm_btn_custom_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.CancleOnClick();
					}
				});
		show(mdialog);
	}

	/** Update that must be taken: one 下载 button. */
	public static void createUpdataMustDialog(Context context, String title,
			boolean cancelable, String content, View.OnClickListener listener) {
		// Reuses the base layout and renames its one button, so the listener still fires on that
		// button.
		Dialog mdialog = createBase(context, title, cancelable, content, listener);
		((TextView) mdialog.findViewById(R.id.dialog_base_confirm_btn)).setText("下载");
		show(mdialog);
	}

	/** Title, scrollable text and one 确定 button. */
	public static void createBaseDialog(Context context, String title,
			boolean cancelable, String content, View.OnClickListener listener) {
		show(createBase(context, title, cancelable, content, listener));
	}

	/**
	 * Title over a list of choices. The fifth argument is unused (every caller passes false).
	 */
	public static void createBaseListDialog(Context context, String title,
			boolean cancelable, boolean canceledOnTouchOutside, boolean unused,
			ArrayList<String> list, AdapterView.OnItemClickListener listener) {
		Dialog mdialog = create(context, R.layout.dialog_base_list, cancelable);
		// Set after create's setCancelable, so this controls taps outside the dialog window.
		mdialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		((TextView) mdialog.findViewById(R.id.dialog_base_title_tv_list)).setText(title);
		ListView listView = (ListView) mdialog.findViewById(R.id.listview_item);
		// Each string becomes one row, and the listener's position is that string's index in list.
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.dialog_list_item, list));
		listView.setOnItemClickListener(listener);
		show(mdialog);
	}

	/**
	 * Does nothing when no dialog is kept; clearing the field makes a second call do nothing as
	 * well.
	 */
	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private static Dialog create(Context context, int layout, boolean cancelable) {
		// The MyDialog style is applied to every dialog built here.
		Dialog mdialog = new Dialog(context, R.style.MyDialog);
		mdialog.setContentView(layout);
		mdialog.setCancelable(cancelable);
		return mdialog;
	}

	private static Dialog createBase(Context context, String title,
			boolean cancelable, String content, View.OnClickListener listener) {
		// Shared by the base and must-update dialogs. The single button runs only the caller's
		// listener, so nothing here closes the dialog on click.
		Dialog mdialog = create(context, R.layout.dialog_base, cancelable);
		((TextView) mdialog.findViewById(R.id.dialog_base_title_tv)).setText(title);
		((TextView) mdialog.findViewById(R.id.dialog_base_text_tv)).setText(content);
		mdialog.findViewById(R.id.dialog_base_confirm_btn).setOnClickListener(listener);
		return mdialog;
	}

	private static void show(Dialog mdialog) {
		// The reference is set before show. An earlier dialog that is still open stays open and
		// can no longer be reached by dismiss.
		dialog = mdialog;
		mdialog.show();
	}
}
