/*
 * Runs a three-step phone binding flow: check the account password, send and check an SMS code for
 * a phone number, then show a success panel. sessionId, phone and bindType come from the launching
 * Intent, and sessionId goes with every request. verifyPassword reveals the phone panel only when
 * the server answers code "1". sendVerifyCode stores the returned code and target number in
 * verifyCode and codePhone and starts a countdown that locks the resend button. The finish button
 * compares the typed code and number against those two fields, then calls changePhone when
 * bindType is "1" and bindPhone otherwise; either one can reveal the success panel.
 */
package quatavo.kyzh.com.activites;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;

import java.util.Map;

public class Bjkyzh_BindPhoneActivity extends Bjkyzh_BaseActivity {
    /**
     * Same object as this; the anonymous listeners and callbacks use it as the Context, because
     * inside them this is the listener.
     */
    Bjkyzh_BindPhoneActivity activity;
    private ImageView titleBack;
    private TextView titleText;
    private ImageView iv01;
    private TextView tv01;
    private ImageView iv02;
    private TextView tv02;
    private ImageView iv03;
    private TextView tv03;
    private RelativeLayout rlPassword;
    private RelativeLayout rlPhone;
    private EditText password;
    private Button btnNext;
    private EditText phoneNumber;
    private Button rePhoneCode;
    private TextView tvLxkf;
    private Button btnSyb;
    private Button btnWc;
    private EditText phoneCode;
    private RelativeLayout rlYzcg;
    private Button btnClose;

    /**
     * Created once in initViews, started after each successful code send and cancelled in
     * onDestroy.
     */
    CodeCountDownTimer mCountDownTimer;
    /**
     * Null until a send succeeds, so the finish button's comparison fails before any code has
     * arrived.
     */
    String verifyCode;
    /**
     * Set in the same success branch as verifyCode, so the code counts only for the number it was
     * sent to.
     */
    private String codePhone; // 验证码发往的手机号
    private String inputCode;
    /**
     * Current number from the "phone" extra; changePhone sends it as the old number.
     */
    private String phone;
    /**
     * "1" routes the finish button to changePhone; any other value routes it to bindPhone.
     */
    private String bindType;
    private String password1;
    private String sessionId;
    private String phoneNumber1;
    private RelativeLayout rlTitleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_bindphone"));
        /**
         * 虚拟按键遮盖输入框解决办法
         */
        SoftHideKeyBoardUtil.assistActivity(this);
        // If the Intent is missing or lacks these extras, the fields stay null and are sent as
        // such.
        Intent intent = getIntent();
        if (intent != null) {
            sessionId = intent.getStringExtra("sessionid");
            phone =   intent.getStringExtra("phone");
            bindType = intent.getStringExtra("type");
        }
        // Must run after setContentView, since every findViewById lookup depends on the inflated
        // layout.
        initViews();
    }

    private void initViews() {
        titleBack = (ImageView) findViewById(CPResourceUtil.getId(activity, "title_back"));
        titleText = (TextView) findViewById(CPResourceUtil.getId(activity, "title_text"));
        iv01 = (ImageView) findViewById(CPResourceUtil.getId(activity, "iv_01"));
        tv01 = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_01"));
        iv02 = (ImageView) findViewById(CPResourceUtil.getId(activity, "iv_02"));
        tv02 = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_02"));
        iv03 = (ImageView) findViewById(CPResourceUtil.getId(activity, "iv_03"));
        tv03 = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_03"));
        rlPassword = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_password"));
        password = (EditText) findViewById(CPResourceUtil.getId(activity, "password"));
        btnNext = (Button) findViewById(CPResourceUtil.getId(activity, "btn_next"));
        rlPhone = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_phone"));
        phoneNumber = (EditText) findViewById(CPResourceUtil.getId(activity, "phoneNumber"));//手机号码输入框
        rePhoneCode = (Button) findViewById(CPResourceUtil.getId(activity, "re_phone_code"));//重新获取验证码
        phoneCode = (EditText) findViewById(CPResourceUtil.getId(activity, "phone_code"));//手机验证码
        btnSyb = (Button) findViewById(CPResourceUtil.getId(activity, "btn_syb"));//上一步
        btnWc = (Button) findViewById(CPResourceUtil.getId(activity, "btn_wc"));//完成
        tvLxkf = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_lxkf"));//联系客服
        rlYzcg = (RelativeLayout) findViewById(CPResourceUtil.getId(activity, "rl_yzcg"));
        btnClose = (Button) findViewById(CPResourceUtil.getId(activity, "btn_close"));
        rlTitleBack = (RelativeLayout) findViewById(CPResourceUtil.getId(activity,"rl_title_back"));
        // The back area and the back icon both just close the screen, whichever step is showing.
        rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("安全中心");
        //验证码倒计时
        mCountDownTimer = new CodeCountDownTimer(60000, 1000);
        //下一步
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a password of only spaces count as empty, so no request is sent.
                password1 = password.getText().toString().trim();
                if (TextUtils.isEmpty(password1)) {
                    ToastUtil.showShort(activity, "请输入密码！");
                    return;
                }
                // The panel changes only in the response handler, so a failed request leaves step
                // one showing.
                verifyPassword(sessionId,password1);
            }
        });
        //重新获取验证码
        rePhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation happens before any request, so empty or badly formatted numbers never
                // reach the SMS endpoint.
                phoneNumber1 = phoneNumber.getText().toString().trim();
                if(TextUtils.isEmpty(phoneNumber1)){
                    ToastUtil.showShort(activity, "手机号不能为空");
                    return;
                }
                if(!UtilBox.isMobileNO(phoneNumber1)){
                   ToastUtil.showShort(activity, "手机号格式不正确！");
                    return;
                }
                // codePhone is not updated here; it changes only when the server reports success.
                sendVerifyCode(sessionId,phoneNumber1);
            }
        });
        //上一步按钮
        btnSyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the step switch done in verifyPassword: step one's icon and text are
                // highlighted again, step two is dimmed, and the phone panel is hidden.
                rlPassword.setVisibility(View.VISIBLE);
                iv01.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd1"));
                tv01.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_btn_login_bg")));
                iv02.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd4"));
                tv02.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_font_help")));
                rlPhone.setVisibility(View.GONE);
            }
        });
        //完成修改按钮
        btnWc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read again on every click, so edits made after sending the code
                // are seen.
                inputCode =phoneCode.getText().toString().trim();//验证码
                phoneNumber1 = phoneNumber.getText().toString().trim();
                if(!UtilBox.isMobileNO(phoneNumber1)){
                    ToastUtil.showShort(activity,"手机号格式错误！");
                    return;
                }
                Log.e("手机号问题",phoneNumber1+UtilBox.isMobileNO(phoneNumber1)+"");
                if(TextUtils.isEmpty(inputCode)){
                    ToastUtil.showShort(activity,"验证码不能为空！");
                    return;
                }
                if(TextUtils.isEmpty(phoneNumber1)){
                    ToastUtil.showShort(activity,"手机号不能为空！");
                    return;
                }
                // Example: a code sent to number A, then the field changed to B, fails the
                // codePhone check and shows "验证码错误" even if the code is right.
                if (inputCode.equals(verifyCode) && phoneNumber1.equals(codePhone)) {
                    // bindType comes straight from the Intent extra "type".
                    if (bindType.equals("1")) {
                        //更改手机
                        changePhone(sessionId, phone, phoneNumber1);
                    } else {
                        bindPhone(sessionId, phoneNumber1);
                    }
                }else{
                    ToastUtil.showShort(activity,"验证码错误");
                }
            }
        });
        // Closes the screen from the success panel.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
