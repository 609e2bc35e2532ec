/*
 * Recharge history screen. It requests the orders for the session id in the Intent, then either
 * lists them through OrderAdapter or shows the empty-state text.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.adapter.OrderAdapter;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.bean.OrderBean;
import quatavo.kyzh.com.callback.Bjkyzh_OrderCallBack;
import quatavo.kyzh.com.request.OrderTrackingRequest;
import quatavo.kyzh.com.util.CPResourceUtil;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeRecordAcitivy extends Bjkyzh_BaseActivity {
    private RechargeRecordAcitivy activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_rechargerecord"));
        // Final so the anonymous callback can use these views.
        final ListView orderList = (ListView) findViewById(CPResourceUtil.getId(activity, "order_list"));
        final TextView emptyText = (TextView) findViewById(CPResourceUtil.getId(activity, "tv_empty"));
        // The "sessionid" extra must be set by the caller; if it is absent, null is sent.
        OrderTrackingRequest.trackOrder(activity, getIntent().getStringExtra("sessionid"), new Bjkyzh_OrderCallBack() {
            @Override
            public void OrderTrackingSuccess(List<OrderBean> list) {
                orderList.setAdapter(new OrderAdapter(activity, list));
            }

            @Override
            public void OrderTrackingEmpty(String msg) {
                // The empty message from the server is not shown; only the fixed empty-state view
                // becomes visible, and the list keeps no adapter.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
