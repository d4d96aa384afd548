/*
 * Holds one shared string constant, MAINSHOWBAR, which other code references by name.
 */
package com.eltaria.data;

public interface ConstantData {

	String MAINSHOWBAR = "com.android.mainactivity_showbar";

}
