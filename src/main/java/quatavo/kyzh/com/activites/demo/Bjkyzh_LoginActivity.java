/*
 * Shows the SDK login screen and turns its input into a signed account login request. onCreate
 * opens the account database, loads the saved accounts and both preference stores, then calls
 * initViews to wire every control; the last saved account prefills the fields, and the arrow opens
 * a drop-down of all saved accounts. The login button and the guest button both end in
 * AccountLoginRequest.accountLogin, with a signature built from user, password, app id, the
 * current timestamp and the login key. On success the screen opens Bjkyzh_SmallAccountNumber with
 * the uid and username and then finishes. The static instance, popup, list and DAO are shared by
 * all listeners and are set in onCreate, so initViews must run after them.
 */
package quatavo.kyzh.com.activites.demo;

import quatavo.kyzh.com.adapter.AccountNumberAdapter;
import quatavo.kyzh.com.activites.Bjkyzh_Recover_PasswordActivity;
import quatavo.kyzh.com.activites.Bjkyzh_SmallAccountNumber;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.bean.AccountNumber;
import quatavo.kyzh.com.request.AccountLoginRequest;
import quatavo.kyzh.com.request.TouristLoginRequest;
import quatavo.kyzh.com.callback.Bjkyzh_TouristLoginCallBack;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.db.AccountDBDao;
import quatavo.kyzh.com.listener.Bjkyzh_AccountInitializationListener;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.ManifestUtil;
import quatavo.kyzh.com.util.SoftHideKeyBoardUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class Bjkyzh_LoginActivity extends Bjkyzh_BaseActivity {

    /**
     * Set in onCreate to the activity being created; finishLogin and every listener reach the
     * screen through it, so it points at the most recently created login screen.
     */
    static Bjkyzh_LoginActivity instance;

    /**
     * Built anew on each arrow tap; it is static so the account field's click listener and the
     * remove callback can dismiss whichever popup is open.
     */
    private static PopupWindow popupWindow;
    /**
     * Rows from accountDao.queryDataList(), reloaded in onCreate, in initViews and after a
     * removal; the code treats null as having no saved accounts.
     */
    private static List<AccountNumber> accountList;
    /**
     * Opened in onCreate and closed in onDestroy, so it is only usable between those calls.
     */
    private static AccountDBDao accountDao;
    /**
     * Filled by the guest login handler from the manifest; an empty value is replaced by "-1"
     * before it is sent.
     */
    String channel;

    ImageView closeBtn;

    EditText userName;
    ImageView userNameBtn;
    EditText userPass;
    CheckBox userPass_cb;
    Button loginBtn;
    TextView regist;
    TextView backPass;
    /**
     * sharedPreferences is the app-named private store read in onResume for auto login after
     * registering; defaultSharedPreferences holds the uid that the close button clears; mEdit is
     * reassigned from whichever store is being changed.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences defaultSharedPreferences;
    SharedPreferences.Editor mEdit;

    RelativeLayout mSlWxLogin;/*微信登录按钮*/
    RelativeLayout mSlQqLogin;/*QQ登录按钮*/
    RelativeLayout mSlRdLogin;/*游客登录按钮*/
    RelativeLayout mSlCloseImg;/*X按钮*/


    /**
     * 关闭该界面
     */
    public static void finishLogin(Activity activity) {
        // The activity argument is not used; this closes whichever login screen was last stored in
        // instance.
        instance.finish();
    }

    /**
     * 账号登陆
     */

    private void doLogin(String username, String password) {

        // The same millisecond value is passed to accountLogin next to the signature built from
        // it, so both carry one timestamp.
        Long timestamp = new Date().getTime();
        // 登录表单验证
        String user_sign = username + password + Bjkyzh_InitSdk.APPID + timestamp + Bjkyzh_InitSdk.LoginKey;
        // fix_sign depends only on SDK constants, so it is the same for every login; sign changes
        // per user and per millisecond. For example, username "tom" and password "123" give
        // "tom123" followed by APPID, the timestamp digits and LoginKey, joined with no separators
        // before hashing.
        String fix_sign = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
        String sign = UtilBox.md5(user_sign);
        AccountLoginRequest.accountLogin(instance, Bjkyzh_InitSdk.APPID, username, password, timestamp, sign, fix_sign, new Bjkyzh_AccountInitializationListener() {
            @Override
            public void Success(String uid, String unique) {
                // The returned unique string is passed under the key "username"; the login screen
                // closes only after the next screen is started.
                Intent gameIntent = new Intent(Bjkyzh_LoginActivity.instance, Bjkyzh_SmallAccountNumber.class);
                gameIntent.putExtra("uid", uid);
                gameIntent.putExtra("username", unique);
                Bjkyzh_LoginActivity.this.startActivity(gameIntent);
                instance.finish();
            }

            // Failures on this path show nothing to the user, while the guest path below shows
            // them as a toast.
            @Override
            public void Error(String str) {
            }
        });
    }


    /**
     * Set to 2 by the WeChat tap and 1 by the QQ tap; starts at 0.
     */
    private int logintype = 0;
    /**
     * Finds each control by resource name through CPResourceUtil using instance, so it must run
     * after onCreate sets instance and the layout.
     */
    private void initViews() {

        closeBtn = (ImageView) findViewById(CPResourceUtil.getId(instance, "dia_login_close"));//关闭按钮
        userName = (EditText) this.findViewById(CPResourceUtil.getId(instance, "dia_login_user_edit"));//账号输入框
        userNameBtn = (ImageView) this.findViewById(CPResourceUtil.getId(instance, "dia_login_popwindow"));//下拉窗箭头
        userPass = (EditText) this.findViewById(CPResourceUtil.getId(instance, "dia_login_psd_edit"));//密码输入框
        userPass_cb = (CheckBox) this.findViewById(CPResourceUtil.getId(instance, "dia_login_psd_iv"));//小眼睛
        loginBtn = (Button) findViewById(CPResourceUtil.getId(instance, "bjkyzh_btn_login"));//登陆按钮
        regist = (TextView) findViewById(CPResourceUtil.getId(instance, "bjkyzh_iv_regist"));
        this.backPass = (TextView) findViewById(CPResourceUtil.getId(instance, "bjkyzh_iv_back"));


        /*微信QQ游客登录按钮id获取*/
        mSlWxLogin =(RelativeLayout) findViewById(CPResourceUtil.getId(instance, "dia_rl_wx_login"));
        mSlQqLogin =(RelativeLayout) findViewById(CPResourceUtil.getId(instance, "dia_rl_qq_login"));
        mSlRdLogin =(RelativeLayout) findViewById(CPResourceUtil.getId(instance, "dia_rl_rd_login"));
        mSlCloseImg =(RelativeLayout) findViewById(CPResourceUtil.getId(instance, "rl_close"));
        // Removes the uid from the default preferences, commits it at once, logs the value before
        // and after, notifies the SDK close listener with "dis" and finishes.
        mSlCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("LoginActivity","执行关闭删除数据");
                mEdit = defaultSharedPreferences.edit();
                Log.e("LoginActivity",defaultSharedPreferences.getString(UrlConfig.uidKey,"")+"uid");
                mEdit.remove(UrlConfig.uidKey);
                mEdit.commit();
                Log.e("LoginActivity",defaultSharedPreferences.getString(UrlConfig.uidKey,"")+"uid1");

                // The uid removal is already committed when this notification runs.
                Bjkyzh_InitSdk.getInstance().getmIBtn_closeListener().dialogDis("dis");

                finish();
            }
        });

        // 此处判断数据库中是否存在账号，则将该账号赋值
        // 获取到之后进行赋值，账号密码。
        // 显示最后一位的数据

        accountList = accountDao.queryDataList();
        // Prefills both fields from the last row the DAO returned.
        if (accountList != null) {

            userName.setText(accountList.get(accountList.size() - 1).getUser_name());

            userPass.setText(accountList.get(accountList.size() - 1).getPassword());
        }

        /*popWindow*/
        userName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the account field only closes an open drop-down; it never opens one.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }


            }
        });
        /*PopuoWindow的显示与隐藏*/
        userNameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new popup is inflated on every tap; the fourth constructor argument makes it
                // focusable, and with a background drawable set a touch outside it dismisses it.
                View accountList_view = LayoutInflater.from(instance).inflate(CPResourceUtil.getLayoutId(instance, "bjzhky_pop_list"), null);
                ListView listView = (ListView) accountList_view.findViewById(CPResourceUtil.getId(instance, "pop_listview"));//获得LIstView
                popupWindow = new PopupWindow(accountList_view, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, true);
                // 点其他地方消失
                popupWindow.setTouchable(true);
                popupWindow.setBackgroundDrawable(instance.getResources().getDrawable(CPResourceUtil.getColorId(instance, "bjkyzh_font_white")));
                /*让PopupWindow和EditText的宽度一样*/
                popupWindow.setWidth(userName.getWidth());
                //添加数据，填充布局
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        /*当我们在下拉列表点击一个数据，上面的EditText则会将这个数据回填显示*/
                        TextView useName = (TextView) view.findViewById(CPResourceUtil.getId(instance, "user_name"));
                        userName.setText(useName.getText());
                        // The name comes from the clicked row view but the password comes from
                        // accountList by position, so the adapter's row order must match
                        // accountList.
                        userPass.setText(accountList.get(position).getPassword());
                        popupWindow.dismiss();
                    }

                });
                if (accountList != null) {
                    AccountNumberAdapter adapter = new AccountNumberAdapter(instance, accountList,new AccountNumberAdapter.OnRemoveListener() {
                        @Override
                        public void onRemove(String pass) {
                            // Reloads after the adapter deletes a row: a non-null list fills the
                            // fields from its first row, and null clears both fields and closes
                            // the popup.
                            accountList = accountDao.queryDataList();
                            if (accountList != null){
                                userName.setText(accountList.get(0).getUser_name());
                                userPass.setText(accountList.get(0).getPassword());
                            }else {
                                userName.setText("");
                                userPass.setText("");
                                if (popupWindow != null){
                                    popupWindow.dismiss();
                                }
                            }
                        }
                    });
                    listView.setAdapter(adapter);

                }else {
                    // With no saved accounts the popup is dismissed and never shown.
                    popupWindow.dismiss();
                    return;
                }

                // 显示在目标控件下方
                popupWindow.showAsDropDown(userName, 0, 0);

            }
        });
        //设置密码可视和不可视

        userPass_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setInputType replaces the whole input type on each toggle, so each branch sets
                // the full value it needs.
                if (isChecked) {
                    // 不带文本类别位，密码以明文显示
                    userPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {

                    userPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // 登录按钮
        loginBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before the empty checks, so input made only of spaces
                // counts as empty; a toast is shown and nothing is sent.
                String pusername = userName.getText().toString().trim();
                String ppass = userPass.getText().toString().trim();
                if (TextUtils.isEmpty(pusername)) {
                    ToastUtil.showShort(instance, "请输入账号！");
                    return;
                }

                if (TextUtils.isEmpty(ppass)) {
                    ToastUtil.showShort(instance, "请输入密码!");
                    return;
                }

                doLogin(pusername, ppass);


            }
        });
        // 注册
        regist.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens registration on top of this screen without finishing it, so onResume runs
                // again when the user comes back.
                Intent gameIntent = new Intent(Bjkyzh_LoginActivity.instance, Bjkyzh_PhoneRegisterActivity.class);
                Bjkyzh_LoginActivity.this.startActivity(gameIntent);
            }
        });

        // 找回密码

        this.backPass.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens password recovery on top of this screen; the login screen stays open.
                Intent gameIntent1 = new Intent(Bjkyzh_LoginActivity.instance, Bjkyzh_Recover_PasswordActivity.class);
                Bjkyzh_LoginActivity.instance.startActivity(gameIntent1);

            }
        });

        /*微信登录监听*/
        mSlWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logintype = 2;
            }
        });
        /*QQLogin登录*/
        mSlQqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logintype = 1;
            }
        });
        /*游客登录*/
        mSlRdLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                channel = ManifestUtil.getChannel(instance);
                // Reads the channel from the manifest and sends "-1" when it is empty.
                if (channel.isEmpty()) {
                    channel = "-1";
                }

                // The value sent as pass to the guest login is the same hash used as fix_sign for
                // account login.
                String pass = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
                TouristLoginRequest.touristLogin(instance, channel, Bjkyzh_InitSdk.APPID,
                        pass,  new Bjkyzh_TouristLoginCallBack() {
                            @Override
                            public void LoginSuccess(final String username, final String password) {
                                Long timestamp = new Date().getTime();
                                Log.e("时间",timestamp+"");
                                // 登录表单验证
                                String user_sign = username + password + Bjkyzh_InitSdk.APPID + timestamp + Bjkyzh_InitSdk.LoginKey;
                                String fix_sign = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);
                                String sign = UtilBox.md5(user_sign);
                                AccountLoginRequest.accountLogin(instance, Bjkyzh_InitSdk.APPID, username, password, timestamp, sign, fix_sign, new Bjkyzh_AccountInitializationListener() {
                                    @Override
                                    public void Success(String uid, String unique) {
                                        Intent gameIntent = new Intent(Bjkyzh_LoginActivity.instance, Bjkyzh_SmallAccountNumber.class);
                                        gameIntent.putExtra("uid", uid);
                                        gameIntent.putExtra("username", unique);
                                        Bjkyzh_LoginActivity.this.startActivity(gameIntent);
                                        instance.finish();
                                    }

                                    @Override
                                    public void Error(String str) {
                                        ToastUtil.showShort(instance, str);
                                    }
                                });
                            }

                            @Override
                            public void LoginError(String str) {
                                ToastUtil.showShort(instance, str);
                            }
                        });


            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView because every resource lookup and listener below uses
        // instance.
        instance = this;
        setContentView(CPResourceUtil.getLayoutId(instance,"bjkyzh_act_login"));


        //初始化数据库
        accountDao = new AccountDBDao(instance);
        // Opened before the first queryDataList call.
        accountDao.openDataBase();
        //从数据库中读取账号列表
        accountList = accountDao.queryDataList();

        sharedPreferences = getSharedPreferences(UrlConfig.appName, Activity.MODE_PRIVATE);
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(instance.getApplicationContext());
        // Set up before initViews, once the content view exists.
        SoftHideKeyBoardUtil.assistActivity(this);


        initViews();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first key-down of Back (repeat count 0) is consumed so Back does not close the
        // screen; repeats and other keys return false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {

                //拦截返回按钮
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed here because onCreate opened it.
        accountDao.closeDataBase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册后自动登录
        String ruser = sharedPreferences.getString("userName", "");
        String rpass = sharedPreferences.getString("userPass", "");
        String regist = sharedPreferences.getString("regist", "");

        mEdit = sharedPreferences.edit();


        if (!regist.equals("")) {

            doLogin(ruser, rpass);
            // Only the flag is removed, after the request is started; the stored name and password
            // stay, and a later resume will not log in again.
            mEdit.remove("regist");
            mEdit.commit();
        }


    }


}
