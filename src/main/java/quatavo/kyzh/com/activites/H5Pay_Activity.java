/*
 * Payment page in a WebView. onCreate builds the pay URL from the Intent's appid and order extras,
 * and the page reports the result through the "android" bridge. Each bridge method forwards its
 * result to the integrator's pay callback and closes the screen, and the back key reports a
 * cancel.
 */
package quatavo.kyzh.com.activites;

import quatavo.kyzh.com.base.Bjkyzh_BaseActivity;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * 支付页面：页面通过 "android" 对象报告支付结果，返回键为取消支付
 */
public class H5Pay_Activity extends Bjkyzh_BaseActivity {

    /**
     * Each field is read from the Intent extra of the same name and appended in this order after
     * appid.
     */
    private static final String[] ORDER_FIELDS = {"money", "user_id", "cporderid", "serverid", "charid", "extinfo", "author"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PayBridge(), "android");
        Intent intent = getIntent();
        // appid is appended directly after UrlConfig.payAppidUrl with no separator. Each value is
        // URI-encoded, so money "6.00" gives "&money=6.00" and a value "a&b" gives "a%26b"; a
        // missing extra comes out as the text "null".
        StringBuilder url = new StringBuilder(UrlConfig.payAppidUrl).append(Uri.encode(intent.getStringExtra("appid")));
        for (String field : ORDER_FIELDS) {
            url.append('&').append(field).append('=').append(Uri.encode(intent.getStringExtra(field)));
        }
        webView.loadUrl(url.toString());
    }

    @Override
    public void onBackPressed() {
        // Every back press counts as a cancel, even during page navigation. The callback runs
        // before super.onBackPressed closes the screen.
        Bjkyzh_InitSdk.getInstance().getmPayCallBack().payCancel("取消支付");
        super.onBackPressed();
    }

    /**
     * Bridge methods run on the WebView's bridge thread. Each one reports exactly one outcome and
     * then finishes the activity.
     */
    class PayBridge {
        @JavascriptInterface
        public void paySuccess(String s) {
            Bjkyzh_InitSdk.getInstance().getmPayCallBack().paySuccess(s);
            finish();
        }

        @JavascriptInterface
        public void payNoOldId(String s) {
            Bjkyzh_InitSdk.getInstance().getmPayCallBack().payNoOldId(s);
            finish();
        }

        @JavascriptInterface
        public void payError(String s) {
            Bjkyzh_InitSdk.getInstance().getmPayCallBack().payError(s);
            finish();
        }

        @JavascriptInterface
        public void payNotConfigured(String s) {
            Bjkyzh_InitSdk.getInstance().getmPayCallBack().payNotConfigured(s);
            finish();
        }
    }
}
