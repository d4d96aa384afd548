/*
 * Sends a phone number to a remote web service as a form-encoded POST and returns the reply text
 * with its markup tags removed. If the call fails or the status is not 200, it returns a fixed
 * default text instead. The request runs on the calling thread.
 */
package com.eltaria.tool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MobileService 
{
	public static String getRemoteInfo(String phoneSec){
		// 第一步，创建HttpPost对象
	    String result = "未知归属地";
		String httpPOST = "http://webservice.webxml.com.cn/WebServices/MobileCodeWS.asmx/getMobileCodeInfo";
		HttpClient httpClient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(httpPOST);  
		// 设置HTTP POST请求参数必须用NameValuePair对象
        List<NameValuePair> params = new ArrayList<NameValuePair>();  
        params.add(new BasicNameValuePair("mobileCode", phoneSec));  
        params.add(new BasicNameValuePair("userId", "")); 
        try {
			// 设置HTTP POST请求参数
			httppost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8)); 
		    // 第二步：发送HTTP POST请求，并等待HttpResponse对象
			HttpResponse httpResponse = httpClient.execute(httppost);

			// Any status other than 200 leaves the default. Exceptions from encoding or the
			// network are printed and also leave the default.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                // 第三步，使用getEntity方法获取返回结果  
                result = EntityUtils.toString(httpResponse.getEntity());  
                Mylog.onshow("result", result);
                result = filterHtml(result);
            }  
		} catch (Exception e) {  
            e.printStackTrace();  
        }  
		return result;
	}
	
	/**
	 * Removes every tag, from a '<' to the next '>', then trims the ends, so
	 * "<string>abc</string>\n" becomes "abc". Null input gives an empty string.
	 */
	private static String filterHtml(String html) {  
	    if (html == null) {  
	        return "";  
	    }  
	    return html.replaceAll("</?[^>]+>", "").trim();
	}  
	
}
