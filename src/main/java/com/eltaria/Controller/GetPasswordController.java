/*
 * Handles the forgot-password screen. One button requests a verification code for the phone number
 * typed in the name field, and the other submits the reset. Each button runs its checks in order
 * and stops at the first one that fails, showing a toast. The activity is only called with input
 * that passed them.
 */
package com.eltaria.Controller;

import android.view.View;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.GetPassword_Activity;
import com.eltaria.toast.MyToast;
import com.eltaria.tool.Inputtool;
import com.eltaria.tool.Texttool;
import com.eltaria.view.GetPasswordView;

public class GetPasswordController implements View.OnClickListener {
    private GetPassword_Activity mcontext;
    private GetPasswordView mview;
    public GetPasswordController(GetPassword_Activity context,GetPasswordView mview){
        this.mcontext=context;
        this.mview=mview;
    }

    @Override
    public void onClick(View v) {
        Inputtool.HideKeyboard(v);
        switch (v.getId()){
            case R.id.getcode:
                if(!Texttool.Havecontent(mview, R.id.name)){
                    MyToast.onShow(mcontext, MyToast.TOAST1008, false);
                }
                else {
                    if(!Texttool.Pattern_phone(Texttool.Gettext(mview, R.id.name)))
                        MyToast.onShow(mcontext, MyToast.TOAST1009, false);
                    else {
                        mcontext.startThread();
                        mcontext.getCode(Texttool.Gettext(mview, R.id.name));
                    }
                }
                break;
            case R.id.complete:
                // The activity's stored code must be non-empty before a reset is sent, whatever
                // the user typed into the code field.
                if(mcontext.code==null||mcontext.code.equals("")){
                    MyToast.onShow(mcontext, MyToast.TOAST1010, false);
                }
                else {
                    // This is an exact string comparison, so "abc" and "abd" are refused with a
                    // toast.
                    if(!Texttool.Gettext(mview, R.id.new_password).equals(Texttool.Gettext(mview, R.id.confirm_password))){
                        MyToast.onShow(mcontext, MyToast.TOAST1016, false);
                    } else {
                        // The confirm field is passed as the new password; the check above has
                        // already made it equal to the new field.
                        mcontext.resetPassword(Texttool.Gettext(mview, R.id.name),mcontext.user_name,Texttool.Gettext(mview, R.id.code),mcontext.code,Texttool.Gettext(mview, R.id.confirm_password));
                    }

                }
                break;
        }
    }
}
