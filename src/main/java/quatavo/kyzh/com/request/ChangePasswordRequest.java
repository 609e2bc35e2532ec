/*
 * Posts a password change for a session to editPasswordUrl and reports the outcome through the
 * callback: code 1 passes the server message to ChangeSuccess, while code 0 and network errors go
 * to ChangeError. The old password and the new one twice are sent exactly as given, and any other
 * code produces no callback.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_ChangePassWordCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;

import java.util.Map;

public class ChangePasswordRequest {
	
	/**
	 * 修改密码
	 *
	 */
	public static void changePassword(final Activity activity,String sessionid,String oldPassWord,String password1,
			String password2,final Bjkyzh_ChangePassWordCallBack callback){
		
		HttpClient.post()
		.url(UrlConfig.editPasswordUrl)
		.addParams("sessionid",sessionid)
		.addParams("old_passwd",oldPassWord)
		.addParams("passwd",password1)
		.addParams("re_passwd",password2)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				// A fixed message stands in for the exception details.
				callback.ChangeError("网络连接异常！");
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				if("0".equals(code)){
					String message = map.get("message");
					callback.ChangeError(message);
				}else if("1".equals(code)){
					String message = map.get("message");
					callback.ChangeSuccess(message);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}
}
