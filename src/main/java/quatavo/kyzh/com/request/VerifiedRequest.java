/*
 * Sends a real-name check (name and ID card number) for the given session to the edit-account
 * endpoint and reports the server's message, or a fixed network text on failure, through the
 * verification callback.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_VerifiedCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;
import okhttp3.Call;

import java.util.Map;

/**
 * @ClassName: VerifiedRequest
 * @Description: 用户实名认证请求接口
 */
public class VerifiedRequest {
    public static void verify(Activity activity, String sessionid, String name, String idcard, final Bjkyzh_VerifiedCallBack callback){
        HttpClient
                .post()
                .url(UrlConfig.editAccountUrl)
                .addParams("sessionid", sessionid)
                .addParams("name", name)
                .addParams("idcard", idcard)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures go to the same error method, with fixed text in place
                        // of a server message.
                        callback.VerifiedError("网络连接异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        String code = (String) map.get("code");
                        // Only codes "1" and "0" reach the callback; any other code is ignored
                        // without notice.
                        if ("1".equals(code)){
                            String message = (String) map.get("message");
                            callback.VerifiedSuccess(message);
                        } else if ("0".equals(code)){
                            String message = (String) map.get("message");
                            callback.VerifiedError(message);
                        }
                    }
                });
    }
}
