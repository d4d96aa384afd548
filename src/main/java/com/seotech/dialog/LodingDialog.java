package com.seotech.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixvoro.seotechcall.R;

/**
 * A spinner with a line of text, shown while a request runs.
 */
public class LodingDialog extends Dialog {

	private LodingDialog(Context context) {
		super(context, R.style.LodingDialog);
	}

	/** Builds, shows and returns the dialog; the caller dismisses it. */
	public static LodingDialog DialogFactor(Context context, String message,
			boolean cancelable) {
		LodingDialog dialog = new LodingDialog(context);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.loading_title)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
