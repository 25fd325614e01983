/*
 * Starts the game, adds player01 on the server and opens the login dialog twice. Cancelling the
 * first dialog must report "onLoginFail login_cancel". On the account page, an empty submit gives
 * a toast at once, and a wrong password gives a toast from the server with the dialog left open.
 * The right password gives onLoginSuccess with the account's token and isAuth but no is_reg or
 * loginType. It also stores player01 as the first local sub-account.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.user.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login dialog, and login by account and password. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void accountLoginChecksFieldsAndPasswordThenLogsIn() throws Exception {
        harness.start();
        harness.server.addAccount("player01", "secret1", "");
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        assertTrue(login instanceof LoginDialog);
        int first = harness.game.callbacks.size();
        // cancel() fires the dialog's cancel path, which is where login_cancel must come from.
        login.cancel();
        assertEquals("onLoginFail login_cancel", harness.nextCallback(first));

        Thread.sleep(550);
        harness.press("userLogin");
        login = harness.dialog(LoginDialog.class);
        assertTrue(login.isShowing());
        // This click switches to the account form, whose fields the rest of the test uses.
        harness.click(login, "sdkview_login_phone_accountlogin");

        harness.click(login, "sdkview_login_account_entergame");
        // The empty-field check is read with no wait, unlike the wrong-password toast below, which
        // is polled for after the server answers.
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

        harness.type(login, "sdkview_login_account_line1_input", "player01");
        harness.type(login, "sdkview_login_account_line2_input", "wrong");
        harness.click(login, "sdkview_login_account_entergame");
        GameHarness.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());

        harness.type(login, "sdkview_login_account_line2_input", "secret1");
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_login_account_entergame");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account("player01").token));
        assertTrue(result, result.contains("isAuth") && !result.contains("is_reg") && !result.contains("loginType"));
        assertEquals("player01", new AccountManager(harness.game).getSubAccounts(harness.game).get(0).getUname());
    }
}
