package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.bean.OrderBean;
import quatavo.kyzh.com.callback.Bjkyzh_OrderCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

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
		a_2.e()
		.a(UrlConfig.payOrderUrl)
		.a("sessionid" , sessionid)
		.a()
		.b(new b_2() {
			@Override
			public void onError(b.e call, Exception e, int id) {
				
			}
			
			public void handleResponse(String response, int id) {
				Map<String, String> map = JsonUtil.parseJsonObject(response);
				String code = map.get("code");
				if("1".equals(code)){
					String order = map.get("order");
					List<OrderBean> list = JsonUtil.getListFromJson(order, new a.a.a.c.a_2<List<OrderBean>>(){}.b());
					callback.OrderTrackingSuccess(list);
					
				}else if("0".equals(code)){
					callback.OrderTrackingEmpty("empty");
				}
			}

			@Override
			public void onResponse(Object response, int id) {
				handleResponse((String) response, id);
			}
		});
	}

}
