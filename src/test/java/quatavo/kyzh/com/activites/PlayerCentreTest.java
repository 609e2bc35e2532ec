/*
 * Exercises the player's centre reached from the floating button over the game: the profile page
 * and the screens it opens for nickname, user name, gifts, password, phone binding, real-name
 * check, recharge records and coin recharge. Each test enters the game through SdkTestBase,
 * changes account state directly on the test back end where needed, and checks the outcome on
 * screen, in toasts or in the stored account. A profile page built afresh after such a change
 * shows the new state once loaded.
 */
package quatavo.kyzh.com.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.http.HttpClient;
import com.example.h5.SdkTestBase;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import quatavo.kyzh.com.core.Bjkyzh_InitSdk;
import quatavo.kyzh.com.util.CPResourceUtil;
import standin.SdkBackend;

public class PlayerCentreTest extends SdkTestBase {

    /** In the game, the floating button tapped, the profile loaded. */
    private Bjkyzh_MyUserContentActivity profile() {
        enterGame();
        floatingButton().performClick();
        // open fails the test unless the next started activity is the profile page.
        return loaded(open(Bjkyzh_MyUserContentActivity.class));
    }

    /** The profile page once every account answer (onCreate's and onResume's) has been shown. */
    private Bjkyzh_MyUserContentActivity loaded(Bjkyzh_MyUserContentActivity profile) {
        // The label reading "0" could come from the first of the two answers alone; also requiring
        // no running OkHttp calls waits for both, and the extra idle runs what they posted to the
        // main thread.
        waitFor(() -> HttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0
                && text(profile, "ptb_text").equals("0"));
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private boolean shown(Bjkyzh_MyUserContentActivity profile, String id) {
        return view(profile, id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void floatingButtonFollowsTheGameAndOpensThePlayersCentre() {
        enterGame();
        // Pausing the SDK takes the floating button off the window, and resuming puts it back.
        Bjkyzh_InitSdk.getInstance().onPause();
        assertNull(floatingButton());
        Bjkyzh_InitSdk.getInstance().onResume();
        floatingButton().performClick();
        open(Bjkyzh_MyUserContentActivity.class);
    }

    @Test
    public void profileShowsTheAccountAndChangesTheNickname() {
        Bjkyzh_MyUserContentActivity profile = profile();
        assertEquals("账号:player01", text(profile, "user_name"));
        click(profile, "change_userName");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty nickname is refused with a toast, and the same dialog takes a second try.
        view(dialog, "confirm").performClick();
        waitForToast("请输入昵称！");
        this.<EditText>view(dialog, "et_userName").setText("Hero");
        view(dialog, "confirm").performClick();
        waitFor(() -> text(profile, "act_myuser_nc").equals("Hero"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileEntriesFollowTheAccountState() {
        Bjkyzh_MyUserContentActivity profile = profile();
        // A password account without a phone shows the security and password entries and hides the
        // set-user-name entry.
        assertTrue(shown(profile, "rl_zhaq") && shown(profile, "rl_zhcz") && !shown(profile, "rl_setuser"));
        click(profile, "rl_zhaq");
        // Without a phone, the security entry opens the binding screen with type "0".
        assertEquals("0", open(Bjkyzh_BindPhoneActivity.class).getIntent().getStringExtra("type"));

        // Once a phone is on the account, the security entry opens the unbinding screen with that
        // number instead.
        backend.account("player01").phone = "13700137000";
        Bjkyzh_MyUserContentActivity bound = loaded(Robolectric.setupActivity(Bjkyzh_MyUserContentActivity.class));
        click(bound, "rl_zhaq");
        assertEquals("13700137000", open(Bjkyzh_UnBindPhoneActivity.class).getIntent().getStringExtra("phone"));

        backend.account("player01").guest = true;
        Bjkyzh_MyUserContentActivity guest = loaded(Robolectric.setupActivity(Bjkyzh_MyUserContentActivity.class));
        // A guest account hides security and password change and shows the real-name entry.
        assertTrue(!shown(guest, "rl_zhaq") && !shown(guest, "rl_zhcz") && shown(guest, "rl_smrz"));
    }

    @Test
    public void guestSetsAUserName() {
        // profile() serves only to sign in; the guest flag is set before a new profile page loads.
        profile();
        backend.account("player01").guest = true;
        Bjkyzh_MyUserContentActivity guest = loaded(Robolectric.setupActivity(Bjkyzh_MyUserContentActivity.class));
        click(guest, "rl_setuser");
        Bjkyzh_SetTheUserNameActivity setName = open(Bjkyzh_SetTheUserNameActivity.class);
        type(setName, "user_name", "hero2026");
        type(setName, "password", "abc123");
        click(setName, "btn_qr");
        waitForToast("设置成功");
        // The chosen user name becomes an account on the back end holding the chosen password.
        assertEquals("abc123", backend.account("hero2026").password);
    }

    @Test
    public void giftPackagesListAndClaim() {
        click(profile(), "rl_lb");
        Bjkyzh_GiftPackageCenterActivity gifts = open(Bjkyzh_GiftPackageCenterActivity.class);
        ListView list = view(gifts, "lb_list");
        waitFor(() -> list.getAdapter() != null);
        // The back end offers three gift packages; row 1 is built straight from the adapter to
        // check its icon and to click it.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertNotNull(((android.widget.ImageView) row.findViewById(CPResourceUtil.getId(app, "lb_item_icon"))).getDrawable());
        list.performItemClick(row, 1, 1);
        // The first claim answers with a card number; claiming the same gift again is refused.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("卡号：2-"));
        list.performItemClick(row, 1, 1);
        waitForToast("已领取过该礼包");
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndClosesOnSuccess() {
        click(profile(), "rl_zhcz");
        Bjkyzh_ChangePassWordActivity change = open(Bjkyzh_ChangePassWordActivity.class);
        type(change, "old_password", "nope123");
        type(change, "new_password", "fresh12");
        type(change, "re_new_password", "fresh12");
        click(change, "btn_confirm");
        waitForToast("原密码错误");
        type(change, "old_password", "secret1");
        click(change, "btn_confirm");
        waitForToast("修改成功");
        // A successful change closes the screen, and the back end holds the new password.
        assertTrue(change.isFinishing());
        assertEquals("fresh12", backend.account("player01").password);
    }

    /**
     * Brings the binding screen to the point where a code has gone out: the account password opens
     * the phone section, then it waits for the send-code button's label to start with "(".
     */
    private void verifyPasswordAndSendCode(Bjkyzh_BindPhoneActivity bind, String phone) {
        type(bind, "password", "secret1");
        click(bind, "btn_next");
        waitFor(() -> view(bind, "rl_phone").getVisibility() == View.VISIBLE);
        type(bind, "phoneNumber", phone);
        click(bind, "re_phone_code");
        waitFor(() -> text(bind, "re_phone_code").startsWith("("));
    }

    @Test
    public void bindPhoneChecksPasswordAndCode() {
        click(profile(), "rl_zhaq");
        Bjkyzh_BindPhoneActivity bind = open(Bjkyzh_BindPhoneActivity.class);
        type(bind, "password", "wrong12");
        click(bind, "btn_next");
        waitForToast("密码不正确");
        type(bind, "password", "secret1");
        click(bind, "btn_next");
        waitFor(() -> view(bind, "rl_phone").getVisibility() == View.VISIBLE);
        type(bind, "phoneNumber", "13600136000");
        // No code has been requested yet, so any code is refused.
        type(bind, "phone_code", "skjfaksjfkkjl");
        click(bind, "btn_wc");
        waitForToast("验证码错误");
        // Resetting toasts makes the next wait for the same message need a new toast rather than
        // match the old one.
        ShadowToast.reset();
        verifyPasswordAndSendCode(bind, "13600136000");
        // A sent code with an extra leading character is refused.
        type(bind, "phone_code", "x" + backend.sentCode("13600136000"));
        click(bind, "btn_wc");
        waitForToast("验证码错误");
        ShadowToast.reset();
        // The right code for a different number is refused, so a code holds only for the phone it
        // was sent to.
        type(bind, "phoneNumber", "13600136001");
        type(bind, "phone_code", backend.sentCode("13600136000"));
        click(bind, "btn_wc");
        waitForToast("验证码错误");
        type(bind, "phoneNumber", "13600136000");
        type(bind, "phone_code", backend.sentCode("13600136000"));
        click(bind, "btn_wc");
        waitForToast("绑定成功");
        assertEquals(View.VISIBLE, view(bind, "rl_yzcg").getVisibility());
        assertEquals("13600136000", backend.account("player01").phone);
    }

    @Test
    public void unbindSendsACodeToTheBoundPhoneThenChangesIt() {
        profile();
        backend.account("player01").phone = "13700137000";
        Bjkyzh_MyUserContentActivity bound = loaded(Robolectric.setupActivity(Bjkyzh_MyUserContentActivity.class));
        click(bound, "rl_zhaq");
        Bjkyzh_UnBindPhoneActivity unbind = open(Bjkyzh_UnBindPhoneActivity.class);
        // This sends a code to the bound phone; the second button appears once it has gone.
        click(unbind, "btn_jcbd");
        waitFor(() -> view(unbind, "btn_jcbd1").getVisibility() == View.VISIBLE);
        // On this screen the code goes into the field with id "password".
        type(unbind, "password", backend.sentCode("13700137000"));
        click(unbind, "btn_jcbd1");
        // Passing the code opens the binding screen again for a new number, and success then reads
        // "更换成功".
        Bjkyzh_BindPhoneActivity bind = open(Bjkyzh_BindPhoneActivity.class);
        verifyPasswordAndSendCode(bind, "13500135000");
        type(bind, "phone_code", backend.sentCode("13500135000"));
        click(bind, "btn_wc");
        waitForToast("更换成功");
        assertEquals("13500135000", backend.account("player01").phone);
    }

    @Test
    public void realNameCheckRefusesABadNumberAndShowsTheAcceptedOne() {
        click(profile(), "rl_smrz");
        Bjkyzh_VerifiedActivity verify = open(Bjkyzh_VerifiedActivity.class);
        // On this screen the name goes in the field with id phoneNumber and the ID number in
        // phone_code.
        type(verify, "phoneNumber", "张三");
        // Under the check-digit rule of UtilBox.IDCardValidate, the first 17 digits weighted give
        // 167, and 167 mod 11 is 2, whose check character is X; so this number ending in 1 is
        // refused and the one below ending in X passes.
        type(verify, "phone_code", "110105194912310021");
        click(verify, "btn_start");
        waitForToast("身份证号不合法！");
        type(verify, "phone_code", "11010519491231002X");
        click(verify, "btn_start");
        // Acceptance opens the success screen showing both values, and the back end stores the ID
        // number.
        Bjkyzh_VerifiedSuccessActivity success = open(Bjkyzh_VerifiedSuccessActivity.class);
        assertEquals("张三", text(success, "tv_name"));
        assertEquals("11010519491231002X", text(success, "tv_idcard"));
        assertEquals("11010519491231002X", backend.account("player01").idcard);
    }

    @Test
    public void rechargeRecordsShowNoneUntilAnOrderExists() {
        Bjkyzh_MyUserContentActivity profile = profile();
        click(profile, "rl_czjl");
        RechargeRecordAcitivy records = open(RechargeRecordAcitivy.class);
        waitFor(() -> view(records, "tv_empty").getVisibility() == View.VISIBLE);
        backend.addOrder("player01", "6", "2026-12-01 10:00", "支付宝");
        // The first profile page is still alive, so its entry is clicked again to open a fresh
        // list after the order is added.
        click(profile, "rl_czjl");
        RechargeRecordAcitivy paid = open(RechargeRecordAcitivy.class);
        ListView list = view(paid, "order_list");
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("¥ 6", ((android.widget.TextView) row.findViewById(CPResourceUtil.getId(app, "money"))).getText().toString());
    }

    @Test
    public void coinRechargeOpensThePayPageForTheUser() {
        click(profile(), "rl_ptbcz");
        PTB_H5Pay_Activity pay = open(PTB_H5Pay_Activity.class);
        WebView page = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        // The coin page URL carries only the user's uid from the back end's account.
        assertEquals(SdkBackend.BASE + "/?ct=coinpay&user_id=" + backend.account("player01").uid, page.getUrl());
    }
}
