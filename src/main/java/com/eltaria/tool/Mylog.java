/*
 * Writes info-level log lines through android.util.Log while the static show flag is true.
 */
package com.eltaria.tool;

import android.util.Log;

public class Mylog {

	private static boolean show = true;
	
	public static void onshow(String TAG,String text){
		if(show){
			Log.i(TAG, text);
		}
	}
}
