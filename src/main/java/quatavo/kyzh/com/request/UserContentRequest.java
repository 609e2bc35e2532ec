package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.bean.DataBean;
import quatavo.kyzh.com.bean.VipBean;
import quatavo.kyzh.com.callback.Bjkyzh_MyUserContentCallback;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;

import java.util.Map;

public class UserContentRequest {
	
	/**
	 * 获取用户详细信息
	 * 
	 */
	public static void getUserContent(final Activity activity,String uid,String sessionid,String workSign,
			final Bjkyzh_MyUserContentCallback callback){
		a_2.e()
		.a(UrlConfig.accountUidUrl)
		.a("uid" , uid)
		.a("sessionid",sessionid)
		.a("author" , Bjkyzh_InitSdk.AUTHOR)
		.a("work_sign",workSign)
		.a()
		.b(new b_2() {
			@Override
			public void onError(b.e call, Exception e, int id) {

			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				if("1".equals(code)){
					String data = map.get("data");
					DataBean databean = JsonUtil.getObjFromJson(data, new a.a.a.c.a_2<DataBean>(){}.b());
					String vip = JsonUtil.parseJsonObject(data).get("vip");
					VipBean vipbean = JsonUtil.getObjFromJson(vip, new a.a.a.c.a_2<VipBean>(){}.b());
					callback.MyUserContentSuccess(databean, vipbean);
				}
			}

			@Override
			public void onResponse(Object response, int id) {
				handleResponse((String) response, id);
			}
		});
	}
}