//验证密码
    private void verifyPassword(String sessionId,String passwd) {
        // Posts sessionid and passwd; "1" advances to step two, "0" shows a wrong-password toast,
        // and any other code changes nothing on screen.
        HttpClient.post().url(UrlConfig.verifyPasswordUrl)
                .addParams("sessionid", sessionId)
                .addParams("passwd",passwd)
                .build().enqueue(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(activity, "网络连接异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                // The response is parsed into a map whose "code" value is read as a String.
                Map map = JsonUtil.parseJsonObject(response);
                String code = (String) map.get("code");
                if (code.equals("1")) {
                    // Hides the password panel, dims step one, highlights step two and shows the
                    // phone panel; btnSyb undoes exactly these changes.
                    rlPassword.setVisibility(View.GONE);
                    iv01.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd2"));
                    tv01.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_font_help")));
                    iv02.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd3"));
                    tv02.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_btn_login_bg")));
                    rlPhone.setVisibility(View.VISIBLE);
                }else if(code.equals("0")){
                    ToastUtil.showShort(activity,"密码不正确");
                }
            }
        });
    }
    //更新手机
    private void changePhone(String sessionId, String oldPhone,String phone) {
        // Sends the old number from the Intent and the new verified number together.
        HttpClient.post().url(UrlConfig.huanbangUrl)
                .addParams("sessionid", sessionId)
                .addParams("phone",oldPhone)
                .addParams("new_phone",phone)
                .build().enqueue(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(activity, "网络连接异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                String message;
                Map map = JsonUtil.parseJsonObject(response);
                String code = (String) map.get("code");
                // This endpoint's text comes from the "message" key, unlike sendVerifyCode and
                // bindPhone, which read "success".
                if (code.equals("0")) {
                    message = (String) map.get("message");
                    ToastUtil.showShort(activity, message);
                return;
                }
                // Success dims step two, highlights step three and shows the success panel that
                // holds btnClose.
                if(code.equals("1")){
                    message = (String) map.get("message");
                    ToastUtil.showShort(activity, message);
                    rlPhone.setVisibility(View.GONE);
                    iv02.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd4"));
                    tv02.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_font_help")));
                    iv03.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd5"));
                    tv03.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_btn_login_bg")));
                    rlYzcg.setVisibility(View.VISIBLE);
                    return;
                }
                // Code "2" only shows the server text and leaves the phone panel open for another
                // try.
                if(code.equals("2")) {
               message = (String) map.get("message");
                    ToastUtil.showShort(activity, message);
                }
            }
        });
    }
    //验证码
    private void sendVerifyCode(String sessionId,String phone) {
        // Asks the server to text a code to the given number; the reply also carries the code,
        // which the finish button uses.
        HttpClient.post().url(UrlConfig.sendSmsCodeUrl)
                .addParams("sessionid", sessionId)
                .addParams("phone",phone)
                .build().enqueue(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(activity, "网络连接异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                String message;
                Map map = JsonUtil.parseJsonObject(response);
                String code = (String) map.get("code");
                if (code.equals("1")) {
                    //验证码成功
                    message = (String) map.get("success");
                    // The "success" value is itself a JSON string, parsed a second time to pull
                    // out "codes".
                    Map map1 = JsonUtil.parseJsonObject(message);
                    verifyCode = (String) map1.get("codes");
                    // phone here is the method parameter, not the field, so codePhone records the
                    // number the code was sent to.
                    codePhone = phone;
                    // The timer starts only on success, so a failed send leaves the resend button
                    // usable at once.
                    mCountDownTimer.start();
                }else if(code.equals("2")){
                    message = (String) map.get("success");
                    ToastUtil.showShort(activity, message);
                }
                // Codes "0", "2" and "3" all show the server's "success" text and store nothing,
                // so an earlier code stays valid.
                if(code.equals("0")) {
                    message = (String) map.get("success");
                    ToastUtil.showShort(activity, message);
                }
                if(code.equals("3")) {
                    message = (String) map.get("success");
                    ToastUtil.showShort(activity, message);
                }
            }
        });
    }
