/*
 * Runs a registration screen where the user requests a verification code and then creates an
 * account tied to a phone number. onCreate inflates the layout, starts and binds FloatViewService
 * through the shared Bjkyzh_InitSdk.mServiceConnection, then initViews finds every widget and
 * attaches its listener. A successful code request stores the returned code in emailCode or
 * phoneCode and starts a 60-second CodeCountDownTimer that locks the code button. The register
 * handler will not submit until phoneCode is set. On success the credentials go to
 * SharedPreferences and the screen finishes; onDestroy cancels the timer and unbinds the service.
 */
package quatavo.kyzh.com.activites.demo;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.request.UserRegisterRequest;
import quatavo.kyzh.com.request.VerificationCodeRequest;
import quatavo.kyzh.com.callback.Bjkyzh_GetPhoneCodeCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_UserRegisterCallBack;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.ui.FloatViewService;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.ManifestUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


public class Bjkyzh_PhoneRegisterActivity extends Bjkyzh_BaseActivity {
    /**
     * Set to this in onCreate so the anonymous listeners can pass the activity as a Context.
     */
    Bjkyzh_PhoneRegisterActivity activity;
    ImageView phone_reg_back;//关闭
    EditText user_name_phone;
    EditText user_reCode_phone;
    Button user_phoneCode_phone;
    EditText user_password_phone;
    CheckBox show_passwodrd_phone;
    CheckBox phone_register_cb;
    TextView phone_register_text_xy;
    Button phone_register_btn_register;
    TextView phone_register_change;//切换到用户注册
    CodeCountDownTimer timer;
    private String account;
    /**
     * Filled only by the email-code success callback; the register handler never reads it.
     */
    private String emailCode;
    /**
     * Filled by the SMS-code success callback; registration is refused while it is null or empty,
     * so a code must be requested in this screen instance first.
     */
    private String phoneCode;
    private String channel;

