/*
 * Screen for confirming logout. Confirming lowers the polling flag, hides the floating button and
 * reports cancelSuccess; cancel reports cancelError. Unlike account cancellation, the stored login
 * data is kept.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.services.ServiceFlags;
import quatavo.kyzh.com.util.CPResourceUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 退出登录确认界面
 */
public class Bjkyzh_LogOutActivity extends Bjkyzh_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId(this, "bjkyzh_act_logout"));
        Button confirmButton = (Button) findViewById(CPResourceUtil.getId(this, "btn_confirm"));
        Button cancelButton = (Button) findViewById(CPResourceUtil.getId(this, "btn_cancel"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is: stop polling and hide the float, then finish, then notify the
                // integrator.
                ServiceFlags.running = false;
                Bjkyzh_InitSdk.hideFloatingView();
                finish();
                Bjkyzh_InitSdk.getInstance().getBjkyzh_cancelCallBack().cancelSuccess();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog is reported to the integrator as cancelError.
                finish();
                Bjkyzh_InitSdk.getInstance().getBjkyzh_cancelCallBack().cancelError();
            }
        });
    }
}
