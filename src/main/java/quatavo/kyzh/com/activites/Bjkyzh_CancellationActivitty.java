/*
 * Screen for confirming account cancellation. Confirming removes the stored uid, username and
 * session id, stops polling and the floating button, and closes the small-account screen. It then
 * tells the integrator through the cancellation callback and opens the login screen. Cancel only
 * closes the screen.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.activites.demo.Bjkyzh_LoginActivity;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.services.PollingService;
import quatavo.kyzh.com.services.ServiceFlags;
import quatavo.kyzh.com.util.CPResourceUtil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/**
 * 注销账户确认界面：确认后清除登录信息并回到登录界面
 */
public class Bjkyzh_CancellationActivitty extends Bjkyzh_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId(this, "bjkyzh_act_cancellation"));
        Button confirmButton = (Button) findViewById(CPResourceUtil.getId(this, "btn_confirm"));
        Button cancelButton = (Button) findViewById(CPResourceUtil.getId(this, "btn_cancel"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the keys are already removed when the login
                // screen starts and reads preferences.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.remove(UrlConfig.uidKey);
                editor.remove(UrlConfig.usernameKey);
                editor.remove(UrlConfig.sessionIdKey);
                editor.commit();
                // The shared flag is lowered before the service is stopped, so code that checks
                // ServiceFlags.running also sees the logout.
                ServiceFlags.running = false;
                stopService(new Intent(Bjkyzh_CancellationActivitty.this, PollingService.class));
                Bjkyzh_InitSdk.hideFloatingView();
                Bjkyzh_SmallAccountNumber.close(Bjkyzh_CancellationActivitty.this);
                Bjkyzh_InitSdk.getmBjkyzh_cancelCallBack().cancellation("注销成功");
                // The login screen is started before finish, so closing this screen leaves the
                // user on the login screen and not on the cancelled session.
                startActivity(new Intent(Bjkyzh_CancellationActivitty.this, Bjkyzh_LoginActivity.class));
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored login data untouched.
                finish();
            }
        });
    }
}
