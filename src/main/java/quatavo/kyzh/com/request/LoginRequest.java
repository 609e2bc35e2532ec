package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.listener.SetLoginListener;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class LoginRequest {
	private static SharedPreferences preferences;
	
	/**
	 * 登录
	 * 
	 */
	public static void login(final Activity activity,String smallUid,String appid,String sign,String workSign,final SetLoginListener listener) {
		
		preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		
		a_2.e()
		.a(UrlConfig.smallLoginUrl)
		.a("small_uid",smallUid)
		.a("appid",appid)
		.a("sign",sign)
		.a("author",Bjkyzh_InitSdk.AUTHOR)
		.a("work_sign",workSign)
		.a()
		.b(new b_2() {
			@Override
			public void onError(b.e call, Exception e, int id) {
				ToastUtil.showShort(activity, "联网失败");
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				if("0".equals(code)){
					String message = map.get("message");
					listener.setLoginError(message);
					Bjkyzh_InitSdk.getInstance().getmLoginListener().setLoginError(message);
				}else if("1".equals(code)){
					String data = map.get("data");
					Map<String, String> dataMap = JsonUtil.parseJsonObject(data);
					String sessionid = dataMap.get("sessionid");
					String uid = dataMap.get("uid");
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove(UrlConfig.sessionIdKey);
					editor.putString(UrlConfig.sessionIdKey, sessionid);
					editor.commit();
					Bjkyzh_InitSdk.getInstance().getmLoginListener().setLoginSuccess(uid, sessionid, Bjkyzh_InitSdk.AUTHOR);
					listener.setLoginSuccess(uid, sessionid, Bjkyzh_InitSdk.AUTHOR);
				}
			}

			@Override
			public void onResponse(Object response, int id) {
				handleResponse((String) response, id);
			}
		});
	}
}
