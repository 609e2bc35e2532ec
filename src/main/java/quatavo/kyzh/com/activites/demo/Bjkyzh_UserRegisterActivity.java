/*
 * Runs a username-and-password registration screen and offers a switch to the phone registration
 * screen. onCreate inflates the layout, starts and binds FloatViewService through
 * Bjkyzh_InitSdk.mServiceConnection, then initViews wires the close, show-password, agreement,
 * switch and register controls. The register handler checks the account name and both password
 * fields locally, then calls UserNameRegisterRequest. Its success callback saves the returned
 * credentials to SharedPreferences under UrlConfig.appName and finishes. onDestroy unbinds the
 * connection bound in onCreate.
 */
package quatavo.kyzh.com.activites.demo;

import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.request.UserNameRegisterRequest;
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
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class Bjkyzh_UserRegisterActivity extends Bjkyzh_BaseActivity {
    /**
     * Set to this in onCreate so the anonymous listeners can use the activity as a Context.
     */
    Bjkyzh_UserRegisterActivity activity;
    EditText user_name;
    EditText register_passwodrd;
    EditText register_re_password;
    CheckBox checkBox;
    TextView textView;
    Button bjkyzh_btn_register;
    TextView phone_register_change;
    CheckBox checked_password;
    CheckBox re_checked_password;
    private String channel;


    /**
     * Must run after setContentView, because every view is found by resource name through
     * CPResourceUtil.
     */
    private void initViews() {
        // Kept as a local because only its own click listener needs it.
        RelativeLayout closeRe = findViewById(CPResourceUtil.getId(activity, "user_reg_close"));
        this.user_name = (EditText) findViewById(CPResourceUtil.getId(activity, "user_name"));
        this.register_passwodrd = (EditText) findViewById(CPResourceUtil.getId(activity, "register_passwodrd"));
        this.register_re_password = (EditText) findViewById(CPResourceUtil.getId(activity, "register_re_password"));
        this.checkBox = (CheckBox) findViewById(CPResourceUtil.getId(activity, "bjkyzh_cb"));
        this.textView = (TextView) findViewById(CPResourceUtil.getId(activity, "text_xy"));
        this.bjkyzh_btn_register = (Button) findViewById(CPResourceUtil.getId(activity, "bjkyzh_btn_register"));
        this.phone_register_change = (TextView) findViewById(CPResourceUtil.getId(activity, "to_phoneRegister"));
        this.checked_password = (CheckBox) findViewById(CPResourceUtil.getId(activity, "checked_password"));
        this.re_checked_password = (CheckBox) findViewById(CPResourceUtil.getId(activity, "re_checked_password"));

        closeRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //是否显示密码
        checked_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked sets the password variation alone as the input type, unchecked adds
                // TYPE_CLASS_TEXT; the confirmation field below follows the same rule.
                if (b) {
                    register_passwodrd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    register_passwodrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        re_checked_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    register_re_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    register_re_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        bjkyzh_btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = register_passwodrd.getText().toString().trim();
                String username = user_name.getText().toString().trim();
                String rePwd = register_re_password.getText().toString().trim();
                // Checks stop at the first failure in this order: empty account, pwd rejected by
                // UtilBox.isPassword, empty pwd, empty confirmation, account rejected by the same
                // isPassword rule, then differing passwords; for example, two valid but different
                // passwords reach only the last toast.
                if (TextUtils.isEmpty(username)) {
                    ToastUtil.showShort(activity, "账号不能为空！");
                } else if (UtilBox.isPassword(pwd) == false) {
                    ToastUtil.showShort(activity, "请输入正确6-16位密码");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showShort(activity, "密码不能为空！");
                } else if (TextUtils.isEmpty(rePwd)) {
                    ToastUtil.showShort(activity, "请再次输入密码");
                } else if (UtilBox.isPassword(username) == false) {
                    ToastUtil.showShort(activity, "请输入正确账号");
                } else if (!pwd.equals(rePwd)) {
                    ToastUtil.showShort(activity, "两次密码输入不一致");
                } else {
                    // The channel is read only after all checks pass; an empty value becomes "-1".
                    channel = ManifestUtil.getChannel(activity);
                    if (channel.isEmpty()) {
                        channel = "-1";
                    }
                    // MD5 of Bjkyzh_InitSdk.AUTHOR concatenated with md5x, sent with the request
                    // together with the app id and channel.
                    String md5 = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
                    UserNameRegisterRequest.register(activity, username, pwd, channel, Bjkyzh_InitSdk.APPID, md5, new Bjkyzh_UserRegisterCallBack() {
                        @Override
                        public void registerError(String msg) {

                        }

                        @Override
                        public void registerSuccess(String username, String password) {
                            //将账号信息存此
                            SharedPreferences sp = getSharedPreferences(UrlConfig.appName, MODE_PRIVATE);
                            // Saves the username and password passed to the callback, whose
                            // username parameter shadows the outer local; the "regist" entry marks
                            // the pair as freshly registered.
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("userName", username);
                            edit.putString("userPass", password);
                            edit.putString("regist", "regist");
                            // commit writes synchronously, so the preferences are stored before
                            // finish() closes the screen.
                            edit.commit();
                            finish();
                        }
                    });
                }
            }
        });

        //切换手机注册
        phone_register_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with phone registration instead of stacking the two.
                Intent intent = new Intent(activity, Bjkyzh_PhoneRegisterActivity.class);
                activity.startActivity(intent);
                finish();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The register button is enabled only while the agreement box is checked;
                // unchecking also shows a warning.
                if (b) {
                    bjkyzh_btn_register.setEnabled(true);
                } else {
                    ToastUtil.showShort(activity, "不同意协议无法注册哦");
                    bjkyzh_btn_register.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzn_act_user_register"));
        //软键盘适配
        SoftHideKeyBoardUtil.assistActivity(Bjkyzh_UserRegisterActivity.this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            Intent startIntent = new Intent(activity, FloatViewService.class);
            activity.startService(startIntent);
            // Starts and binds FloatViewService with the SDK-wide connection; any exception is
            // printed and rethrown, so initViews never runs.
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
        // Releases the binding made in onCreate; this screen has no timer to cancel.
        unbindService(Bjkyzh_InitSdk.mServiceConnection);
    }
}
