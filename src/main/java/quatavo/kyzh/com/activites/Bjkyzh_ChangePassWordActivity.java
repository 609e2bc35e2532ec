/*
 * Screen for changing the password. It reads the old password, the new password and its
 * confirmation, and sends them with the session id from the launching Intent to
 * ChangePasswordRequest. Any checks on the values are left to that request.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.callback.Bjkyzh_ChangePassWordCallBack;
import quatavo.kyzh.com.request.ChangePasswordRequest;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 修改密码界面
 */
public class Bjkyzh_ChangePassWordActivity extends Bjkyzh_BaseActivity {
    /**
     * Kept so the anonymous listeners can reach the activity without writing
     * Bjkyzh_ChangePassWordActivity.this.
     */
    private Bjkyzh_ChangePassWordActivity activity;
    private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_changepassword"));
        // The caller must put "sessionid" in the Intent; if it is absent, null is sent with the
        // request.
        final String sessionId = getIntent().getStringExtra("sessionid");
        oldPasswordInput = (EditText) findViewById(CPResourceUtil.getId(activity, "old_password"));
        newPasswordInput = (EditText) findViewById(CPResourceUtil.getId(activity, "new_password"));
        confirmPasswordInput = (EditText) findViewById(CPResourceUtil.getId(activity, "re_new_password"));
        Button confirmButton = (Button) findViewById(CPResourceUtil.getId(activity, "btn_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are trimmed before sending, so surrounding spaces are never part of a
                // password; empty or mismatched inputs are passed on unchanged.
                ChangePasswordRequest.changePassword(activity, sessionId,
                        oldPasswordInput.getText().toString().trim(),
                        newPasswordInput.getText().toString().trim(),
                        confirmPasswordInput.getText().toString().trim(), new Bjkyzh_ChangePassWordCallBack() {
                            @Override
                            public void ChangeSuccess(String message) {
                                ToastUtil.showShort(activity, message);
                                finish();
                            }

                            @Override
                            public void ChangeError(String message) {
                                ToastUtil.showShort(activity, message);
                            }
                        });
            }
        });
    }
}
