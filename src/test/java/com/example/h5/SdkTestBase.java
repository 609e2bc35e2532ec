package com.example.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import quatavo.kyzh.com.activites.Bjkyzh_SmallAccountNumber;
import quatavo.kyzh.com.activites.demo.Bjkyzh_LoginActivity;
import quatavo.kyzh.com.services.ServiceFlags;
import quatavo.kyzh.com.ui.FloatViewService;
import quatavo.kyzh.com.util.CPResourceUtil;
import standin.SdkBackend;

/**
 * Starts the back-end stand-in for each test, points the JVM's proxy at it and hands the floating
 * button's binder to bindService, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkBackend backend;
    protected Application app;
    protected MainActivity main;
    private final Map<Class<?>, ActivityController<?>> controllers = new HashMap<Class<?>, ActivityController<?>>();

    @Before
    public void startBackend() throws Exception {
        backend = new SdkBackend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.start()));
        app = RuntimeEnvironment.getApplication();
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FloatViewService.class), service.onBind(null));
        ServiceFlags.running = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the demo game and waits until the base address has come from login.php. */
    protected MainActivity startGame() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !PreferenceManager.getDefaultSharedPreferences(app).getString("author", "").isEmpty());
        return main;
    }

    /** Waits for the next started activity, checks its class and creates it from its intent. */
    protected <T extends Activity> T open(Class<T> type) {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(type, controller);
        return controller.get();
    }

    /** The activity comes back to the front, as when the one above it closes. */
    protected void resume(Activity activity) {
        controllers.get(activity.getClass()).pause().resume();
    }

    /** Signs in on the login screen with an account the stand-in holds. */
    protected Bjkyzh_SmallAccountNumber signIn(String name, String password) {
        Bjkyzh_LoginActivity login = loginScreen();
        type(login, "dia_login_user_edit", name);
        type(login, "dia_login_psd_edit", password);
        click(login, "bjkyzh_btn_login");
        return open(Bjkyzh_SmallAccountNumber.class);
    }

    /** Adds a small account on the small-account screen through its dialog. */
    protected void addSmallAccount(Bjkyzh_SmallAccountNumber small, String name) {
        click(small, "iv_add");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        this.<EditText>view(dialog, "et_userName").setText(name);
        view(dialog, "btn_bc").performClick();
        ListView list = view(small, "bjkyzh_myList");
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    /** A player signed in and in the game with a small account; returns the session id. */
    protected String enterGame() {
        backend.addAccount("player01", "secret1");
        Bjkyzh_SmallAccountNumber small = signIn("player01", "secret1");
        addSmallAccount(small, "alt1");
        ListView list = view(small, "bjkyzh_myList");
        list.getAdapter().getView(0, null, list).findViewById(CPResourceUtil.getId(small, "btn_login_xiaohao")).performClick();
        waitFor(small::isFinishing);
        return PreferenceManager.getDefaultSharedPreferences(app).getString("sessionid", "");
    }

    protected Bjkyzh_LoginActivity loginScreen() {
        startGame();
        return open(Bjkyzh_LoginActivity.class);
    }

    protected <V extends View> V view(Activity activity, String id) {
        return activity.findViewById(CPResourceUtil.getId(activity, id));
    }

    /** The floating button over the game, or null while it is hidden. */
    protected Button floatingButton() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (view instanceof Button) return (Button) view;
        }
        return null;
    }

    protected <V extends View> V view(Dialog dialog, String id) {
        return dialog.findViewById(CPResourceUtil.getId(app, id));
    }

    protected String text(Activity activity, String id) {
        return this.<TextView>view(activity, id).getText().toString();
    }

    protected void type(Activity activity, String id, String text) {
        this.<EditText>view(activity, id).setText(text);
    }

    protected void click(Activity activity, String id) {
        view(activity, id).performClick();
    }
}
