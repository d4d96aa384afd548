/*
 * Named integer IDs, mostly consecutive from 4097 to 4105, and one intent action string.
 */
package com.eltaria.http;

public interface Constont {
	
	int GETTOKE = 4097;
	int Code_10001 = 10001;
	
	//四位数ID
	int CALL = 4098;
	int GETCODE = 4099;
	int REGISTER = 4100;
	int LOGIN = 4101;
	int RESETPASSWORD = 4102;
	int UPDATA = 4103;
	int ABOUTAOUR = 4104;
	int SETNAME = 4105;
	
	
	/**
	 * 与通讯录界面交互，刷新刚保存的联系人信息
	 */
	String REFRECONTACT = "com.android.action_refrecontact";
	
	
}
