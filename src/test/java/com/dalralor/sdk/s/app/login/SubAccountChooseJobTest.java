/*
 * Two accounts share one phone, so the SMS login on the first page of LoginDialog does not finish
 * at once. The dialog moves to a choose screen, and pressing its login button has to log one of
 * the accounts in. The test waits on the server's SMS code and then on the screen, because both
 * arrive asynchronously.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing one of the phone's accounts logs that account in. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountChooseJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void choosingAnAccountLogsItIn() throws Exception {
        harness.start();
        harness.server.addAccount("subone01", "pw1111", "13900000000");
        harness.server.addAccount("subtwo02", "pw2222", "13900000000");
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.type(login, "sdkview_login_phone_line1_input", "13900000000");
        harness.click(login, "sdkview_login_phone_line2_vcode");
        GameHarness.waitFor(() -> harness.server.lastSmsCode("13900000000") != null);
        harness.type(login, "sdkview_login_phone_line2_input", harness.server.lastSmsCode("13900000000"));
        harness.click(login, "sdkview_login_phone_entergame");
        // The choose screen appears only after the server answers with both accounts, so the click
        // waits until its login button is shown.
        GameHarness.waitFor(() -> harness.view(login, "sdkview_sub_login") != null && harness.view(login, "sdkview_sub_login").isShown());
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_sub_login");
        String result = harness.nextCallback(before);
        // No row is picked before pressing, and the expected token is that of subone01, the
        // account added first.
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account("subone01").token));
    }
}
