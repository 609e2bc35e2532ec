package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.callback.Bjkyzh_TouristLoginCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;
import b.e;

import java.util.Map;

/**
 * @ClassName: TouristLoginRequest
 * @Description: 游客注册生成游客请求接口
 */
public class TouristLoginRequest {
    public static void touristLogin(Activity activity, String MemberID, String appid, String work_sign, final Bjkyzh_TouristLoginCallBack callback){
        a_2
                .e()
                .a(UrlConfig.shiwanRegUrl)
                .a("member_id", MemberID)
                .a("appid", appid)
                .a("author", Bjkyzh_InitSdk.AUTHOR)
                .a("work_sign", work_sign)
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
                            Map DataMap = JsonUtil.parseJsonObject((String) map.get("data"));
                            String user_name = (String) DataMap.get("user_name");
                            String password = (String) DataMap.get("password");
                            callback.LoginSuccess(user_name,password);
                        }
                    }
                });
    }
}
