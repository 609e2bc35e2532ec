package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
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
		
		a_2.e()
		.a(UrlConfig.editPasswordUrl)
		.a("sessionid",sessionid)
		.a("old_passwd",oldPassWord)
		.a("passwd",password1)
		.a("re_passwd",password2)
		.a()
		.b(new b_2() {
			@Override
			public void onError(b.e call, Exception e, int id) {
				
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
			public void onResponse(Object response, int id) {
				handleResponse((String) response, id);
			}
		});
	}
}
