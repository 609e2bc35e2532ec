/*
 * Asks payOrderUrl for a session's orders and maps the reply onto the callback: code 1 parses the
 * order field into OrderBean objects for OrderTrackingSuccess, and code 0 calls OrderTrackingEmpty
 * with the fixed word empty. Network errors only show a toast, and any other code makes no call.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.bean.OrderBean;
import quatavo.kyzh.com.callback.Bjkyzh_OrderCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;

import java.util.List;
import java.util.Map;

public class OrderTrackingRequest {
	
	/**
	 * 追踪订单
	 * 
	 */
	public static void trackOrder(final Activity activity,String sessionid,
			final Bjkyzh_OrderCallBack callback){
		HttpClient.post()
		.url(UrlConfig.payOrderUrl)
		.addParams("sessionid" , sessionid)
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
					String order = map.get("order");
					// The array comes from the order field, not from data as in the gift list
					// request; the TypeToken keeps the element type for Gson.
					List<OrderBean> list = JsonUtil.getListFromJson(order, new com.google.gson.reflect.TypeToken<List<OrderBean>>(){}.getType());
					callback.OrderTrackingSuccess(list);
					
				}else if("0".equals(code)){
					callback.OrderTrackingEmpty("empty");
				}
			}

			@Override
			public void onResponse(String response, int id) {
				handleResponse(response, id);
			}
		});
	}

}
