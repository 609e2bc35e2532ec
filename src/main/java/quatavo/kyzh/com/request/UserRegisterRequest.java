/*
 * Registers a phone account at regPhoneUrl with the phone number, password, SMS code, member id
 * and session, and returns the account the server created. Handled server messages are shown as
 * toasts; only code 1 also calls registerSuccess, and network errors only show a toast.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_UserRegisterCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;

import java.util.Map;

public class UserRegisterRequest {

	/**
	 * 注册用户
	 * 
	 */
	public static void registerUser(final Activity activity, final String phone,
			String password, String memberId, String appId,
			String sessionid, final String code, String workSign,
			final Bjkyzh_UserRegisterCallBack callBack) {

		HttpClient.post().url(UrlConfig.regPhoneUrl)
				.addParams("phone", phone).addParams("passwd", password)
				.addParams("member_id", memberId).addParams("appid", appId)
				.addParams("sessionid", sessionid).addParams("code", code)
				.addParams("author", Bjkyzh_InitSdk.AUTHOR)
				.addParams("work_sign", workSign).build()
				.enqueue(new StringCallback() {

					@Override
					public void onError(okhttp3.Call call, Exception e, int id) {
						ToastUtil.showShort(activity, "网络连接异常！");
					}

					public void handleResponse(String response, int id) {
						Map<String, String> map = JsonUtil
								.parseJsonObject(response);
						// String.valueOf turns a missing code into the text null, which matches no
						// branch, so such replies do nothing.
						String resultCode = String.valueOf(map.get("code"));
						if(resultCode.equals("0")){
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						}else if(resultCode.equals("1")){
							String message = map.get("message");
							String data = map.get("data");
							ToastUtil.showShort(activity, message);
							Map<String, String> dataMap = JsonUtil.parseJsonObject(data);
							String userName = dataMap.get("user_name");
							// This local password shadows the method's parameter, so the callback
							// gets the user name and password from the reply's data, not the
							// values that were sent.
							String password = dataMap.get("password");
							callBack.registerSuccess(userName, password);
						}else if(resultCode.equals("2") || resultCode.equals("3") || resultCode.equals("4") || resultCode.equals("5") || resultCode.equals("6")){
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						}
					}

					@Override
					public void onResponse(String response, int id) {
						handleResponse(response, id);
					}
				});

	}

}
