/*
 * Shows the verified name and ID card number passed in the "user_name" and "id_card" Intent
 * extras; a missing extra leaves its TextView empty.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.util.CPResourceUtil;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 实名认证成功界面
 */
public class Bjkyzh_VerifiedSuccessActivity extends Bjkyzh_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId(this, "bjkyzh_act_verified_success"));
        ((TextView) findViewById(CPResourceUtil.getId(this, "tv_name"))).setText(getIntent().getStringExtra("user_name"));
        ((TextView) findViewById(CPResourceUtil.getId(this, "tv_idcard"))).setText(getIntent().getStringExtra("id_card"));
    }
}
