/*
 * Drives the demo game screen end to end under Robolectric against the back end SdkTestBase
 * starts: start-up with its overlay prompt and base address, the pay and role-upload JavaScript
 * bridges, and the log-out screen. Each test reaches a state through SdkTestBase helpers such as
 * startGame, enterGame and open, then calls the game's bridges or keys and checks what reaches the
 * game through the "92hwan" log tag, SDK callbacks or the back end's records.
 */
package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quatavo.kyzh.com.activites.Bjkyzh_LogOutActivity;
import quatavo.kyzh.com.activites.H5Pay_Activity;
import quatavo.kyzh.com.activites.demo.Bjkyzh_LoginActivity;
import quatavo.kyzh.com.callback.Bjkyzh_CancelCallBack;
import quatavo.kyzh.com.config.BaseUrlHolder;
import quatavo.kyzh.com.config.UrlConfig;
import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.services.ServiceFlags;
import standin.SdkBackend;

public class MainActivityTest extends SdkTestBase {

    /**
     * Matches the exact message of any entry logged under the "92hwan" tag, which is how results
     * sent to the game are observed.
     */
    private boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("92hwan")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    @Test
    public void startAsksForOverlayFetchesBaseAddressAndOpensLogin() {
        startGame();
        System.out.println("MainActivity read config_p.json: APP_ID " + Bjkyzh_InitSdk.APPID);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        System.out.println("overlay-permission dialog: " + shadowOf(dialog).getMessage());
        // startGame has already waited for the login.php answer, so the base address and the URLs
        // built from it point at the test back end.
        assertEquals(SdkBackend.BASE, BaseUrlHolder.getBaseUrl());
        assertEquals(SdkBackend.BASE + "/?ct=reg&ac=email_code", UrlConfig.emailCodeUrl);
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.mWebView.getSettings().getMixedContentMode());
        // false means the WebView itself loads a page on the back end's address instead of handing
        // the URL elsewhere.
        assertFalse(main.mWebView.getWebViewClient().shouldOverrideUrlLoading(main.mWebView, SdkBackend.BASE + "/next.html"));
        System.out.println("base address from login.php: " + BaseUrlHolder.getBaseUrl());
        Bjkyzh_LoginActivity login = open(Bjkyzh_LoginActivity.class);
        assertNotNull(view(login, "bjkyzh_btn_login"));
        System.out.println("open: " + login.getClass().getSimpleName() + " with its login button");
    }

    @Test
    public void payBridgeOpensThePayPageWhoseResultReachesTheGame() {
        enterGame();
        // In the expected URL, appid 1001 and user_id 1002 come from the SDK's configuration and
        // session; money is the tenth argument, and cporderid and extinfo are both the ninth.
        gameBridge().pay("gold", "6", "6", "order1", "u", "1", "2", "ext", "600", "ext2", "s1");
        H5Pay_Activity pay = open(H5Pay_Activity.class);
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SdkBackend.BASE + "/?ct=pay&appid=1001&money=ext2&user_id=1002&cporderid=600&serverid=6"
                + "&charid=order1&extinfo=600&author=1", page.getUrl());
        // Nothing is reported to the game before the page calls back.
        assertFalse(logged("paySuccess :order1"));
        // The pay page registers its bridge as "android" on the underlying Android WebView; it is
        // called by reflection because its type is only known here as Object.
        Object bridge = shadowOf((android.webkit.WebView) page.getView()).getJavascriptInterface("android");
        try {
            java.lang.reflect.Method paySuccess = bridge.getClass().getMethod("paySuccess", String.class);
            paySuccess.setAccessible(true);
            paySuccess.invoke(bridge, "order1");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        assertTrue(logged("paySuccess :order1"));
        assertTrue(pay.isFinishing());
        // A second pay screen built from the same intent checks that leaving it with back reports
        // a cancel to the game.
        H5Pay_Activity left = org.robolectric.Robolectric.buildActivity(H5Pay_Activity.class, pay.getIntent()).setup().get();
        left.onBackPressed();
        assertTrue(logged("payCancel :取消支付"));
    }

    @Test
    public void roleBridgeUploadsTheRoleAndReportsToTheGame() {
        enterGame();
        gameBridge().uploadInfo("1", "r9", "game", "0", "Server 1", "s1", "Hero", "10", "http://x");
        waitFor(() -> logged("submitSuccess---------->上传成功"));
        // The back end recorded the role with the signed-in uid and the configured appid added to
        // the fields the game sent.
        Map<String, String> role = backend.roles().get(0);
        assertEquals("1002", role.get("uid"));
        assertEquals("s1", role.get("serverid"));
        assertEquals("1001", role.get("appid"));
    }

    /**
     * The game page's bridge registered as "tyy_web_game", called here as the game's script would
     * call it.
     */
    private TYJS gameBridge() {
        return (TYJS) shadowOf((android.webkit.WebView) main.mWebView.getView()).getJavascriptInterface("tyy_web_game");
    }

    @Test
    public void anyKeyOpensLogOutWhoseAnswersReachTheGame() {
        enterGame();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key press starts one log-out screen with no callback set; each later setLogOut call
        // starts a fresh one, which open then picks up.
        open(Bjkyzh_LogOutActivity.class);
        final List<String> answers = new ArrayList<String>();
        Bjkyzh_CancelCallBack game = new Bjkyzh_CancelCallBack() {
            public void cancelSuccess() {
                answers.add("success");
            }

            public void cancelError() {
                answers.add("error");
            }
        };
        Bjkyzh_InitSdk.getInstance().setLogOut(main, game);
        Bjkyzh_LogOutActivity cancelled = open(Bjkyzh_LogOutActivity.class);
        click(cancelled, "btn_cancel");
        // Cancelling closes the screen but leaves the floating-button service running.
        assertTrue(cancelled.isFinishing() && ServiceFlags.running);
        Bjkyzh_InitSdk.getInstance().setLogOut(main, game);
        Bjkyzh_LogOutActivity confirmed = open(Bjkyzh_LogOutActivity.class);
        click(confirmed, "btn_confirm");
        assertTrue(confirmed.isFinishing());
        // Cancel reported error and confirm reported success, in that order.
        assertEquals("[error, success]", answers.toString());
        assertFalse(ServiceFlags.running);
        // Confirming also takes the floating button off the window.
        assertNull(floatingButton());
    }
}
