/*
 * Platform-coin top-up page: a WebView that loads UrlConfig.coinPayUrl with the user's id added.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.config.UrlConfig;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;

/**
 * 平台币充值页面
 */
public class PTB_H5Pay_Activity extends Bjkyzh_BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // user_id is joined with "&" as a further query field, and it is encoded so that reserved
        // characters cannot split it.
        webView.loadUrl(UrlConfig.coinPayUrl + "&user_id=" + Uri.encode(getIntent().getStringExtra("user_id")));
    }
}
