/*
 * Relative script paths with their act or url query; some start with "/" or "?", so joining them
 * to a base needs care.
 */
package com.eltaria.http;

public class Interface {
	//全局常量类
	
	//账号注册
	public static final String REGISTER="sms.php?act=check"; 
	public static final String SMS="/sms.php?act=send";
	//用户登录
	public static final String USER_LOGIN="?url=user/signin";
	//修改密码
	public static final String XIUGAIMIMA="pass.php?act=set";				
	//工作管理
	public static final String WORK = "job.php?";
	
}
