/*
 * Starts Call_Activity from the given activity and passes the number to call as the "calleeNbr"
 * extra.
 */
package com.eltaria.tool;

import android.app.Activity;
import android.content.Intent;

import com.eltaria.activity.Call_Activity;

public class Calltool {

	public static void Call(Activity activity,String calleeNbr){
		Intent intent = new Intent(activity, Call_Activity.class);
		intent.putExtra("calleeNbr", calleeNbr);
		activity.startActivity(intent);
	}
	
}
