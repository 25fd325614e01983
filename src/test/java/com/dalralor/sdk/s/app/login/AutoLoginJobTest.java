/*
 * Checks remembered logins through a GameHarness that is started inside the test and stopped after
 * it. A first password login leaves a token on the server. The next userLogin has to pass through
 * AutoLoginDialog and come back with a new token. After the server's token is overwritten,
 * userLogin has to show LoginDialog again.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a login the next userLogin logs in with the stored token; a refused token falls back to the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Switches the login dialog to its account page and enters the credentials the test
     * registered. It returns the first game callback after the count read just before pressing
     * enter, so earlier callbacks are skipped.
     */
    private String login() throws Exception {
        Dialog login = harness.dialog(LoginDialog.class);
        harness.click(login, "sdkview_login_phone_accountlogin");
        harness.type(login, "sdkview_login_account_line1_input", "player03");
        harness.type(login, "sdkview_login_account_line2_input", "secret3");
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_login_account_entergame");
        return harness.nextCallback(before);
    }

    @Test
    public void storedTokenLogsInAndARefusedTokenFallsBack() throws Exception {
        harness.start();
        harness.server.addAccount("player03", "secret3", "");
        harness.press("userLogin");
        assertTrue(login().startsWith("onLoginSuccess"));
        String firstToken = harness.server.account("player03").token;

        // A real-time pause comes between the finished login and the next press; the test relies
        // on it elapsing.
        Thread.sleep(600);
        int before = harness.game.callbacks.size();
        harness.press("userLogin");
        harness.dialog(AutoLoginDialog.class);
        String result = harness.nextCallback(before);
        String secondToken = harness.server.account("player03").token;
        // The result must carry the token the server holds now, and the next assert shows it
        // differs from the first one, so the auto-login went to the server rather than repeating
        // the old token.
        assertTrue(result, result.startsWith("onLoginSuccess token=" + secondToken));
        assertTrue(!secondToken.equals(firstToken));

        // With the server's token replaced, the stored token no longer matches, which is the case
        // that must fall back to the full login dialog.
        harness.server.account("player03").token = "revoked";
        Thread.sleep(600);
        harness.press("userLogin");
        harness.dialog(LoginDialog.class);
    }
}
