/*
 * Loads a user's profile from accountUidUrl and returns it as a DataBean plus a VipBean. The uid
 * and session go as POST parameters, while the address itself ends in an empty uid= that is left
 * as is. Only code 1 calls MyUserContentSuccess; network errors call MyUserContentError with fixed
 * text and other codes call nothing.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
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
		HttpClient.post()
		.url(UrlConfig.accountUidUrl)
		.addParams("uid" , uid)
		.addParams("sessionid",sessionid)
		.addParams("author" , Bjkyzh_InitSdk.AUTHOR)
		.addParams("work_sign",workSign)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				callback.MyUserContentError("网络连接异常！");
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				if("1".equals(code)){
					String data = map.get("data");
					// The data object is read twice: once whole into DataBean, then as a map to
					// pull out the nested vip value, which is parsed on its own into VipBean.
					DataBean databean = JsonUtil.getObjFromJson(data, new com.google.gson.reflect.TypeToken<DataBean>(){}.getType());
					String vip = JsonUtil.parseJsonObject(data).get("vip");
					VipBean vipbean = JsonUtil.getObjFromJson(vip, new com.google.gson.reflect.TypeToken<VipBean>(){}.getType());
					callback.MyUserContentSuccess(databean, vipbean);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}
}
