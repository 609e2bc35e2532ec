/*
 * JavaScript bridge for the game page. pay and uploadInfo each join their arguments with "|" and
 * post them to MainActivity.handler, with what 1 for pay and what 2 for uploadInfo. Posting moves
 * the work off the WebView's bridge thread and onto the handler's thread.
 */
package com.example.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

/**
 * 以 "tyy_web_game" 注册给游戏页面：支付与角色上传，字段以 | 连接后交给 MainActivity.handler
 */
public class TYJS {

    public TYJS(Activity activity, X5WebView webView) {
    }

    @JavascriptInterface
    public void pay(String name, String price, String buyPrice, String outTradeNo, String uid, String id,
                    String id2, String ext, String price2, String ext2, String serverId) {
        send(1, name, price, buyPrice, outTradeNo, uid, id, id2, ext, price2, ext2, serverId);
    }

    @JavascriptInterface
    public void uploadInfo(String callId, String rid, String gameName, String increase, String serverName,
                           String serverId, String name, String level, String burstUrl) {
        send(2, callId, rid, gameName, increase, serverName, serverId, name, level, burstUrl);
    }

    private void send(int what, String... fields) {
        // Fields stay in parameter order, so pay("a","1",…) sends "a|1|…". A null field becomes
        // the text "null", and a field that contains "|" shifts every later field for the
        // receiver.
        MainActivity.handler.obtainMessage(what, TextUtils.join("|", fields)).sendToTarget();
    }
}
