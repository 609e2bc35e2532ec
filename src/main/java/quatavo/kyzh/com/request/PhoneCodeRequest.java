/*
 * Posts a phone number to the password-recovery code endpoint and maps the server's "code" field
 * to the recovery callback: success passes on the "codes" field, and failures pass on the
 * "success" field as the message.
 */
package quatavo.kyzh.com.request;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import quatavo.kyzh.com.callback.Bjkyzh_RecoverPasswordCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.app.Activity;
import okhttp3.Call;

import java.util.Map;

/**
 * @ClassName: PhoneCodeRequest
 * @Description: 读取手机验证码请求接口
 */
public class PhoneCodeRequest {
    /**
     * activity is used only for the toasts.
     */
    public static void sendPhoneCode(final Activity activity, String phone, final Bjkyzh_RecoverPasswordCallBack callback){
        HttpClient
                .post()
                .url(UrlConfig.repwdCodeUrl)
                .addParams("phone", phone)
                .build()
                .enqueue(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the callback is not called, so the
                        // caller gets no error notice.
                        ToastUtil.showShort(activity,"联网失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Map map = JsonUtil.parseJsonObject(response);
                        String code = (String) map.get("code");
                        // Codes "0", "2" and "3" all report an error with the server's "success"
                        // text; any other or missing code calls nothing.
                        if ("0".equals(code)){
                            String success = (String) map.get("success");
                            callback.RecoverPasswordCodeError(success);
                        } else if ("1".equals(code)){
                            // Only success shows a toast before the callback gets the "codes"
                            // value.
                            ToastUtil.showShort(activity,"短信发送成功！");
                            String codes = (String) map.get("codes");
                            callback.RecoverPasswordCodeSuccess(codes);
                        } else if ("2".equals(code)){
                            String success = (String) map.get("success");
                            callback.RecoverPasswordCodeError(success);
                        } else if ("3".equals(code)){
                            String success = (String) map.get("success");
                            callback.RecoverPasswordCodeError(success);
                        }
                    }
                });
    }
}
