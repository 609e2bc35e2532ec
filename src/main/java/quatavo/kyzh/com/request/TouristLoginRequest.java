/*
 * Creates a tourist account on the server for a member and app, signed by work_sign, and passes
 * the generated user name and password to the tourist-login callback; a network failure reports a
 * fixed error message.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_TouristLoginCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;
import okhttp3.Call;

import java.util.Map;

/**
 * @ClassName: TouristLoginRequest
 * @Description: 游客注册生成游客请求接口
 */
public class TouristLoginRequest {
    /**
     * AUTHOR is read from Bjkyzh_InitSdk's static field, so initSDKDemo must have run for a
     * channel to be sent.
     */
    public static void touristLogin(Activity activity, String MemberID, String appid, String work_sign, final Bjkyzh_TouristLoginCallBack callback){
        HttpClient
                .post()
                .url(UrlConfig.shiwanRegUrl)
                .addParams("member_id", MemberID)
                .addParams("appid", appid)
                .addParams("author", Bjkyzh_InitSdk.AUTHOR)
                .addParams("work_sign", work_sign)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.LoginError("网络连接异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        String code = (String) map.get("code");
                        // Only code "1" is handled; any other code leaves the callback uncalled.
                        if ("1".equals(code)){
                            // "data" arrives as a JSON string inside the response and is parsed a
                            // second time to reach user_name and password.
                            Map DataMap = JsonUtil.parseJsonObject((String) map.get("data"));
                            String user_name = (String) DataMap.get("user_name");
                            String password = (String) DataMap.get("password");
                            callback.LoginSuccess(user_name,password);
                        }
                    }
                });
    }
}
