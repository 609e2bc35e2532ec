/*
 * Logs in with a username and password against sdkLoginUrl and, on success, records the account
 * locally before passing uid and username to the caller's listener. The typed credentials go to a
 * local account table through AccountDBDao, the returned uid and username go to the default
 * SharedPreferences, and only then is the listener told. Failure codes are shown as a toast, while
 * network errors reach the listener's Error method.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.bean.AccountNumber;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.db.AccountDBDao;
import quatavo.kyzh.com.listener.Bjkyzh_AccountInitializationListener;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Map;

public class AccountLoginRequest {
	/**
	 * Assigned at the start of each accountLogin call and read later in the response handler; it
	 * refers to the application-wide default preferences.
	 */
	private static SharedPreferences preferences;

	
	/**
	 * 账号登陆
	 * 
	 */
	public static void accountLogin(final Context context,String appid,
			final String userName,final String password,
			Long time,String sign,String workSign,
			final Bjkyzh_AccountInitializationListener listener) {
		
		// Has to happen before the request is queued, because handleResponse writes through this
		// field.
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		Log.e("参数:","APPID="+ appid+"<<<<time="+time+"<<<sign" + sign);
		HttpClient.post()
		.url(UrlConfig.sdkLoginUrl)
		.addParams("appid",appid)
		.addParams("user_name",userName)
		.addParams("password",password)
		.addParams("time",String.valueOf(time))
		.addParams("author",Bjkyzh_InitSdk.AUTHOR)
		.addParams("work_sign",workSign)
		.addParams("sign",sign)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(context, "请检查网络！");
				// The only failure path that reaches the listener; server-side failure codes do
				// not call it.
				listener.Error(e.getMessage());
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				Log.e("登录打印" , response);
				String code = map.get("code");
				String message = map.get("message");
				String data = map.get("data");
				// The database is opened for every response whatever the code and closed at the
				// end of handleResponse, so an unhandled code still passes through open and close.
				AccountDBDao dbDao = new AccountDBDao(context);
				dbDao.openDataBase();
				if("1".equals(code)){
						// The account is saved with the password as typed, before the server's
						// data is parsed.
						dbDao.insertOneData(new AccountNumber(userName,password));
						Map<String, String> dataMap = JsonUtil.parseJsonObject(data);
						String uid = dataMap.get("uid");
						String username = dataMap.get("username");
						// Android applies removals before puts within one commit, so the new uid
						// and username are what get stored; commit writes synchronously, so the
						// listener below can read them back.
						SharedPreferences.Editor editor = preferences.edit();
						editor.remove(UrlConfig.uidKey);
						editor.remove(UrlConfig.usernameKey);
						editor.putString(UrlConfig.uidKey, uid);
						editor.putString(UrlConfig.usernameKey, username);
						editor.commit();
						listener.Success(uid, username);
				}else if("0".equals(code) || "2".equals(code) || "3".equals(code) || "4".equals(code)){
					ToastUtil.showShort(context, data);
				}
				dbDao.closeDataBase();
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
		
	}

}
