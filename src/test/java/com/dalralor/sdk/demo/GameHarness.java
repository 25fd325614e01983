package com.dalralor.sdk.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper: the example game started against the stand-in server, and ways to drive it. */
public class GameHarness {

    public final StandInServer server = new StandInServer(DemoActivity.GAME_KEY);
    public DemoActivity game;
    public ActivityController<DemoActivity> controller;

    /** Starts the server and the game, and waits for the init callback. */
    public GameHarness start() throws Exception {
        launch();
        waitFor(() -> !game.callbacks.isEmpty());
        return this;
    }

    /** Starts the server and the game without waiting for init. */
    public void launch() throws Exception {
        server.start();
        controller = Robolectric.buildActivity(DemoActivity.class).setup();
        game = controller.get();
    }

    public void stop() {
        server.stop();
    }

    /** Starts the game and logs a registered account in through the login dialog's account page. */
    public GameHarness startLoggedIn(String name, String password) throws Exception {
        start();
        server.addAccount(name, password, "");
        int before = submitAccountLogin(name, password);
        assertTrue(nextCallback(before).startsWith("onLoginSuccess"));
        Thread.sleep(550);
        return this;
    }

    /**
     * Presses the game's login button, fills the login dialog's account page and submits it;
     * returns the number of callbacks before the submit, for {@link #nextCallback}.
     */
    public int submitAccountLogin(String name, String password) throws Exception {
        press("userLogin");
        Dialog login = dialog(com.dalralor.sdk.s.app.login.LoginDialog.class);
        click(login, "sdkview_login_phone_accountlogin");
        type(login, "sdkview_login_account_line1_input", name);
        type(login, "sdkview_login_account_line2_input", password);
        int before = game.callbacks.size();
        click(login, "sdkview_login_account_entergame");
        return before;
    }

    /** Runs the main thread and its clock until the condition holds; fails after 15 s of real time. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the game's next callback and returns it. */
    public String nextCallback(int before) throws InterruptedException {
        waitFor(() -> game.callbacks.size() > before);
        return game.callbacks.get(before);
    }

    public String lastCallback() {
        return game.callbacks.isEmpty() ? "" : game.callbacks.get(game.callbacks.size() - 1);
    }

    /** Presses a button of the game by its id name. */
    public void press(String id) {
        game.findViewById(id(id)).performClick();
    }

    public int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /** The dialog shown last, once it is showing. */
    public Dialog dialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The shown dialog of that class, once it is showing. */
    public <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Whether a dialog of that class is showing, whichever was shown last. */
    public static boolean showing(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The JS bridge of the shown pay page, which the page calls with its result. */
    public SdkWebJsInterface payPage() throws InterruptedException {
        PlayWebDialog dialog = dialog(PlayWebDialog.class);
        WebView web = (WebView) dialog.findViewById(id("content"));
        return (SdkWebJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils");
    }

    public View view(Dialog dialog, String id) {
        return dialog.findViewById(id(id));
    }

    public void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    /** Clicks a view of the dialog, after the pages' 500 ms guard against quick clicks. */
    public void click(Dialog dialog, String id) throws InterruptedException {
        Thread.sleep(550);
        view(dialog, id).performClick();
    }
}
