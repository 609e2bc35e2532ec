/*
 * Claims one gift package, identified by lb_id, for a session and app through getLbUrl, and passes
 * the returned code text to the callback. Success needs code 1; any other reply, including one
 * with no code, shows the server message as a toast, and network errors show a fixed toast without
 * calling back.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_GetGiftPackageCenterCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class GiftPackageRequest {
	
	/**
	 * 获取礼包数据
	 * 
	 */
	public static void getGiftPackage(final Activity activity,String sessionid,String appid,String lbid,
			final Bjkyzh_GetGiftPackageCenterCallBack callBack){
		HttpClient.post()
		.url(UrlConfig.getLbUrl)
		.addParams("sessionid" , sessionid)
		.addParams("appid" , appid)
		.addParams("lb_id",lbid)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(activity, "网络异常,获取失败！");
			}
			
			public void handleResponse(String response, int id) {
				Log.e("礼包数据" , response);
					Map<String, String> map = JsonUtil.parseJsonObject(response);
					String code = map.get("code");
					String message = map.get("message");
					// cord_no is read from the top level of the reply, not from a nested data
					// object, and is passed to the callback as found.
					String cord_no = map.get("cord_no");
					if ("1".equals(code)) {
						callBack.getGetGiftPackageSuccess(cord_no);
					} else {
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
