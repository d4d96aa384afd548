/*
 * Hides the soft keyboard for the window that holds the given view, using that view's context and
 * window token.
 */
package com.eltaria.tool;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Inputtool {

	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