    /**
     * Must run after setContentView, because each findViewById resolves an id looked up by string
     * name through CPResourceUtil against the inflated layout.
     */
    private void initViews() {
        this.phone_reg_back = findViewById(CPResourceUtil.getId(activity, "phone_reg_back"));
        this.user_name_phone = (EditText) findViewById(CPResourceUtil.getId(activity, "phone_reg_user"));
        this.user_reCode_phone = (EditText) findViewById(CPResourceUtil.getId(activity, "phone_reg_reCode"));
        this.user_phoneCode_phone = (Button) findViewById(CPResourceUtil.getId(activity, "phone_reg_phoneCode"));
        this.user_password_phone = (EditText) findViewById(CPResourceUtil.getId(activity, "phone_reg_password"));
        this.show_passwodrd_phone = (CheckBox) findViewById(CPResourceUtil.getId(activity, "phone_reg_psd_iv"));
        this.phone_register_cb = (CheckBox) findViewById(CPResourceUtil.getId(activity, "bjkyzh_cb"));
        this.phone_register_text_xy = (TextView) findViewById(CPResourceUtil.getId(activity, "phone_reg_yhxy"));
        this.phone_register_btn_register = (Button) findViewById(CPResourceUtil.getId(activity, "bjkyzh_btn_register"));
        this.phone_register_change = (TextView) findViewById(CPResourceUtil.getId(activity, "bjkyzh_act_phone_register_change_userRegister"));
        // 60000 ms total with 1000 ms ticks gives a 60-second lockout on the code button once
        // started.
        timer = new CodeCountDownTimer(60000, 1000);
        //关闭
        phone_reg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点击后才可以注册
        phone_register_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the agreement box disables the register button and shows a warning;
                // checking it enables the button again.
                if (!b) {
                    ToastUtil.showShort(activity, "不同意用户协议无法注册哦！");
                    phone_register_btn_register.setEnabled(false);
                } else {
                    phone_register_btn_register.setEnabled(true);
                }
            }
        });
        //获取手机验证码
        user_phoneCode_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account = user_name_phone.getText().toString().trim();
                // The input picks the channel: text accepted by UtilBox.checkEmail gets an email
                // code, otherwise text accepted by isMobileNO gets an SMS code, otherwise only a
                // format toast is shown and no request is sent.
                if (UtilBox.checkEmail(account)) {
                    //邮箱验证码
                    Log.e("邮箱验证码", account);
                    VerificationCodeRequest.sendEmailCode(activity, account, new Bjkyzh_GetPhoneCodeCallBack() {
                        @Override
                        public void getError(String msg) {
                            ToastUtil.showShort(activity, msg);
                        }

                        @Override
                        public void getSuccess(String code) {
                            emailCode = code;
                            // The countdown starts only after the server reports success, so a
                            // failed request leaves the button clickable.
                            timer.start();
                        }
                    });
                } else if (UtilBox.isMobileNO(account)) {
                    //手机验证码
                    String md5 = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
                    // The SMS request also carries an MD5 of Bjkyzh_InitSdk.AUTHOR concatenated
                    // with md5x; the same digest is computed again for registration.
                    VerificationCodeRequest.sendPhoneCode(activity, account, md5, new Bjkyzh_GetPhoneCodeCallBack() {
                        @Override
                        public void getError(String msg) {
                            ToastUtil.showShort(activity, msg);
                            Log.e("执行的什么？", msg);
                        }

                        @Override
                        public void getSuccess(String code) {
                            phoneCode = code;
                            timer.start();
                        }
                    });
                } else {
                    ToastUtil.showShort(activity, "手机号格式不正确！");
                }
            }
        });
        //是否显示密码
        show_passwodrd_phone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked sets the password variation alone as the input type; unchecked combines
                // it with TYPE_CLASS_TEXT.
                if (b) {
                    //密码可见
                    user_password_phone.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    user_password_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        //注册按钮
        phone_register_btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the account again on submit, replacing the value saved when the code was
                // requested.
                account = user_name_phone.getText().toString().trim();
                String recode = user_reCode_phone.getText().toString().trim();
                final String password = user_password_phone.getText().toString().trim();
                // An empty channel from the manifest falls back to "-1", so the request never
                // sends a blank channel.
                channel = ManifestUtil.getChannel(activity);
                if (channel.isEmpty()) {
                    channel = "-1";
                }
                // Checks stop at the first failure in this order: empty account, non-mobile
                // account, empty password, empty typed code, no code obtained yet; for example, an
                // email address passes the first check but stops at the second.
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showShort(activity, "账号不能为空！");
                } else if (!UtilBox.isMobileNO(account)) {
                    ToastUtil.showShort(activity, "手机号格式错误！");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(activity, "密码不能为空！");
                } else if (TextUtils.isEmpty(recode)) {
                    ToastUtil.showShort(activity, "验证码不能为空！");
                } else if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtil.showShort(activity, "请获取验证码！");
                } else {
                    // The server-issued phoneCode and the user-typed recode are both sent, along
                    // with the app id and this digest.
                    String md5 = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
                    //注册
                    UserRegisterRequest.registerUser(activity, account, password,
                            channel, Bjkyzh_InitSdk.APPID, phoneCode, recode, md5, new Bjkyzh_UserRegisterCallBack() {
                                @Override
                                public void registerError(String msg) {

                                }

                                @Override
                                public void registerSuccess(String username, String password1) {
                                    ToastUtil.showShort(activity, "注册成功");
                                    SharedPreferences sp = getSharedPreferences(UrlConfig.appName, MODE_PRIVATE);
                                    SharedPreferences.Editor edit = sp.edit();
                                    edit.putString("userName", username);
                                    // Saves the password typed in this screen (the final local),
                                    // not password1 from the callback; the "regist" entry marks
                                    // the saved pair as coming from a new registration.
                                    edit.putString("userPass", password);
                                    edit.putString("regist", "regist");
                                    // commit writes synchronously, so the values are stored before
                                    // finish() closes the screen.
                                    edit.commit();
                                    finish();
                                }
                            });
                }
            }
        });
        //切换到用户注册
        phone_register_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the username registration screen and finishes this one, so the two screens
                // replace each other instead of stacking.
                Intent intent = new Intent(activity, Bjkyzh_UserRegisterActivity.class);
                activity.startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_phone_register"));
        //输入框软键盘适配
        SoftHideKeyBoardUtil.assistActivity(Bjkyzh_PhoneRegisterActivity.this);
        // Keeps the keyboard hidden on entry and resizes the window when it appears, alongside
        // SoftHideKeyBoardUtil's adjustment.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            Intent startIntent = new Intent(getApplicationContext(), FloatViewService.class);
            activity.startService(startIntent);
            // Starts the service and then binds it with the SDK-wide connection that onDestroy
            // unbinds; any exception is printed and rethrown, ending onCreate before initViews
            // runs.
            activity.bindService(startIntent, Bjkyzh_InitSdk.mServiceConnection, Service.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls from updating the button after the
        // activity is destroyed.
        timer.cancel();
        unbindService(Bjkyzh_InitSdk.mServiceConnection);
    }

    /**
     * An inner class, so its callbacks can update user_phoneCode_phone directly.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, clickability and background once the 60 seconds run out.
            user_phoneCode_phone.setText("验证码");
            user_phoneCode_phone.setClickable(true);
            user_phoneCode_phone.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            user_phoneCode_phone.setBackgroundColor(Color.parseColor("#F0F0F0"));
            user_phoneCode_phone.setClickable(false);
            // Integer division truncates to whole seconds, for example 45500 ms left shows "(45)";
            // every tick also keeps the button unclickable.
            user_phoneCode_phone.setText("(" + millisUntilFinished / 1000 + ")");
        }
    }
}
