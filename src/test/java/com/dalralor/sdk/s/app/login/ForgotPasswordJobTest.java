/*
 * Walks the password reset inside LoginDialog. Entering an account name on step one makes step two
 * show the phone bound to that account. An SMS code from the test server and a new password are
 * submitted. The test waits until the server holds the MD5 of the new password, then logs in with
 * that password. Each step waits on view or server state because the requests complete
 * asynchronously.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.utils.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bound phone is shown, the code and a new password reset it, and the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void codeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        harness.start();
        harness.server.addAccount("player02", "oldpass1", "13600136000");
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.click(login, "sdkview_login_phone_accountlogin");
        harness.click(login, "sdkview_login_account_forgetpassword");
        harness.type(login, "sdkview_findpwd_step1_input", "player02");
        harness.click(login, "sdkview_findpwd_step1_next");
        TextView phone = (TextView) harness.view(login, "sdkview_findpwd_step2_line1_input");
        // Only the start and the end of the number are checked, so masked middle digits still
        // pass; for 13600136000 the field must begin with 136 and end with 000.
        GameHarness.waitFor(() -> phone.getText().toString().startsWith("136") && phone.getText().toString().endsWith("000"));

        harness.click(login, "sdkview_findpwd_step2_line3_vcode_getcode");
        // The code is read from the server only after it exists, since typing it in earlier would
        // give a null.
        GameHarness.waitFor(() -> harness.server.lastSmsCode("13600136000") != null);
        harness.type(login, "sdkview_findpwd_step2_line3_vcode_input", harness.server.lastSmsCode("13600136000"));
        harness.type(login, "sdkview_findpwd_step2_line2_input_pwd", "newpass1");
        harness.click(login, "sdkview_findpwd_step2_submit");
        // The server stores the password as an MD5 digest, so the wait compares CommonUtil.Md5 of
        // the new password with the stored value rather than with the plain text.
        GameHarness.waitFor(() -> CommonUtil.Md5("newpass1").equals(harness.server.account("player02").pwd));

        // After the reset the dialog returns to the account page; typing before its enter button
        // is shown would target a page that is not yet visible.
        GameHarness.waitFor(() -> harness.view(login, "sdkview_login_account_entergame") != null
                && harness.view(login, "sdkview_login_account_entergame").isShown());
        harness.type(login, "sdkview_login_account_line1_input", "player02");
        harness.type(login, "sdkview_login_account_line2_input", "newpass1");
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_login_account_entergame");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account("player02").token));
        // The digest is checked again after the login, so logging in has left the new password in
        // place.
        assertEquals(CommonUtil.Md5("newpass1"), harness.server.account("player02").pwd);
    }
}
