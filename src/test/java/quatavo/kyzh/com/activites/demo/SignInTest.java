/*
 * Drives the sign-in screens under Robolectric through helpers inherited from SdkTestBase. Each
 * test seeds accounts on the backend object, then types into and clicks views found by resource
 * name. It waits for a toast, a finishing activity or a condition, and then checks what was left
 * behind: the saved-account table, the default shared preferences, what the backend recorded, and
 * the screen that opened next. The tests cover user-name, guest, phone and name sign-up and
 * password recovery, plus the session and heartbeat handed on to the game.
 */
package quatavo.kyzh.com.activites.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.h5.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import quatavo.kyzh.com.activites.Bjkyzh_Recover_PasswordActivity;
import quatavo.kyzh.com.activites.Bjkyzh_SmallAccountNumber;
import quatavo.kyzh.com.bean.AccountNumber;
import quatavo.kyzh.com.db.AccountDBDao;
import quatavo.kyzh.com.services.PollingService;
import quatavo.kyzh.com.services.ServiceFlags;
import quatavo.kyzh.com.util.CPResourceUtil;

public class SignInTest extends SdkTestBase {

    /**
     * Each call builds and opens a new DAO on the application context, and the tests read rows the
     * screens wrote, so it reaches the same stored table the screens use.
     */
    private AccountDBDao savedAccounts() {
        AccountDBDao dao = new AccountDBDao(app);
        dao.openDataBase();
        return dao;
    }

    @Test
    public void accountLoginSavesTheAccountAndOpensSmallAccounts() {
        backend.addAccount("player01", "secret1");
        Bjkyzh_SmallAccountNumber small = signIn("player01", "secret1");
        // The phone-number view shows the signed-in name with a trailing comma, which is why the
        // guest test strips the comma to get the name back.
        assertEquals("player01,", text(small, "tv_phoneNum"));
        // A successful sign-in stores the account locally and puts the uid the backend assigned
        // into the default preferences.
        assertEquals("player01", savedAccounts().queryDataList().get(0).getUser_name());
        assertEquals(backend.account("player01").uid,
                PreferenceManager.getDefaultSharedPreferences(app).getString("uid", ""));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        backend.addAccount("player01", "secret1");
        Bjkyzh_LoginActivity login = loginScreen();
        // The clicks move from an empty form to a wrong password, so each refusal fires in turn:
        // missing account, then missing password, then the server's wrong-password answer.
        click(login, "bjkyzh_btn_login");
        waitForToast("请输入账号！");
        type(login, "dia_login_user_edit", "player01");
        click(login, "bjkyzh_btn_login");
        waitForToast("请输入密码!");
        type(login, "dia_login_psd_edit", "wrong1");
        click(login, "bjkyzh_btn_login");
        waitForToast("密码错误");
        // A refused login saves nothing, and the DAO answers an empty table with null rather than
        // an empty list.
        assertNull(savedAccounts().queryDataList());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A uid is planted by hand so that closing the screen can be seen to remove it while the
        // author key is left in place.
        prefs.edit().putString("uid", "1002").commit();
        click(login, "rl_close");
        assertFalse(prefs.contains("uid"));
        assertTrue(prefs.contains("author"));
    }

    @Test
    public void savedAccountsFillTheFieldsAndCanBeDeleted() {
        savedAccounts().insertOneData(new AccountNumber("first01", "111111"));
        savedAccounts().insertOneData(new AccountNumber("second01", "222222"));
        Bjkyzh_LoginActivity login = loginScreen();
        // With two saved accounts, the form starts filled with the one inserted last.
        assertEquals("second01", text(login, "dia_login_user_edit"));
        click(login, "dia_login_popwindow");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(CPResourceUtil.getId(app, "pop_listview"));
        // Row 0 of the popup list holds first01, and choosing it fills both the name and the
        // password saved with it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("first01", text(login, "dia_login_user_edit"));
        assertEquals("111111", text(login, "dia_login_psd_edit"));

        click(login, "dia_login_popwindow");
        list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(CPResourceUtil.getId(app, "pop_listview"));
        // The delete icon in row 0 removes first01 from the database and from the adapter, and the
        // name field stays on the remaining account.
        list.getAdapter().getView(0, null, list).findViewById(CPResourceUtil.getId(app, "mQQDelete")).performClick();
        List<AccountNumber> left = savedAccounts().queryDataList();
        assertEquals(1, left.size());
        assertEquals("second01", left.get(0).getUser_name());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("second01", text(login, "dia_login_user_edit"));
    }

    @Test
    public void guestLoginMakesAnAccountAndSignsIn() {
        Bjkyzh_LoginActivity login = loginScreen();
        click(login, "dia_rl_rd_login");
        Bjkyzh_SmallAccountNumber small = open(Bjkyzh_SmallAccountNumber.class);
        String name = text(small, "tv_phoneNum").replace(",", "");
        assertTrue(backend.account(name).guest);
    }

    @Test
    public void phoneRegistrationChecksTheCodeAndSignsInOnReturn() {
        Bjkyzh_LoginActivity login = loginScreen();
        click(login, "bjkyzh_iv_regist");
        Bjkyzh_PhoneRegisterActivity register = open(Bjkyzh_PhoneRegisterActivity.class);
        type(register, "phone_reg_user", "13800138000");
        click(register, "phone_reg_phoneCode");
        // Waits until the code button's label starts with "(" before reading the code the backend
        // recorded for this number.
        waitFor(() -> text(register, "phone_reg_phoneCode").startsWith("("));
        type(register, "phone_reg_password", "abc123");
        // Types a code sure to differ from the sent one: if the sent code is 000000 it types
        // 111111, otherwise 000000, so this register attempt must end in the wrong-code toast.
        type(register, "phone_reg_reCode", "000000".equals(backend.sentCode("13800138000")) ? "111111" : "000000");
        click(register, "bjkyzh_btn_register");
        waitForToast("验证码错误");
        type(register, "phone_reg_reCode", backend.sentCode("13800138000"));
        click(register, "bjkyzh_btn_register");
        // Registration finishes its own screen, and the small-account screen is only expected
        // after the login screen resumes.
        waitFor(register::isFinishing);
        resume(login);
        Bjkyzh_SmallAccountNumber small = open(Bjkyzh_SmallAccountNumber.class);
        assertEquals("13800138000,", text(small, "tv_phoneNum"));
    }

