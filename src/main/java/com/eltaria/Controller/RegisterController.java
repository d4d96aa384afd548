/*
 * Validates the registration form and forwards it to the activity. Getting a code needs a number
 * that matches Texttool's phone pattern. Confirming rechecks the number, then needs a stored code
 * from the activity, a non-empty code field and the agreement box ticked. Each failure shows its
 * own toast and stops there. The agreement text opens the agreement dialog.
 */
package com.eltaria.Controller;

import android.view.View;
import android.widget.CheckBox;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.Register_Activity;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Texttool;
import com.eltaria.view.RegisterView;

public class RegisterController implements View.OnClickListener {

	private RegisterView mview;
	private Register_Activity mcontext;

	public RegisterController(Register_Activity register_Activity, RegisterView mview) {

		this.mview = mview;
		mcontext = register_Activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getcode:
			if (!Texttool.Havecontent(mview, R.id.number)) {
				MyToast.onShow(mcontext, MyToast.TOAST1008, false);
			} else {
				if (!Texttool.Pattern_phone(Texttool.Gettext(mview, R.id.number)))
					MyToast.onShow(mcontext, MyToast.TOAST1009, false);
				else {
					
					// The activity's thread is started before the code is requested, in the same
					// order as the forgot-password screen.
					mcontext.startThread();
					mcontext.getCode(Texttool.Gettext(mview, R.id.number));
				}
			}

			break;
		case R.id.makesure:
			if (!Texttool.Havecontent(mview, R.id.number)) {
				MyToast.onShow(mcontext, MyToast.TOAST1008, false);
			} else {
				if (!Texttool.Pattern_phone(Texttool.Gettext(mview, R.id.number)))
					MyToast.onShow(mcontext, MyToast.TOAST1009, false);
				else {

					// Checked before the typed code, so a user who never got a stored code sees
					// this toast first.
					if (mcontext.code == null || mcontext.code.equals("")) {
						MyToast.onShow(mcontext, MyToast.TOAST1010, false);
					}
					else {
						if (!Texttool.Havecontent(mview, R.id.code)) {
							MyToast.onShow(mcontext, MyToast.TOAST1011, false);
						}
						else {
							CheckBox check = (CheckBox) mview.findViewById(R.id.register_check);
							if (!check.isChecked()) {
								MyToast.onShow(mcontext, MyToast.TOAST1013, false);
							} else {
								mcontext.Register(Texttool.Gettext(mview, R.id.number),mcontext.user_name,Texttool.Gettext(mview, R.id.code),mcontext.code);
							}
						}
					}
				}
			}
			break;
		case R.id.Agreement_text:
			mcontext.showAgreementDialog();
			break;
		}
	}

}
