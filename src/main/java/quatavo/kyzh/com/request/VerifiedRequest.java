package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.callback.Bjkyzh_VerifiedCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;
import b.e;

import java.util.Map;

/**
 * @ClassName: VerifiedRequest
 * @Description: 用户实名认证请求接口
 */
public class VerifiedRequest {
    public static void verify(Activity activity, String sessionid, String name, String idcard, final Bjkyzh_VerifiedCallBack callback){
        a_2
                .e()
                .a(UrlConfig.editAccountUrl)
                .a("sessionid", sessionid)
                .a("name", name)
                .a("idcard", idcard)
                .a()
                .b(new b_2() {
                    @Override
                    public void onError(e call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        String code = (String) map.get("code");
                        if ("1".equals(code)){
                            String message = (String) map.get("message");
                            callback.VerifiedSuccess(message);
                        } else if ("0".equals(code)){
                            String message = (String) map.get("message");
                            callback.VeifiedError(message);
                        }
                    }
                });
    }
}
