/*
 * Checks phone login on the first page of LoginDialog. The code button refuses an empty number
 * with a toast. A valid number gets an SMS code from the test server and turns the button into a
 * countdown. Entering without the code gives a second toast, and entering with it logs in. The
 * phone has no account before the test, so the token checked is that of the account the server
 * holds for the number afterwards.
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
import org.robolectric.shadows.ShadowToast;

/** Phone login with an SMS code; a new phone gets a new account. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void smsCodeLogsThePhoneIn() throws Exception {
        harness.start();
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);

        harness.click(login, "sdkview_login_phone_line2_vcode");
        // No number has been typed yet, so the code request has to stop at this toast.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        harness.type(login, "sdkview_login_phone_line1_input", "13800138000");
        harness.click(login, "sdkview_login_phone_line2_vcode");
        GameHarness.waitFor(() -> harness.server.lastSmsCode("13800138000") != null);
        // The button text ends in "s" once it shows a seconds countdown, which marks the request
        // as accepted.
        GameHarness.waitFor(() -> ((TextView) harness.view(login, "sdkview_login_phone_line2_vcode")).getText().toString().endsWith("s"));

        harness.click(login, "sdkview_login_phone_entergame");
        // The code field is still empty here, so entering has to stop at the toast rather than
        // reach the server.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        harness.type(login, "sdkview_login_phone_line2_input", harness.server.lastSmsCode("13800138000"));
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_login_phone_entergame");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess token="));
        // byMobile(...).get(0) is the account the server made for this number during the login, so
        // its token has to be the one reported to the game.
        assertTrue(result.contains(harness.server.byMobile("13800138000").get(0).token));
    }
}
