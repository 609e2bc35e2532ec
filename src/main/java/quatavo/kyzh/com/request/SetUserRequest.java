package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.callback.Bjkyzh_SetUserCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;

import android.app.Activity;
import b.e;

import java.util.Map;

/**
 * @ClassName: SetUserRequest
 * @Description: 设置用户名请求接口
 */
public class SetUserRequest {
    public static void setUser(Activity activity, String sessionid, String userName, String passwd, final Bjkyzh_SetUserCallBack callback){
        a_2
                .e()
                .a(UrlConfig.editUserUrl)
                .a("sessionid", sessionid)
                .a("user_name", userName)
                .a("passwd", passwd)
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
