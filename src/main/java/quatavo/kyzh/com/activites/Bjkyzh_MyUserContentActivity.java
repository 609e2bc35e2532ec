/*
 * Shows the signed-in user's personal centre: it reads the session id and user id from the default
 * shared preferences, fetches the profile with UserContentRequest, and fills in the nickname,
 * account name and coin balance. The profile result also decides which entry rows are visible,
 * whether the security row binds or unbinds a phone, and the real-name status, name, ID number and
 * phone. Click handlers on the rows later pass those values on to other screens. A dialog lets the
 * user rename their nickname, and a successful rename triggers a fresh profile load. The profile
 * is loaded again each time the screen resumes.
 */
package quatavo.kyzh.com.activites;

import app.http.callback.StringCallback;

import app.http.HttpClient;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.bean.DataBean;
import quatavo.kyzh.com.bean.VipBean;
import quatavo.kyzh.com.request.UserContentRequest;
import quatavo.kyzh.com.callback.Bjkyzh_MyUserContentCallback;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.ui.CircleImageView;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.JsonUtil;
import quatavo.kyzh.com.util.ToastUtil;
import quatavo.kyzh.com.util.UtilBox;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;

// 个人中心
public class Bjkyzh_MyUserContentActivity extends Bjkyzh_BaseActivity {
    // 定义上下文对象
    private Bjkyzh_MyUserContentActivity context;
    private CircleImageView avatarImage;
    private DataBean userData = new DataBean();
    private TextView nicknameText;
    private TextView usernameText;
    private TextView coinText;
    private RelativeLayout lbLayout;
    private RelativeLayout ptbLayout;
    private RelativeLayout accountRechargeLayout;
    private RelativeLayout accountSecurityLayout;
    private RelativeLayout realNameLayout;
    private RelativeLayout rechargeRecordLayout;
    private RelativeLayout ptbRechargeLayout;
    private RelativeLayout setUserNameLayout;
    private ImageView changeUserNameImage;
    private ImageView backButton;
    private RelativeLayout returnLayout;
    private AlertDialog changeNameDialog;
    private boolean loaded = false;
    private Intent intent;
    /**
     * Static and assigned in onCreate; onResume reads from it, which works because Android always
     * runs onCreate before the first onResume.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Starts false and is set only by the verified and unverified branches of the profile
     * callback. A trial account, or a profile that has not loaded yet, leaves it unchanged, so the
     * security row then opens the bind-phone screen.
     */
    boolean isPhoneBound;
    /**
     * Static, so it keeps its value across instances of this screen. The profile callback
     * overwrites it only when idcard_verify is exactly "0" or "1"; any other value keeps whatever
     * was stored before, starting from "YES".
     */
    private static String idCardStatus = "YES";
    private String userId, sessionId;
    /**
     * Static copies of the last loaded profile's name, ID number and mobile, read later by the
     * real-name and unbind-phone click handlers.
     */
    private static String realName, idCardNumber, phoneNumber;
    private RelativeLayout titleBackLayout;
    // 消息处理
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 hides both the security row and the row that opens the password screen, 2
            // shows the security row again, and 3 and 4 both fall through to hide the set-username
            // row.
            switch (msg.what) {
                case 1:
                    accountSecurityLayout.setVisibility(View.GONE);
                    accountRechargeLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    accountSecurityLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                    setUserNameLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 修改用户昵称
     */
    private void setPetName(String sessionid, final String pet_name) {
        // Posts the session id and new nickname, and acts on the "code" field of the JSON reply.
        HttpClient.post().url(UrlConfig.editAccountUrl).addParams("sessionid", sessionid)
                .addParams("pet_name", pet_name)
                .build().enqueue(new StringCallback() {
            public void handleResponse(String response, int id) {
                String code = (String) JsonUtil.parseJsonObject(response).get("code");
                // "0" only shows a failure toast. "1" reloads the profile so the new nickname
                // appears, then closes the dialog. Any other code does nothing, so the dialog
                // stays open.
                if ("0".equals(code)) {
                    ToastUtil.showShort(Bjkyzh_MyUserContentActivity.this.context, "修改失败");
                } else if ("1".equals(code)) {
                    ToastUtil.showShort(Bjkyzh_MyUserContentActivity.this.context, "修改成功");
                    loadUserInfo();
                    changeNameDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(Bjkyzh_MyUserContentActivity.this.context, "网络连接异常！");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });

    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The request key is the MD5 of the two SDK values joined as strings, and it is recomputed
        // on every load.
        String key = UtilBox.md5(Bjkyzh_InitSdk.AUTHOR + Bjkyzh_InitSdk.md5x);

        // Every visibility change and every stored value below happens only in the success
        // callback. An error just shows its message, and the previous state stays in place.
        UserContentRequest.getUserContent(context, userId, sessionId, key, new Bjkyzh_MyUserContentCallback() {
            @Override
            public void MyUserContentError(String error) {
                ToastUtil.showShort(context, error);
            }

            @Override
            public void MyUserContentSuccess(DataBean user, VipBean vip) {
                userData = user;

                // 更新用户界面
                coinText.setText(user.getCoin());
                nicknameText.setText(user.getPet_name());
                usernameText.setText("账号:" + user.getUser_name());

                // 根据账号状态显示各入口，并记录实名认证状态
                if (user.getShiwan().equals("1")) {
                    setUserNameLayout.setVisibility(View.VISIBLE);
                    rechargeRecordLayout.setVisibility(View.VISIBLE);
                    realNameLayout.setVisibility(View.VISIBLE);
                    // For example, idcard_verify "0" stores "NO", which is later sent to the
                    // real-name screen as its "idCard" extra.
                    if (user.getIdcard_verify().equals("0")) {
                        idCardStatus = "NO";
                    } else if (user.getIdcard_verify().equals("1")) {
                        idCardStatus = "YES";
                    }
                }else  if (user.getEmail_verify().equals("1") || user.getMobile_verify().equals("1")) {
                    // 手机或邮箱已验证
                    rechargeRecordLayout.setVisibility(View.VISIBLE);
                    realNameLayout.setVisibility(View.VISIBLE);
                    accountSecurityLayout.setVisibility(View.VISIBLE);
                    accountRechargeLayout.setVisibility(View.VISIBLE);
                    isPhoneBound = true;
                    if (user.getIdcard_verify().equals("0")) {
                        idCardStatus = "NO";
                    } else if (user.getIdcard_verify().equals("1")) {
                        idCardStatus = "YES";
                    }
                }else {
                    rechargeRecordLayout.setVisibility(View.VISIBLE);
                    realNameLayout.setVisibility(View.VISIBLE);
                    accountSecurityLayout.setVisibility(View.VISIBLE);
                    accountRechargeLayout.setVisibility(View.VISIBLE); // 修改密码
                    isPhoneBound = false;
                    if (user.getIdcard_verify().equals("0")) {
                        idCardStatus = "NO";
                    } else if (user.getIdcard_verify().equals("1")) {
                        idCardStatus = "YES";
                    }

                }

                // 保存用户信息以供实名认证和解绑手机页面使用
                realName = user.getName();
                idCardNumber = user.getIdcard();
                phoneNumber = user.getMobile();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Each id is looked up by resource name through CPResourceUtil rather than a generated R
        // constant, so these names must exist in the layout set in onCreate.
        backButton = (ImageView) findViewById(CPResourceUtil.getId(context, "icon_back"));
        avatarImage = (CircleImageView) findViewById(CPResourceUtil.getId(context, "act_myuser_ava"));
        nicknameText = (TextView) findViewById(CPResourceUtil.getId(context, "act_myuser_nc"));
        usernameText = (TextView) findViewById(CPResourceUtil.getId(context, "user_name"));
        coinText = (TextView) findViewById(CPResourceUtil.getId(context, "ptb_text"));
        lbLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_lb"));
        ptbLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_ptb"));
        accountRechargeLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_zhcz"));
        accountSecurityLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_zhaq"));
        realNameLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_smrz"));
        rechargeRecordLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_czjl"));
        ptbRechargeLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_ptbcz"));
        setUserNameLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_setuser"));
        changeUserNameImage = (ImageView) findViewById(CPResourceUtil.getId(context, "change_userName"));
        returnLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_return"));
        titleBackLayout = (RelativeLayout) findViewById(CPResourceUtil.getId(context, "rl_title_back"));

        // The title bar, the return row and the back icon all close this screen the same way.
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 点击修改昵称
        changeUserNameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeNameDialog();
            }
        });
        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        setUserNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reuses the shared intent field, replacing it before every launch.
                intent = new Intent(context, Bjkyzh_SetTheUserNameActivity.class);
                intent.putExtra("sessionid", sessionId);
                startActivity(intent);
            }
        });

        lbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, Bjkyzh_GiftPackageCenterActivity.class);
                startActivity(intent);
            }
        });

        ptbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        accountRechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the row's field name, this row opens the password change screen with the
                // session id.
                intent = new Intent(context, Bjkyzh_ChangePassWordActivity.class); // 我要修改密码
                intent.putExtra("sessionid", sessionId);
                startActivity(intent);
            }
        });

        accountSecurityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the screen from the last loaded profile. Unbound opens the bind screen
                // with type "0"; bound opens the unbind screen with the stored phone number.
                if (!isPhoneBound) {
                    // 绑定手机
                    intent = new Intent(context, Bjkyzh_BindPhoneActivity.class);
                    intent.putExtra("sessionid", sessionId);
                    intent.putExtra("type", "0");
                } else {
                    // 解绑手机
                    intent = new Intent(context, Bjkyzh_UnBindPhoneActivity.class);
                    intent.putExtra("sessionid", sessionId);
                    intent.putExtra("phone", phoneNumber); // 传递手机号
                }
                startActivity(intent);
            }
        });

        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, Bjkyzh_VerifiedActivity.class);
                intent.putExtra("sessionid", sessionId);
                // Two extras differ only by case: "idCard" carries the YES/NO status and "idcard"
                // carries the ID number itself.
                intent.putExtra("idCard", idCardStatus);
                intent.putExtra("name", realName);
                intent.putExtra("idcard", idCardNumber);
                startActivity(intent);
            }
        });

        rechargeRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, RechargeRecordAcitivy.class);
                intent.putExtra("sessionid", sessionId);
                startActivity(intent);
            }
        });

        ptbRechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is given the user id, not the session id.
                intent = new Intent(context, PTB_H5Pay_Activity.class);
                intent.putExtra("user_id",userId);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示修改昵称对话框
     */
    private void showChangeNameDialog() {
        // Every call inflates and shows a new dialog, and changeNameDialog always points to the
        // most recent one, which is the one the close buttons and a successful rename dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, CPResourceUtil.getStyleId(context, "dialog"));
        View dialogView = LayoutInflater.from(context).inflate(CPResourceUtil.getLayoutId(context, "bjkyzh_changeusername_dialog"), null);
        builder.setView(dialogView);

        RelativeLayout titleBackLayout = (RelativeLayout) dialogView.findViewById(CPResourceUtil.getId(context, "title_back"));
        TextView titleText = (TextView) dialogView.findViewById(CPResourceUtil.getId(context, "title_text"));
        final EditText userNameInput = (EditText) dialogView.findViewById(CPResourceUtil.getId(context, "et_userName"));
        Button confirmButton = (Button) dialogView.findViewById(CPResourceUtil.getId(context, "confirm"));
        Button closeButton = (Button) dialogView.findViewById(CPResourceUtil.getId(context, "btn_close"));

        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNameDialog.dismiss();
            }
        });
        titleText.setText("修改昵称");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNameDialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed first, so a nickname made only of spaces counts as empty
                // and is rejected before any request is sent.
                final String petName = userNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(petName)) {
                    ToastUtil.showShort(Bjkyzh_MyUserContentActivity.this.context, "请输入昵称！");
                    return;
                }
                // The dialog stays open while the request runs; it is dismissed only when the
                // server answers with code "1".
                Bjkyzh_MyUserContentActivity.this.setPetName(sessionId, petName);
            }
        });

        // builder.show() both creates and displays the dialog, and its result is kept so the
        // listeners above can dismiss it.
        changeNameDialog = builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else because the resource lookups, listeners and toasts all use it
        // as their Context.
        context = this;

        // 设置视图
        setContentView(CPResourceUtil.getLayoutId(context, "bjkyzh_act_myusercontent"));

        // A missing key gives an empty string rather than null, so an empty session id and user id
        // go out in the request.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sessionId = sharedPreferences.getString(UrlConfig.sessionIdKey, "");
        userId = sharedPreferences.getString(UrlConfig.uidKey, "");
        // The profile request is started before the views are looked up.
        loadUserInfo();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereading both ids and reloading here picks up any session or profile change made by the
        // screens launched from this one, such as a new nickname, a bound phone or real-name
        // verification.
        sessionId = sharedPreferences.getString(UrlConfig.sessionIdKey, "");
        userId = sharedPreferences.getString(UrlConfig.uidKey, "");
        loadUserInfo();
    }
}
