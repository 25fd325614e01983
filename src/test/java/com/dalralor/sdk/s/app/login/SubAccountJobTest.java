/*
 * A phone with two accounts reaches the choose screen after an SMS login, and its first line names
 * the account added first. From there the create page makes a third account with a typed name and
 * password. That account is bound to the same phone and is logged in at once.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A phone with several accounts gets the choose screen, and can create one more. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Runs the SMS login for a number and returns the dialog once the choose screen is shown. It
     * waits for that screen, so here it is only called for a number the server holds two accounts
     * for.
     */
    private Dialog phoneLogin(String phone) throws Exception {
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.type(login, "sdkview_login_phone_line1_input", phone);
        harness.click(login, "sdkview_login_phone_line2_vcode");
        GameHarness.waitFor(() -> harness.server.lastSmsCode(phone) != null);
        harness.type(login, "sdkview_login_phone_line2_input", harness.server.lastSmsCode(phone));
        harness.click(login, "sdkview_login_phone_entergame");
        GameHarness.waitFor(() -> harness.view(login, "sdkview_sub_login") != null && harness.view(login, "sdkview_sub_login").isShown());
        return login;
    }

    @Test
    public void chooseScreenLogsTheChosenAccountInAndCreatesOne() throws Exception {
        harness.start();
        harness.server.addAccount("subone01", "pw1111", "13900000000");
        harness.server.addAccount("subtwo02", "pw2222", "13900000000");
        Dialog login = phoneLogin("13900000000");
        // The first line of the choose screen shows subone01, the account added to the server
        // first.
        assertEquals("subone01", ((TextView) harness.view(login, "sdkview_sub_line1_account")).getText().toString());

        // The create page is reached from the choose screen, so the phone's verified login carries
        // over to the new account.
        harness.click(login, "sdkview_sub_to_create");
        harness.type(login, "sdkview_subcreate_line1_input", "subnew03");
        harness.type(login, "sdkview_subcreate_line2_input", "pw3333");
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_subcreate_entergame");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account("subnew03").token));
        // The new account is bound to the phone that was verified, although only a name and a
        // password were typed.
        assertEquals("13900000000", harness.server.account("subnew03").mobile);
    }
}
