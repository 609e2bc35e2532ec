/*
 * Requests verification codes, by SMS through regCodeUrl or by email through emailCodeUrl, and
 * reports the server's text on one callback type. Both methods read that text from the success key
 * in every handled branch, so it carries error text as well. The SMS request goes to the api host
 * with author and work_sign, while the email request goes to the base address set by BaseUrlHolder
 * and sends only the address.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_GetPhoneCodeCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class VerificationCodeRequest {
	
	
	/**
	 * 
	 * 获取手机验证码
	 * 
	 */
	public static void sendPhoneCode(final Activity activity,final String phone,final String worksign,final Bjkyzh_GetPhoneCodeCallBack callBack){
		HttpClient.post()
		.url(UrlConfig.regCodeUrl)
		.addParams("phone", phone)
		.addParams("author",Bjkyzh_InitSdk.AUTHOR)
		.addParams("work_sign",worksign)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(activity, "网络连接异常！");	
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				// Code 1 calls getSuccess and codes 0 and 2 to 4 call getError, all with the same
				// key; other codes, and network errors that only show a toast, call neither.
				if("0".equals(code)){
					String success = map.get("success");
					callBack.getError(success);
					
				}else if("1".equals(code)){
					String success = map.get("success");
					callBack.getSuccess(success);
					
				}else if("2".equals(code)){
					String msg = map.get("success");
					callBack.getError(msg);
					
				}else if("3".equals(code)){
					String success = map.get("success");
					callBack.getError(success);
					
				}else if("4".equals(code)){
					String success = map.get("success");
					callBack.getError(success);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}
	
	/**
	 * 获取邮箱验证码
	 * 
	 */
	public static void sendEmailCode(final Activity activity , final String emailAddress ,final Bjkyzh_GetPhoneCodeCallBack callBack){
		Log.e("有没有值？" , emailAddress);
		Log.e("地址：==" , UrlConfig.emailCodeUrl);
		// Uses the base-dependent emailCodeUrl, so BaseUrlHolder.setBaseUrl has to have run for
		// this address to carry the base.
		HttpClient.post()
		.url(UrlConfig.emailCodeUrl)
		.addParams("email", emailAddress)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(activity, "网络连接异常！");
			}
			
			public void handleResponse(String response, int id) {
				Log.e("邮箱验证码" , response);
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				// Unlike sendPhoneCode, code 0 is not handled here, so it produces no callback, as
				// does any code outside 1 to 3.
				if("1".equals(code)){
					String success = map.get("success");
					callBack.getSuccess(success);
				}else if("2".equals(code)){
					String success = map.get("success");
					callBack.getError(success);
				} else if ("3".equals(code)){
					String success = map.get("success");
					callBack.getError(success);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}

}
