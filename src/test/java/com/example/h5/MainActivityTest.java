package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import quatavo.kyzh.com.activites.demo.Bjkyzh_LoginActivity;
import quatavo.kyzh.com.config.BaseUrlHolder;
import quatavo.kyzh.com.config.UrlConfig;
import standin.SdkBackend;

public class MainActivityTest extends SdkTestBase {

    @Test
    public void startAsksForOverlayFetchesBaseAddressAndOpensLogin() {
        MainActivity main = startGame();
        System.out.println("MainActivity read config_p.json: APP_ID " + Bjkyzh_LoginActivityAppId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        System.out.println("overlay-permission dialog: " + shadowOf(dialog).getMessage());
        assertEquals(SdkBackend.BASE, BaseUrlHolder.getBaseUrl());
        assertEquals(SdkBackend.BASE + "/?ct=reg&ac=email_code", UrlConfig.emailCodeUrl);
        System.out.println("base address from login.php: " + BaseUrlHolder.getBaseUrl());
        Bjkyzh_LoginActivity login = open(Bjkyzh_LoginActivity.class);
        assertNotNull(view(login, "bjkyzh_btn_login"));
        System.out.println("open: " + login.getClass().getSimpleName() + " with its login button");
    }

    private static String Bjkyzh_LoginActivityAppId() {
        return quatavo.kyzh.com.core.Bjkyzh_InitSdk.APPID;
    }

    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
