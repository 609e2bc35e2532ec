/*
 * Fetches the gift package list for a session and app from giftPackageUrl and hands it to the
 * callback as GiftPackageBean objects. Only code 1 produces a callback; network errors show a
 * toast and other codes are dropped, so a caller waiting on the callback gets nothing in those
 * cases.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.bean.GiftPackageBean;
import quatavo.kyzh.com.callback.Bjkyzh_GiftPackageCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;

import java.util.List;
import java.util.Map;

public class GiftPackageListRequest {
	
	/**
	 * 获取礼包数据
	 *
	 */
	public static void getGiftPackageList(final Activity activity,String sessionid,String appid,
			final Bjkyzh_GiftPackageCallBack callBack){
		HttpClient.post()
		.url(UrlConfig.giftPackageUrl)
		.addParams("sessionid" , sessionid)
		.addParams("appid" , appid)
		.build()
		.enqueue(new StringCallback() {
			@Override
			public void onError(okhttp3.Call call, Exception e, int id) {
				ToastUtil.showShort(activity, "网络连接异常！");
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				if("1".equals(code)){
					String data = map.get("data");
					// The data field holds a JSON array; the anonymous TypeToken subclass keeps
					// the List<GiftPackageBean> element type so Gson can build typed objects.
					List<GiftPackageBean> list = JsonUtil.getListFromJson(data, new com.google.gson.reflect.TypeToken<List<GiftPackageBean>>(){}.getType());
					callBack.GetGiftSuccess(list);
					
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
		
	}

}
