package quatavo.kyzh.com.request;

import a.b.a.a.a_2;
import app.http.callback.b_2;
import quatavo.kyzh.com.callback.Bjkyzh_UserRegisterCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import b.e;

import java.util.Map;

/**
 * @ClassName: UserRegisterRequest2
 * @Description: 用户名注册请求接口
 */
public class UserRegisterRequest2 {
    public static void register(final Activity activity, String user_name, String pwd, String member_id, String appid, String work_sign, final Bjkyzh_UserRegisterCallBack callback){
        a_2
                .e()
                .a(UrlConfig.regUsernameUrl)
                .a("user_name", user_name)
                .a("passwd", pwd)
                .a("member_id", member_id)
                .a("appid", appid)
                .a("author", Bjkyzh_InitSdk.AUTHOR)
                .a("work_sign", work_sign)
                .a()
                .b(new b_2() {
                    @Override
                    public void onError(e call, Exception e, int id) {}

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        String code = (String) map.get("code");
                        if (code.equals("0")){
                            String message = (String) map.get("message");
                            ToastUtil.showShort(activity,message);
                        } else if (code.equals("1")){
                            String message = (String) map.get("message");
                            String data = (String) map.get("data");
                            ToastUtil.showShort(activity,message);
                            Map DataMap = JsonUtil.parseJsonObject(data);
                            String user_name = (String) DataMap.get("user_name");
                            String password = (String) DataMap.get("password");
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
