package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.bean.GiftPackageBean;
import quatavo.kyzh.com.callback.Bjkyzh_GiftPackageCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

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
		a_2.e()
		.a(UrlConfig.giftPackageUrl)
		.a("sessionid" , sessionid)
		.a("appid" , appid)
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
					List<GiftPackageBean> list = JsonUtil.getListFromJson(data, new a.a.a.c.a_2<List<GiftPackageBean>>(){}.b());
					callBack.GetGiftSuccess(list);
					
				}
			}

			@Override
			public void onResponse(Object response, int id) {
				handleResponse((String) response, id);
			}
		});
		
	}

}
