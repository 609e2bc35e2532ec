package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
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
			String timestamp,String worksign,final Bjkyzh_PostRolesCallBack callBack){
		a_2.e()
		.a(UrlConfig.roleUrl)
		.a("uid" , uid)
		.a("role_name" , rolename)
		.a("charid" , charid)
		.a("appid" , appid)
		.a("game" , game)
		.a("serverid" , serverid)
		.a("level" , level)
		.a("sign" , timestamp)
		.a("author",Bjkyzh_InitSdk.AUTHOR)
		.a("work_sign", worksign)
		.a()
		.b(new b_2() {
			@Override
			public void onError(b.e call, Exception e, int id) {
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
			public void onResponse(Object response, int id) {
				handleResponse((String) response, id);
			}
		});
	}
}
