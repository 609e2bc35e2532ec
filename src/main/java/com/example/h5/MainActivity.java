/*
 * Hosts a browser-based game in a full-screen X5WebView and bridges it to the Bjkyzh_InitSdk
 * platform for login, payment, role reporting and exit. onCreate clears cookies, sets up the view
 * and its two script interfaces, reads the sdk_p block from an asset JSON file, then initialises
 * the SDK and starts login. A successful login stores the user id in a static field and loads the
 * game page with the session in its query string. Payment and role upload arrive as pipe-delimited
 * strings through the static handler, which reads the same static activity, config and user id
 * that onCreate and login fill in.
 */
package com.example.h5;

import quatavo.kyzh.com.callback.Bjkyzh_CancelCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_PayResultCallBack;
import quatavo.kyzh.com.callback.Bjkyzh_PostRolesCallBack;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.listener.Bjkyzh_CancellationCallBack;
import quatavo.kyzh.com.listener.IBtn_CloseListener;
import quatavo.kyzh.com.listener.SetLoginListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity whose static fields (activitys, mSdk_p, uids) let the static handler and its
 * helpers reach state set by one instance.
 */
public class MainActivity extends Activity {

    /**
     * Asset file whose sdk_p object supplies the keys read throughout, such as APP_ID, LOGIN_KEY,
     * GAME_NAME and UrlId.
     */
    String config_file_name = "config_p.json";//配置文件名
    public X5WebView mWebView;
    String url = "http://m.game-portal.example/index/h5game_jump.html?game_id=";
    String mUser_token = "";

    private JSONObject mJsonObject;
    private int height;
    private int width;
    private String configJson;
    private String appid;
    private static Activity activitys;
    private static JSONObject mSdk_p;

    /**
     * Message what 1 starts a payment and 2 uploads role data; msg.obj must be a '|'-separated
     * string, and any other what value is ignored. Messages depend on onCreate having already set
     * activitys and mSdk_p.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    doPay(msg.obj);
                    break;
                case 2:
                    uploadInfo(msg.obj);
                    break;
            }
        }
    };
    /**
     * Set only in the login success callback, so payment and role upload before login pass null as
     * the user id.
     */
    private static String uids;

    private static void doPay(Object obj) {
        Log.e("TYLOG", "pay begin" + obj);
        // Needs at least 11 fields (indexes 0 to 10); a shorter string such as "a|b|c" throws
        // ArrayIndexOutOfBoundsException at split[3]. Only some fields reach the SDK call below.
        String[] split = obj.toString().split("\\|");
        String name = split[0];
        String price = split[1];
        String buyPrice = split[2];
        String out_trade_no = split[3];
        String uid = split[4];
        String id = split[5];
        String id2 = split[6];
        String ext = split[7];
        String price2 = split[8];
        String ext2 = split[9];
        String server_id = split[10];

        // The app id comes from config and the user id from the static uids, not from the message.
        Bjkyzh_InitSdk.getInstance().startPayActivity(activitys,
                mSdk_p.optString("APP_ID"), price2, price, out_trade_no, ext2, uids, price2, new Bjkyzh_PayResultCallBack() {
                    @Override
                    public void paySuccess(String s) {
                        Log.w("92hwan", "paySuccess :" + s);
                    }

                    @Override
                    public void payNoOldId(String s) {
                        Log.w("92hwan", "payNoOldId :" + s);
                    }

                    @Override
                    public void payError(String s) {
                        Log.w("92hwan", "payError :" + s);
                    }

                    @Override
                    public void payCancel(String s) {
                        Log.w("92hwan", "payCancel :" + s);
                    }

                    @Override
                    public void payNotConfigured(String s) {
                        Log.w("92hwan", "payNotConfigured :" + s);
                    }
                });
    }


    /**
     * @param obj 上传数据
     */
    public static void uploadInfo(Object obj) {

        Log.e("TYLOG", "upload begin" + obj);
        // Needs at least 9 fields, and field 0 must parse as an int or parseInt throws
        // NumberFormatException; for example "1|r9|g|0|S1|7|n|30|u" gives server id 7 and level
        // 30.
        String[] split = obj.toString().split("\\|");
        int callID = Integer.parseInt(split[0]);
        String rid = split[1];
        String gameName = split[2];
        String increase = split[3];
        String serverName = split[4];
        String serverId = split[5];
        String name = split[6];
        String level = split[7];
        String burstUrl = split[8];
        // Game name and login key come from config; only server name, level, server id and role id
        // are taken from the message.
        Bjkyzh_InitSdk.getInstance().pushRoles(activitys, uids, serverName, level, mSdk_p.optString("APP_ID"),
                mSdk_p.optString("GAME_NAME"), serverId, rid, mSdk_p.optString("LOGIN_KEY"), new Bjkyzh_PostRolesCallBack() {
                    @Override
                    public void postSuccess(String s) {
                        Log.w("92hwan", "submitSuccess---------->" + s);
                    }

                    @Override
                    public void postError(String s) {
                        Log.w("92hwan", "submitFail---------->" + s);
                    }
                });
    }


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Screen size in pixels from the default display, stored for the activity.
        height = getWindowManager().getDefaultDisplay().getHeight();//获取高度
        width = getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(R.layout.main_webview);//加载页面
        // Clears every cookie before the page loads, so each launch starts with no stored web
        // session.
        removeCookie(this);
        // Must run before any handler message is processed, because doPay and uploadInfo pass this
        // static activity to the SDK.
        activitys = this;

