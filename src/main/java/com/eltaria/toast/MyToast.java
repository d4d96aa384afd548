/*
 * Shows short toasts in a custom layout, either with free text or with text picked from a numeric
 * code, and keeps only the latest one on screen. Each onShow first cancels the toast stored by the
 * previous call, then inflates the same layout and fills its text view. It sets a semi-transparent
 * background, shows the toast and stores it as the new current one. The numeric form maps 404, 406
 * and the other codes to string resources or fixed Chinese messages, and can center the toast.
 */
package com.eltaria.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.seotechcall.R;

/**
 * 统一显示自定义 Toast 样式，会取消上一个 Toast
 */
public class MyToast {
	public static final int TOAST1004=1004;
	public static final int TOAST1005=1005;
	public static final int TOAST1006=1006;
	public static final int TOAST1007=1007;
	public static final int TOAST1008=1008;
	public static final int TOAST1009=1009;
	public static final int TOAST1010=1010;
	public static final int TOAST1011=1011;
	public static final int TOAST1012=1012;
	public static final int TOAST1013=1013;
	public static final int TOAST1014=1014;
	public static final int TOAST1015=1015;
	public static final int TOAST1016=1016;
	public static final int TOAST1017=1017;
	public static final int TOAST1018=1018;
	public static final int TOAST1019=1019;
	public static final int TOAST1020=1020;
	public static final int TOAST1021=1021;
	public static final int TOAST1022=1022;
	
	/**
	 * Static, so it is shared by every caller; it holds the last shown toast only so the next
	 * onShow can cancel it.
	 */
	private static Toast mToast;
	
	/**
	 * 单纯提示
	 * @param context
	 * @param content
	 */
	public  static void onShow(Context context,String content){
		cancell();
		Toast toast = new Toast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.toast_default_style, null);
		TextView content_Text = (TextView)v.findViewById(R.id.toast_content_tv);
		// A null message shows the fixed failure text instead of an empty toast.
		if(null!=content){
			content_Text.setText(content);
		}else{
			content_Text.setText("请求失败");
		}
		
		// Alpha runs from 0 to 255, so 150 leaves the background about 59% opaque (150/255).
		v.getBackground().setAlpha(150); //设置透明度，
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		mToast = toast;
	}
	/**
	 * 某步错误提示
	 * @param context
	 * @param code
	 */
	public static void onShow(Context context,int code,boolean isCenter){
		cancell();
		
		Toast toast = new Toast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.toast_default_style, null);
		TextView content = (TextView)v.findViewById(R.id.toast_content_tv);
		// A code with no case leaves the text the layout provides, and the toast is still shown.
		switch(code){
			// 404 and 406 match the codes the HTTP tasks report for request failure and for no
			// network.
			case 404:
				content.setText(context.getString(R.string.server_404));
				break;
			case 406:
				content.setText(context.getString(R.string.server_406));
				break;
			case 1001:
				content.setText("请获取token");
				break;
			case 1002:
				content.setText("呼叫号码不能为空");
				break;
			case 1003:
				content.setText("请输入正确的电话号码");
				break;
			case TOAST1004:
				content.setText("获取tokek失败");
				break;
			case TOAST1005:
				content.setText(context.getString(R.string.server_success));
				break;
			case TOAST1006:
				content.setText(context.getString(R.string.server_callfailed));
				break;
			case TOAST1007:
				content.setText(context.getString(R.string.server_savecuccess));
				break;
			case TOAST1008:
				content.setText("请输入手机号码");
				break;
			case TOAST1009:
				content.setText("请输入正确的手机号码");
				break;
			case TOAST1010:
				content.setText("请获取先获取验证码");
				break;
			case TOAST1011:
				content.setText("请输入验证码");
				break;
			case TOAST1012:
				content.setText("注册成功");
				break;
			case TOAST1013:
				content.setText("请确认已阅读注册协议");
				break;
			case TOAST1014:
				content.setText("验证码已发送到您的手机上，请注意查看");
				break;
			case TOAST1015:
				content.setText("登录成功");
				break;
			case TOAST1016:
				content.setText("请确认两次密码输入一致");
				break;
			case TOAST1017:
				content.setText("重置密码成功，请使用新密码登录");
				break;
			case TOAST1018:
				content.setText("重置密码成功");
				break;
			case TOAST1019:
				content.setText("请确认新密码输入一致");
				break;
			case TOAST1020:
				content.setText("头像更新成功");
				break;
			case TOAST1021:
				content.setText("保存成功");
				break;
			case TOAST1022:
				content.setText("呼叫失败，请重新登录");
				break;
		}
		// Without isCenter, the default toast position is used.
		if(isCenter){
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		v.getBackground().setAlpha(150); //设置透明度，
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		mToast = toast;
	}
	/**
	 * Only cancels; the field keeps the old reference until the next show replaces it.
	 */
	private static void cancell(){
		if (null != mToast) {
			mToast.cancel();
		}
	}
}
