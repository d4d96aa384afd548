// Stand-in for the share library's ShareSDK (an outside library not served by any registry):
// a plain stand-in, nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {

	public static void initSDK(Context context) {
		Log.d("ShareSDK", "initSDK");
	}
}