//绑定手机
    private void bindPhone(String sessionId, String phoneNumber1) {
        // Binds a number without sending an old one; the path taken when bindType is anything but
        // "1".
        HttpClient.post().url(UrlConfig.bindPhoneUrl)
                .addParams("sessionid", sessionId)
                .addParams("phone",phoneNumber1)
                .build().enqueue(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(activity, "网络连接异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                String message;
                Map map = JsonUtil.parseJsonObject(response);
                final String code = (String) map.get("code");
                // Putting the literal first keeps a missing "code" from throwing; it just matches
                // no branch.
                if ("0".equals(code)) {
                    message = (String) map.get("success");
                    ToastUtil.showShort(activity, message);
                    return;
                }
                // Success makes the same step-three switch as changePhone.
                if ("1".equals(code)) {
                    message = (String) map.get("success");
                    ToastUtil.showShort(activity, message);
                    rlPhone.setVisibility(View.GONE);
                    iv02.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd4"));
                    tv02.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_font_help")));
                    iv03.setImageResource(CPResourceUtil.getDrawableId(activity,"bjkyzh_icon_rc_passwd5"));
                    tv03.setTextColor(getResources().getColor(CPResourceUtil.getColorId(activity,"bjkyzh_btn_login_bg")));
                    rlYzcg.setVisibility(View.VISIBLE);
                    return;
                }
                // Codes "2" and "3" only show the server text; unknown codes do nothing.
                if ("2".equals(code) || "3".equals(code)) {
                    message = (String) map.get("success");
                    ToastUtil.showShort(activity, message);
                    return;
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they don't update the resend button after the screen is gone.
        mCountDownTimer.cancel();
    }

    //验证码倒计时
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Runs about once a second while the countdown lasts.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Sets the button grey and not clickable for the whole countdown, blocking repeat
            // sends.
            rePhoneCode.setBackgroundColor(Color.parseColor("#F0F0F0"));
            rePhoneCode.setClickable(false);
            // Shows whole seconds left, rounded down; for example, 59400 ms left gives 59400 /
            // 1000 = 59, shown as "(59)".
            rePhoneCode.setText("(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Puts the label back and makes the button clickable again, so a new code can be
            // requested after the 60 seconds set in initViews.
            rePhoneCode.setText("验证码");
            rePhoneCode.setClickable(true);
            rePhoneCode.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }
}
