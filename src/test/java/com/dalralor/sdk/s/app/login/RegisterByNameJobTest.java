/*
 * Registers an account from the quick-registration page of LoginDialog. It takes the name the
 * server fills in and adds a password. It submits three times: with no box ticked, with only the
 * agreement box ticked, and with both. The last submit has to create the account on the server and
 * report a fresh login to the game.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register by name, with the name the server proposes, behind the two agreement boxes. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByNameJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void proposedNameRegistersOnceBothBoxesAreTicked() throws Exception {
        harness.start();
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.click(login, "sdkview_login_phone_quickreg");
        TextView name = (TextView) harness.view(login, "sdkview_reg_account_line1_input");
        // The proposed name arrives asynchronously; the wait ends once the field starts with "my",
        // and that text is then used as the account name.
        GameHarness.waitFor(() -> name.getText().toString().startsWith("my"));
        String proposed = name.getText().toString();
        harness.type(login, "sdkview_reg_account_line2_input_pwd", "secret123");

        // With neither box ticked, the agreement toast comes first. After that box is ticked the
        // privacy toast appears, so the checks run in that order.
        harness.click(login, "sdkview_reg_submit");
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        harness.click(login, "sdkview_reg_agree_checkbox");
        harness.click(login, "sdkview_reg_submit");
        assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast());
        harness.click(login, "sdkview_reg_policy_checkbox");

        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_reg_submit");
        String result = harness.nextCallback(before);
        // The server has to hold an account under exactly the name that was proposed.
        assertNotNull(harness.server.account(proposed));
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account(proposed).token));
        // is_reg=true marks a new registration, and loginType=account separates it from the phone
        // registration, which reports loginType=phone.
        assertTrue(result, result.contains("is_reg=true") && result.contains("loginType=account"));
    }
}
