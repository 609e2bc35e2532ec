/*
 * Logs in a sub-account (small_uid) through smallLoginUrl, stores the returned session id, starts
 * PollingService and notifies two listeners: the one passed in and the global login listener held
 * by Bjkyzh_InitSdk. On success the global listener is told first, then the local one; on code 0
 * or a network failure both receive the error text, local first. Any other code notifies neither.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.listener.SetLoginListener;
import quatavo.kyzh.com.services.PollingService;
import quatavo.kyzh.com.services.ServiceFlags;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

public class LoginRequest {
	/**
	 * Set at the start of login and read when the reply arrives; static, so overlapping logins
	 * share it, all pointing at the default preferences.
	 */
	private static SharedPreferences preferences;
	
	/**
	 * 登录
	 * 
	 */
	public static void login(final Activity activity,String smallUid,String appid,String sign,String workSign,final SetLoginListener listener) {
		
		preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		
		HttpClient.post()
		.url(UrlConfig.smallLoginUrl)
		.addParams("small_uid",smallUid)
		.addParams("appid",appid)
		.addParams("sign",sign)
		.addParams("author",Bjkyzh_InitSdk.AUTHOR)
		.addParams("work_sign",workSign)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(activity, "联网失败");
				listener.setLoginError("联网失败");
				// Both listeners receive the same fixed text.
				Bjkyzh_InitSdk.getInstance().getmLoginListener().setLoginError("联网失败");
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
					// The session id is committed before the service starts and the listeners run,
					// so later reads of sessionIdKey see the new session; uid is not stored here
					// but goes to the service as an extra.
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove(UrlConfig.sessionIdKey);
					editor.putString(UrlConfig.sessionIdKey, sessionid);
					editor.commit();
					// 开始上报在线状态
					ServiceFlags.running = true;
					// ServiceFlags.running is raised just above, so it is already true when this
					// service is started.
					activity.startService(new Intent(activity, PollingService.class).putExtra("uid", uid).putExtra("sessionid", sessionid));
					Bjkyzh_InitSdk.getInstance().getmLoginListener().setLoginSuccess(uid, sessionid, Bjkyzh_InitSdk.AUTHOR);
					listener.setLoginSuccess(uid, sessionid, Bjkyzh_InitSdk.AUTHOR);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}
}