    @Test
    public void phoneRegistrationChecksItsFields() {
        startGame();
        // Opens the registration screen directly after startGame, with no login screen in front of
        // it.
        Bjkyzh_PhoneRegisterActivity register = org.robolectric.Robolectric.setupActivity(Bjkyzh_PhoneRegisterActivity.class);
        click(register, "bjkyzh_btn_register");
        waitForToast("账号不能为空！");
        type(register, "phone_reg_user", "12345");
        click(register, "phone_reg_phoneCode");
        waitForToast("手机号格式不正确！");
        // An e-mail address passes the format check and gets a code of its own.
        type(register, "phone_reg_user", "mail@example.com");
        click(register, "phone_reg_phoneCode");
        waitFor(() -> backend.sentCode("mail@example.com") != null);
        // Unticking the bjkyzh_cb box is enough to disable the register button.
        this.<CheckBox>view(register, "bjkyzh_cb").setChecked(false);
        assertFalse(this.<Button>view(register, "bjkyzh_btn_register").isEnabled());
    }

    @Test
    public void nameRegistrationChecksAndSignsInOnReturn() {
        Bjkyzh_LoginActivity login = loginScreen();
        click(login, "bjkyzh_iv_regist");
        click(open(Bjkyzh_PhoneRegisterActivity.class), "bjkyzh_act_phone_register_change_userRegister");
        Bjkyzh_UserRegisterActivity register = open(Bjkyzh_UserRegisterActivity.class);
        type(register, "user_name", "player02");
        // A three-letter password fails the 6-to-16 length rule before the repeat field is
        // compared.
        type(register, "register_passwodrd", "abc");
        click(register, "bjkyzh_btn_register");
        waitForToast("请输入正确6-16位密码");
        type(register, "register_passwodrd", "abc123");
        type(register, "register_re_password", "abc124");
        click(register, "bjkyzh_btn_register");
        waitForToast("两次密码输入不一致");
        type(register, "register_re_password", "abc123");
        click(register, "bjkyzh_btn_register");
        waitFor(register::isFinishing);
        resume(login);
        assertEquals("player02,", text(open(Bjkyzh_SmallAccountNumber.class), "tv_phoneNum"));
    }

    @Test
    public void recoverPasswordByPhoneCodeSetsANewPassword() {
        backend.addAccount("player01", "secret1").phone = "13900139000";
        backend.addAccount("player02", "secret2").phone = "13900139001";
        Bjkyzh_LoginActivity login = loginScreen();
        click(login, "bjkyzh_iv_back");
        Bjkyzh_Recover_PasswordActivity recover = open(Bjkyzh_Recover_PasswordActivity.class);
        // btn_go advances the screen one step per click: user name, then phone and code, then the
        // new password.
        type(recover, "user_name", "player01");
        click(recover, "btn_go");
        type(recover, "phoneNumber", "13900139000");
        click(recover, "re_phone_code");
        waitFor(() -> text(recover, "re_phone_code").startsWith("("));
        type(recover, "phone_code", backend.sentCode("13900139000"));
        // The code went to the first number, so switching to another number bound to a different
        // account makes the same code refused.
        type(recover, "phoneNumber", "13900139001");
        click(recover, "btn_go");
        waitForToast("验证码错误");
        type(recover, "phoneNumber", "13900139000");
        click(recover, "btn_go");
        type(recover, "new_password", "newpass1");
        type(recover, "re_new_password", "newpass1");
        click(recover, "btn_go");
        waitForToast("密码修改成功");
        assertTrue(recover.isFinishing());
        assertEquals("newpass1", backend.account("player01").password);
    }

    @Test
    public void smallAccountLoginKeepsTheSessionTellsTheGameAndShowsTheFloatingButton() {
        String session = enterGame();
        assertFalse(session.isEmpty());
        // The game's web view is pointed at a page carrying the session id and author=1.
        assertTrue(main.mWebView.getUrl().endsWith(".html?sessionid=" + session + "&author=1"));
        assertNotNull(floatingButton());
    }

    @Test
    public void smallAccountsListAddAndAbout() {
        backend.addAccount("player01", "secret1");
        Bjkyzh_SmallAccountNumber small = signIn("player01", "secret1");
        addSmallAccount(small, "alt1");
        waitForToast("添加成功");
        click(small, "iv_qa");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(view(ShadowAlertDialog.getLatestAlertDialog(), "btn_close"));
    }

    @Test
    public void smallAccountLoginStartsTheHeartbeat() {
        String session = enterGame();
        Intent heartbeat = shadowOf(app).getNextStartedService();
        // Services started earlier by the sign-in are skipped until the heartbeat intent turns up.
        while (!heartbeat.getComponent().getClassName().equals(PollingService.class.getName())) {
            heartbeat = shadowOf(app).getNextStartedService();
        }
        assertEquals(session, heartbeat.getStringExtra("sessionid"));
        assertEquals("1002", heartbeat.getStringExtra("uid"));
        assertTrue(ServiceFlags.running);
        // Starting the heartbeat service again with a null intent must not throw.
        Robolectric.setupService(PollingService.class).onStartCommand(null, 0, 2);
    }
}
