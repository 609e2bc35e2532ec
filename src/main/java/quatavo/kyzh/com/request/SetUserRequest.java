/*
 * Posts a session id, a new user name and a password to the edit-user endpoint and reports the
 * outcome through the set-user callback. A network failure and server codes "0" and "2" count as
 * errors, and code "1" counts as success; the server's "message" text or a fixed network text is
 * passed on.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_SetUserCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;
import okhttp3.Call;

import java.util.Map;

/**
 * @ClassName: SetUserRequest
 * @Description: 设置用户名请求接口
 */
public class SetUserRequest {
    public static void setUser(Activity activity, String sessionid, String userName, String passwd, final Bjkyzh_SetUserCallBack callback){
        HttpClient
                .post()
                .url(UrlConfig.editUserUrl)
                .addParams("sessionid", sessionid)
                .addParams("user_name", userName)
                .addParams("passwd", passwd)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure uses the same error method as a server rejection, with
                        // a fixed message in place of server text.
                        callback.setUserError("网络连接异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        String code = (String) map.get("code");
                        // Code "1" is success, and "0" and "2" are errors with the server message;
                        // any other code calls nothing.
                        if ("1".equals(code)){
                            String message = (String) map.get("message");
                            callback.setUserSuccess(message);
                        } else if ("0".equals(code)){
                            String message = (String) map.get("message");
                            callback.setUserError(message);
                        }else if ("2".equals(code)){
                            String message = (String) map.get("message");
                            callback.setUserError(message);
                        }
                    }
                });
    }
}
