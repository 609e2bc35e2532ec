/*
 * Sends a game role's details (name, character id, game, server, level and signatures) to role.php
 * under apiBaseUrl and reports the server message. Code 1 goes to postSuccess and codes 2 to 4 go
 * to postError; code 0, any other code and network errors do not reach the callback, and network
 * errors only show a toast.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_PostRolesCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;

import java.util.Map;

public class PostRolesRequest {
	
	/**
	 * 提交角色信息
	 * 
	 */
	public static void postRoles(final Activity activity,String uid,String rolename,
			String charid,String appid,String game,String serverid,String level,
			String sign,String worksign,final Bjkyzh_PostRolesCallBack callBack){
		// The address is built from apiBaseUrl when UrlConfig initializes, so it does not depend
		// on BaseUrlHolder having set a base; level and the ids are sent as strings exactly as
		// passed.
		HttpClient.post()
		.url(UrlConfig.roleUrl)
		.addParams("uid" , uid)
		.addParams("role_name" , rolename)
		.addParams("charid" , charid)
		.addParams("appid" , appid)
		.addParams("game" , game)
		.addParams("serverid" , serverid)
		.addParams("level" , level)
		.addParams("sign" , sign)
		.addParams("author",Bjkyzh_InitSdk.AUTHOR)
		.addParams("work_sign", worksign)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(activity, "网络异常");
			}
			
			public void handleResponse(String response, int id) {
					Map<String, String> map = JsonUtil.parseJsonObject(response);
					String code = map.get("code");
					if("1".equals(code)){
						String message = map.get("message");
						callBack.postSuccess(message);
						
					}else if("2".equals(code) || "3".equals(code) || "4".equals(code)){
						String message = map.get("message");
						callBack.postError(message);
					}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}
}
