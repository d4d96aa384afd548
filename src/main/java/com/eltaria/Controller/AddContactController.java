/*
 * Saves the name, number and photo from the add-contact view as a contact, either updating the
 * contact the activity was opened for or inserting a new one. A tap on save disables the button,
 * shows a loading dialog and runs the write on a background thread. The outcome is posted back to
 * the UI thread. Success returns RESULT_OK with the number and closes the activity. Failure
 * re-enables the button so the user can try again.
 */
package com.eltaria.Controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.AddContact_Activity;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Inputtool;
import com.eltaria.tool.PhoneTool;
import com.eltaria.view.AddCaontactView;
import com.seotech.dialog.LodingDialog;

public class AddContactController implements View.OnClickListener {
	private AddContact_Activity mcontext;
	private AddCaontactView mview;
	
	/**
	 * Set on each save tap and dismissed on the UI thread once the write ends, on either outcome.
	 */
	private LodingDialog dialog;

	public AddContactController(AddContact_Activity context, AddCaontactView mview) {

		this.mcontext = context;
		this.mview = mview;
	}

	@Override
	public void onClick(final View v) {
		// The keyboard is hidden before the switch, so it closes for both the photo button and the
		// save button.
		Inputtool.HideKeyboard(v);
		switch (v.getId()) {
		case R.id.add_img:
			mcontext.selectPhoto();
			break;
		case R.id.save:
			// Blocks repeat taps while the write runs. Only the failure path turns it back on,
			// because success closes the activity.
			v.setClickable(false);
			final String name = mview.getName();
			final String number = mview.getNumber();
			dialog = LodingDialog.DialogFactor(mcontext,
					mcontext.getString(R.string.server_508), false);
			// A refused write closes the dialog, says so and lets the user tap save again.
			final Runnable failed = new Runnable() {

				@Override
				public void run() {
					if(dialog != null){
						dialog.dismiss();
					}
					MyToast.onShow(mcontext, "保存失败");
					v.setClickable(true);
				}
			};
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// True selects an update of the existing raw contact by its id; false inserts
					// a new contact instead.
					if (mcontext.isUpdata == true) {
						PhoneTool phoneTool = new PhoneTool();
						if (phoneTool.updataContactBy_Raw_Id(mcontext, name, number,
								mview.photo, mcontext.contact.getRaw_Id())) {
							mcontext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(dialog != null){
										dialog.dismiss();
									}
									MyToast.onShow(mcontext, MyToast.TOAST1007, false);
									mcontext.setResult(Activity.RESULT_OK, new Intent().putExtra("number", number));
									mcontext.finish();
								}
							});
						} else {
							mcontext.runOnUiThread(failed);
						}
					} else {
						PhoneTool phoneTool = new PhoneTool();
						if (phoneTool.addContact(mcontext, name, number, mview.photo)) {
							mcontext.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									if(dialog != null){
										dialog.dismiss();
									}
									MyToast.onShow(mcontext, MyToast.TOAST1007, false);
									mcontext.setResult(Activity.RESULT_OK, new Intent().putExtra("number", number));
									mcontext.finish();
								}
							});
						} else {
							mcontext.runOnUiThread(failed);
						}
					}
				}
			}).start();
			break;

		}
	}
}
