/*
 * Gift package centre. onCreate loads the package list for the stored session and the SDK APPID,
 * and then fills the ListView. Tapping a row requests that package by its id and shows the
 * returned card number in a toast.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.adapter.GiftPackageAdapter;
import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.bean.GiftPackageBean;
import quatavo.kyzh.com.callback.Bjkyzh_GetGiftPackageCenterCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_GiftPackageCallBack;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.request.GiftPackageListRequest;
import quatavo.kyzh.com.request.GiftPackageRequest;
import quatavo.kyzh.com.util.CPResourceUtil;
import quatavo.kyzh.com.util.ToastUtil;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * 礼包中心：礼包列表，点击领取并显示卡号
 */
public class Bjkyzh_GiftPackageCenterActivity extends Bjkyzh_BaseActivity {
    private Bjkyzh_GiftPackageCenterActivity activity;
    private ListView giftList;
    /**
     * Shared by the list request and getGift, so both use the same session.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(CPResourceUtil.getLayoutId(activity, "bjkyzh_act_giftpackage"));
        giftList = (ListView) findViewById(CPResourceUtil.getId(activity, "lb_list"));
        // When no session is stored, "" is sent as the session id.
        sessionId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString(UrlConfig.sessionIdKey, "");
        GiftPackageListRequest.getGiftPackageList(activity, sessionId, Bjkyzh_InitSdk.APPID, new Bjkyzh_GiftPackageCallBack() {
            @Override
            public void GetGiftSuccess(final List<GiftPackageBean> list) {
                // The adapter and the click listener are set only once the list arrives; until
                // then the list is empty and taps do nothing.
                giftList.setAdapter(new GiftPackageAdapter(activity, list));
                giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same list given to the adapter, so the adapter's
                        // row order must match the list's order.
                        getGift(list.get(position).getId());
                    }
                });
            }
        });
    }

    /**
     * Each tap sends a new request, so tapping the same row twice requests the package twice.
     */
    private void getGift(String lbId) {
        GiftPackageRequest.getGiftPackage(activity, sessionId, Bjkyzh_InitSdk.APPID, lbId, new Bjkyzh_GetGiftPackageCenterCallBack() {
            @Override
            public void getGetGiftPackageSuccess(String cordNo) {
                // The card number is shown only as a short toast and is not stored.
                ToastUtil.showShort(activity, "卡号：" + cordNo);
            }
        });
    }
}
