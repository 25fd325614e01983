/*
 * Turns on login auth in the server's authConf, logs a new account in and answers the real-name
 * dialog that comes before any login callback. An adult ID gets onLoginSuccess with isAuth=true.
 * With the minor ID the outcome depends on the server's fixed clock: hour 20 lets the login
 * through. Hour 10 gives a toast, no AuthDialog left showing and no callback.
 */
package com.dalralor.sdk.m.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

/** When the server's authConf asks for it, login runs the real-name check first. */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthJobTest {

    private static final String MINOR_ID = "110101201505051234";

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /** Logs a new account in and answers the real-name dialog; returns the callbacks before the login. */
    private int loginWithId(String name, String idNumber) throws Exception {
        harness.server.set("authConf", "{\"isLoginAuth\":true,\"isNoAuthClose\":false,\"isNoAdultClose\":false}");
        harness.start();
        harness.server.addAccount(name, "secret1", "");
        int before = harness.submitAccountLogin(name, "secret1");

        Dialog auth = harness.dialog(AuthDialog.class);
        // No callback has arrived yet, so the login is held until the real-name dialog is
        // answered.
        assertTrue(harness.game.callbacks.size() == before);
        harness.type(auth, "dialogauth_name", "李四");
        harness.type(auth, "dialogauth_idnumber", idNumber);
        harness.click(auth, "dialogauth_confirm");
        return before;
    }

    /** Sets the server's clock to a day of December 2026 (the 18th is a Friday). */
    private void serverTime(int day, int hour) {
        ZoneId zone = ZoneId.systemDefault();
        // Clock.fixed pins every server time read to the given day at minute 30 in the system
        // zone; for example, serverTime(18, 20) gives 20:30 on the 18th.
        harness.server.clock = Clock.fixed(LocalDateTime.of(2026, 12, day, hour, 30).atZone(zone).toInstant(), zone);
    }

    @Test
    public void loginWaitsForRealNameAuth() throws Exception {
        int before = loginWithId("authfirst", "110101198502021234");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess") && result.contains("isAuth=true"));
    }

    @Test
    public void minorLogsInWithinPlayHours() throws Exception {
        serverTime(18, 20);
        int before = loginWithId("minorin", MINOR_ID);
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess") && result.contains("isAuth=true"));
    }

    @Test
    public void minorIsStoppedOutsidePlayHours() throws Exception {
        serverTime(21, 10);
        int before = loginWithId("minorout", MINOR_ID);
        // Refusal shows only as a toast; String.valueOf turns a missing toast into "null", so
        // contains() cannot throw while the test waits.
        GameHarness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未成年当前时段不允许登录游戏"));
        assertFalse(GameHarness.showing(AuthDialog.class));
        // The callback count is unchanged, so the refused login reports neither success nor
        // failure.
        assertEquals(before, harness.game.callbacks.size());
    }
}
