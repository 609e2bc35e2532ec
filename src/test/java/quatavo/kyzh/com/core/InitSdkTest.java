/*
 * Tests the Bjkyzh_InitSdk entry points that end or open sessions: cancellation from the game and
 * from the small-account screen, the LoginFailed hook, and the two registration openers. Callback
 * messages are gathered in a list so the tests can check how many were delivered and what they
 * said.
 */
package quatavo.kyzh.com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.h5.SdkTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import quatavo.kyzh.com.activites.Bjkyzh_CancellationActivitty;
import quatavo.kyzh.com.activites.Bjkyzh_SmallAccountNumber;
import quatavo.kyzh.com.activites.demo.Bjkyzh_LoginActivity;
import quatavo.kyzh.com.activites.demo.Bjkyzh_PhoneRegisterActivity;
import quatavo.kyzh.com.activites.demo.Bjkyzh_UserRegisterActivity;
import quatavo.kyzh.com.bean.AccountNumber;
import quatavo.kyzh.com.callback.Bjkyzh_LoginfailedCallBack;
import quatavo.kyzh.com.db.AccountDBDao;
import quatavo.kyzh.com.listener.Bjkyzh_CancellationCallBack;
import quatavo.kyzh.com.services.ServiceFlags;

public class InitSdkTest extends SdkTestBase {

    /**
     * Collects messages passed to the SDK callbacks. JUnit builds a new instance for each test
     * method, so every test starts with an empty list.
     */
    private final List<String> told = new ArrayList<String>();

    @Test
    public void cancellationClearsTheSessionAndReturnsToLogin() {
        enterGame();
        Bjkyzh_InitSdk.getInstance().StartCancellationActivit(main, new Bjkyzh_CancellationCallBack() {
            public void cancellation(String s) {
                told.add(s);
            }

            public void cancellationError(String s) {
            }
        });
        // Confirming the cancellation brings the login screen back.
        click(open(Bjkyzh_CancellationActivitty.class), "btn_confirm");
        open(Bjkyzh_LoginActivity.class);
        SharedPreferences kept = PreferenceManager.getDefaultSharedPreferences(app);
        // Cancellation wipes uid, username and sessionid from preferences, clears the heartbeat
        // flag and removes the floating button.
        assertFalse(kept.contains("uid") || kept.contains("username") || kept.contains("sessionid"));
        assertFalse(ServiceFlags.running);
        assertNull(floatingButton());
        assertEquals("[注销成功]", told.toString());
    }

    @Test
    public void cancellationFromTheSmallAccountScreenCanBeCancelled() {
        backend.addAccount("player01", "secret1");
        Bjkyzh_SmallAccountNumber small = signIn("player01", "secret1");
        click(small, "tv_Cancellation");
        Bjkyzh_CancellationActivitty cancellation = open(Bjkyzh_CancellationActivitty.class);
        // Cancelling backs out of the cancellation screen only: the small-account screen and the
        // stored uid survive.
        click(cancellation, "btn_cancel");
        assertTrue(cancellation.isFinishing());
        assertFalse(small.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("uid"));
    }

    @Test
    public void loginFailedClearsSavedAccountsAndClosesLogin() {
        Bjkyzh_LoginActivity login = loginScreen();
        AccountDBDao dao = new AccountDBDao(app);
        dao.openDataBase();
        dao.insertOneData(new AccountNumber("player01", "secret1"));
        // LoginFailed empties the saved-account table, finishes the login screen and reports
        // exactly once through the callback.
        Bjkyzh_InitSdk.getInstance().LoginFailed(login, new Bjkyzh_LoginfailedCallBack() {
            public void loginFailed(String msg) {
                told.add(msg);
            }
        });
        assertNull(dao.queryDataList());
        assertTrue(login.isFinishing());
        assertEquals(1, told.size());
    }

    @Test
    public void registrationOpenersOpenBothScreens() {
        startGame();
        open(Bjkyzh_LoginActivity.class);
        // The openers accept a null callback, and the name-registration intent carries author "1".
        Bjkyzh_InitSdk.getInstance().Start_UserRegisterActivity(main, null);
        assertEquals("1", open(Bjkyzh_UserRegisterActivity.class).getIntent().getStringExtra("author"));
        Bjkyzh_InitSdk.getInstance().start_registActivity(main, null);
        open(Bjkyzh_PhoneRegisterActivity.class);
    }
}