        mWebView = (X5WebView) findViewById(R.id.webview);//找到主要页面上的webview
        // Exposes a JSInterface to page scripts as window.android; setWebView adds a second
        // interface named tyy_web_game.
        mWebView.addJavascriptInterface(new JSInterface(this), "android");
        setWebView(mWebView);
        // An empty string comes back when the asset cannot be read, and new JSONObject then
        // throws, leaving mJsonObject unassigned.
        configJson = readAssetsJson(this, config_file_name);
        try {
            mJsonObject = new JSONObject(configJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sdk_p holds every SDK setting; it is static so the static payment and upload paths can
        // read it.
        mSdk_p = mJsonObject.optJSONObject("sdk_p");
        appid = mSdk_p.optString("AppId");
        // Runs last so SDK init and login see the loaded config and the configured WebView.
        doInit();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 读取assets内的json
     *
     * @param fileName 文件名
     */
    public static String readAssetsJson(Context context, String fileName) {
        // Returns an empty string for a null context, an empty file name or any IOException.
        if (context == null)
            return "";
        if (TextUtils.isEmpty(fileName))
            return "";
        InputStream mInputStream = null;
        try {
            mInputStream = context.getAssets().open(fileName);
            // available() is used as the whole asset length, and a single read() fills the buffer.
            int size = mInputStream.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            mInputStream.read(buffer);
            mInputStream.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    void setWebView(X5WebView webView) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Appends the marker straight onto the existing user agent with no separator, so pages can
        // spot this app by a substring match.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "tyy_web_game");
        // Every load goes to the network and ignores the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        // 设置适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // The constant exists only from API 21; on API 21 and later, HTTPS pages cannot load
            // plain-HTTP resources.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient());

        WebView.setWebContentsDebuggingEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("TYYTAG", url);
                // Returning false lets the WebView load the URL itself, so this override only logs
                // navigations.
                return false;
            }
        });

        webView.addJavascriptInterface(new TYJS(this, webView), "tyy_web_game");


    }

    public void synCookies(Context context, String url) {
        // Drops session cookies, then sets tianyuyou_logininfo for the game domain from
        // mUser_token and syncs so the cookie is stored.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        cookieManager.setCookie(".game-portal.example", "tianyuyou_logininfo=" + mUser_token);
        CookieSyncManager.getInstance().sync();
    }

    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doLogin() {
        doAddLis();
    }

    private void doAddLis() {
        // Registers the login listener together with close and cancellation callbacks; only login
        // success has an effect here.
        Bjkyzh_InitSdk.getInstance().initSDk(this,
                mSdk_p.optString("APP_ID"), mSdk_p.optString("LOGIN_KEY"),
                new SetLoginListener() {

                    @Override
                    public void setLoginSuccess(String ids, String session, String author) {
                        // Kept in the static uids so later payment and role-upload messages can
                        // send the logged-in user id.
                        uids = ids;
                        String UrlId = mSdk_p.optString("UrlId");
                        Log.w("92hwan", "https://release.game-portal.example/h5game/" + UrlId + ".html");
                        // Loads the h5game page named by the UrlId config value and passes the SDK
                        // session and author as sessionid and author query parameters, for example
                        // UrlId 42 gives 42.html?sessionid=...&author=....
                        mWebView.loadUrl("https://release.game-portal.example/h5game/" + UrlId + ".html" + "?sessionid=" + session + "&author=" + author);
                    }

                    @Override
                    public void setLoginError(String s) {

                    }

                }, new IBtn_CloseListener() {//点按钮的回调接口

                    @Override
                    public void dialogDis(String s) {
                    }
                }, new Bjkyzh_CancellationCallBack() {
                    @Override
                    public void cancellation(String s) {

                    }

                    @Override
                    public void cancellationError(String s) {

                    }
                });
    }

    private void doH5Pager(String url) {
        String game_id = mSdk_p.optString("game_id");
        String agent_id = mSdk_p.optString("agent_id");
        String agent_app_id = mSdk_p.optString("agent_app_id");

    }

    private void doInit() {
        // Initialises the SDK before doLogin, which calls initSDk with the login listener.
        Bjkyzh_InitSdk.getInstance().initSDKDemo(this);//初始化sdk
        Log.w("92hwan", "init suc");

        doLogin();
    }


    public void setViewGone() {
        // INVISIBLE hides the view but keeps its space in the layout.
        mWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //任意按键都交给SDK的退出流程，成功后回到桌面并结束进程
        Bjkyzh_InitSdk.getInstance().setLogOut(this, new Bjkyzh_CancelCallBack() {
            @Override
            public void cancelSuccess() {
                // On a confirmed exit, brings the home screen forward in a new task, finishes the
                // activity and ends the process with status 0.
                Intent intenthome = new Intent(Intent.ACTION_MAIN);
                intenthome.addCategory(Intent.CATEGORY_HOME);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activitys.startActivity(intenthome);
                activitys.finish();
                System.exit(0);

            }

            @Override
            public void cancelError() {

            }
        });
        return true;
    }
}
