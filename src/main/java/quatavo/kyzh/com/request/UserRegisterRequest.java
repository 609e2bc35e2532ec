package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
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

		a_2.e().a(UrlConfig.regPhoneUrl)
				.a("phone", phone).a("passwd", password)
				.a("member_id", memberId).a("appid", appId)
				.a("sessionid", sessionid).a("code", code)
				.a("author", Bjkyzh_InitSdk.AUTHOR)
				.a("work_sign", workSign).a()
				.b(new b_2() {

					@Override
					public void onError(b.e call, Exception e, int id) {
						
					}

					public void handleResponse(String response, int id) {
						Map<String, String> map = JsonUtil
								.parseJsonObject(response);
						String resultCode = map.get("code");
						if(resultCode.equals("0")){
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						}else if(resultCode.equals("1")){
							String message = map.get("message");
							String data = map.get("data");
							ToastUtil.showShort(activity, message);
							Map<String, String> dataMap = JsonUtil.parseJsonObject(data);
							String userName = dataMap.get("user_name");
							String password = dataMap.get("password");
							callBack.registerSuccess(userName, password);
						}else if(resultCode.equals("2") || resultCode.equals("3") || resultCode.equals("4") || resultCode.equals("5") || resultCode.equals("6")){
							String message = map.get("message");
							ToastUtil.showShort(activity, message);
						}
					}

					@Override
					public void onResponse(Object response, int id) {
						handleResponse((String) response, id);
					}
				});

	}

}
