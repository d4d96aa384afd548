// Stand-in for the analytics library's StatService (an outside library not served by any registry):
// a plain stand-in that only logs.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	private static final String TAG = "StatService";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void setSessionTimeOut(int seconds) {
		Log.d(TAG, "setSessionTimeOut " + seconds);
	}

	public static void setOn(Context context, int type) {
		Log.d(TAG, "setOn " + type);
	}

	public static void setLogSenderDelayed(int seconds) {
		Log.d(TAG, "setLogSenderDelayed " + seconds);
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval,
			boolean onlyWifi) {
		Log.d(TAG, "setSendLogStrategy " + strategy + " " + interval + " " + onlyWifi);
	}

	public static void setDebugOn(boolean on) {
		Log.d(TAG, "setDebugOn " + on);
	}
}
