/*
 * Picks one of thirteen contact background drawables at random for a contact's head image.
 */
package com.eltaria.tool;

import com.ixvoro.seotechcall.R;

import java.util.Random;

public class contactHeadTool {
	
	public contactHeadTool() {
		super();
	}
	
	public static int getDrawid(){
		int drawid;
		Random adrandom = new Random();
		// nextInt(13) yields 0 to 12; cases 0 to 11 map directly and 12 falls to the default, so
		// each image has equal odds. A new Random is built on every call.
		int i= adrandom.nextInt(13);
		switch (i) {
		case 0:
			drawid=R.drawable.contact_bg_img0;
			break;
		case 1:
			drawid=R.drawable.contact_bg_img1;
			break;
		case 2:
			drawid=R.drawable.contact_bg_img2;
			break;
		case 3:
			drawid=R.drawable.contact_bg_img3;
			break;
		case 4:
			drawid=R.drawable.contact_bg_img4;
			break;
		case 5:
			drawid=R.drawable.contact_bg_img5;
			break;
		case 6:
			drawid=R.drawable.contact_bg_img6;
			break;
		case 7:
			drawid=R.drawable.contact_bg_img7;
			break;
		case 8:
			drawid=R.drawable.contact_bg_img8;
			break;
		case 9:
			drawid=R.drawable.contact_bg_img9;
			break;
		case 10:
			drawid=R.drawable.contact_bg_img10;
			break;
		case 11:
			drawid=R.drawable.contact_bg_img11;
			break;
		default:
			drawid=R.drawable.contact_bg_img12;
			break;
		}
		return drawid;
	}
}
