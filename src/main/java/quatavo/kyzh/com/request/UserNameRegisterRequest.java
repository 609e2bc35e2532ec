/*
 * Sends a user-name registration as a form POST. It includes the fixed author value and the work
 * sign, then acts on the numeric "code" in the JSON reply. Only code 1 reaches the caller's
 * callback, with credentials taken from the nested "data" JSON. Codes 0 and 2–6 only show the
 * server's message, and a network failure only shows a fixed toast.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_UserRegisterCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import okhttp3.Call;

import java.util.Map;

/**
 * @ClassName: UserNameRegisterRequest
 * @Description: 用户名注册请求接口
 */
public class UserNameRegisterRequest {
    public static void register(final Activity activity, String user_name, String pwd, String member_id, String appid, String work_sign, final Bjkyzh_UserRegisterCallBack callback){
        HttpClient
                .post()
                .url(UrlConfig.regUsernameUrl)
                .addParams("user_name", user_name)
                .addParams("passwd", pwd)
                .addParams("member_id", member_id)
                .addParams("appid", appid)
                .addParams("author", Bjkyzh_InitSdk.AUTHOR)
                .addParams("work_sign", work_sign)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback is not told about network failures, so the caller cannot
                        // tell a failure from a request that is still pending.
                        ToastUtil.showShort(activity, "网络连接异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        // String.valueOf turns a missing "code" into "null", which matches no
                        // branch, so nothing is shown and the callback is not called.
                        String code = String.valueOf(map.get("code"));
                        // Codes 0, 2, 3, 4, 5 and 6 all do the same thing: they show "message" and
                        // do not call the callback. Any other code is ignored without notice.
                        if (code.equals("0")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        } else if (code.equals("1")){
                            String message = (String) map.get("message");
                            // "data" holds JSON encoded as a string, so it is parsed a second time
                            // to read the credentials.
                            String data = (String) map.get("data");
                            ToastUtil.showShort(activity,message);
                            Map DataMap = JsonUtil.parseJsonObject(data);
                            String user_name = (String) DataMap.get("user_name");
                            String password = (String) DataMap.get("password");
                            // Passes the user name and password from the reply, not the arguments
                            // given to register.
                            callback.registerSuccess(user_name,password);
                        } else if (code.equals("2")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        } else if (code.equals("3")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        } else if (code.equals("4")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        } else if (code.equals("5")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        } else if (code.equals("6")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        }
                    }
                });
    }
}
