/*
 * Endpoint address constants for the app's HTTP calls; several point at the same script, and the
 * token address is a prefix, not a complete address.
 */
package com.eltaria.http;

public class HttpURL {
	public static final String URL_PICTURE="http://api.example/APP_api/picture/";
	public static final String USERINFO="http://api.example/APP_api/userInfo.php";//用户信息
	public static final String URL = "http://api.example/ecmobile/controller/API/service.php";
	public static final String URL_LOGIN = "http://api.example/ecmobile/controller/signin.php";
	public static final String URL_REGISTER = "http://api.example/ecmobile/controller/sms.php";
	public static final String URL_CAll = "http://api.example/APP_api/Click2Call.php";//点击呼叫
	/**
	 * Ends with "app_key=", so callers must append the key value before using it.
	 */
	public static final String URL_GETTOKEN = "http://203.0.113.10:28280/rest/fastlogin/v1.0?app_key=";//获取token
	public static final String URL_GETCODE = "http://api.example/ecmobile/controller/sms.php";//注册，发送短信验证码
}
