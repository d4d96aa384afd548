/*
 * Checks that the new and confirm password fields match; if they do, it passes the old and new
 * passwords to the activity. A mismatch only shows a toast.
 */
package com.eltaria.Controller;

import android.view.View;

import com.ixvoro.seotechcall.R;
import com.eltaria.activity.ResetPassword_Activity;
import com.eltaria.toast.MyToast;
import com.eltaria.view.reSetPasswordView;

public class ResetController implements View.OnClickListener {
    private ResetPassword_Activity context;
    private reSetPasswordView mview;
    public ResetController(ResetPassword_Activity resetPassword_Activity, reSetPasswordView mview){
        this.context=resetPassword_Activity;
        this.mview=mview;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.reset_complete:
                // This is an exact string comparison: "abc" and "abc " count as different and are
                // refused.
                if(!mview.new_password.getText().toString().equals(mview.conform_password.getText().toString())){
                    MyToast.onShow(context,MyToast.TOAST1019, false);
                } else {
                    // Only the new field is sent; the confirm field serves just for the check.
                    context.resetPassword(mview.old_password.getText().toString(),mview.new_password.getText().toString());
                }
                break;
        }
    }
}
