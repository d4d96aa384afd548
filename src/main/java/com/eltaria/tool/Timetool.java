/*
 * Turns an epoch-seconds string into a short relative label. It compares the time against now and
 * against local midnight, first for today and then for yesterday.
 */
package com.eltaria.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Timetool {

	/**
	 * Readable time for epoch seconds given as text: 刚刚, N分钟前, N小时前 (today),
	 * 昨天 HH:mm, otherwise MM-dd HH:mm.
	 */
	public static String getStandardDate(String seconds) {
		// Text that is not a number throws NumberFormatException. A future time gives a negative
		// diff and so reads 刚刚.
		long time = Long.parseLong(seconds) * 1000;
		long diff = (System.currentTimeMillis() - time) / 1000;
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (time >= today.getTimeInMillis()) {
			// Hour counts are only used for times since midnight. At 10:00, a call 90 minutes
			// earlier shows 1小时前; at 00:30, the same gap falls through to 昨天.
			return diff / 3600 + "小时前";
		}
		// Moves the midnight mark back one day, so anything before yesterday's midnight gets month
		// and day.
		today.add(Calendar.DATE, -1);
		if (time >= today.getTimeInMillis()) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(time));
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}
}
