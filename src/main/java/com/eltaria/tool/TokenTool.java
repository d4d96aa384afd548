/*
 * Saves an access token with its lifetime in seconds and the time it was saved to the private
 * "token" preferences file, then later decides from those values whether the token is still valid.
 * checkToken returns true only after saveToken has run, because missing values read as zero and
 * count as expired.
 */
package com.eltaria.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenTool {
	
	public TokenTool(){
		
	}
	public static void saveToken(Context context,String access_token,int expires_in){
		SharedPreferences share= context.getSharedPreferences("token", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=share.edit();
		edit.putString("access_token", access_token);
		edit.putInt("expires_in", expires_in);
		edit.putLong("save_time", System.currentTimeMillis());
		edit.commit();
	}
	/**return true 有效的token
	 * return false  token过期
	 * */
	
	public static boolean checkToken(Context context) {
		boolean istrue=false;
		SharedPreferences share= context.getSharedPreferences("token", Context.MODE_PRIVATE);
		if (share!=null) {
			int expires_in=share.getInt("expires_in", 0);
			long save_time=share.getLong("save_time", 0);
			if (expires_in==0||save_time==0) {
			}else {
				long nowtime=System.currentTimeMillis();
				// Whole seconds since saving. For example, saved 3600500 ms ago gives 3600, and
				// with expires_in 3600 the test 3599 > 3600 fails, so the token still counts as
				// valid.
				long elapsed=(nowtime-save_time)/1000;
					if ((elapsed-1)>expires_in) {
						Mylog.onshow("Token", "token过期");
					}else{
						Mylog.onshow("Token", "token未过期");
						istrue= true;
					}
			}
		}
		return istrue;
	}
	/**获取本地用户Token*/
	public static String getlocationToken(Context context){
		SharedPreferences share= context.getSharedPreferences("token", Context.MODE_PRIVATE);
		return share.getString("access_token", null);
	}
}
