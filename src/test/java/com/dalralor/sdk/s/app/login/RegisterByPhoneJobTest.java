/*
 * Registers an account from the phone-registration page of LoginDialog. The number and password
 * are typed in, an SMS code is requested from the test server and entered, and both boxes are
 * ticked. The submit must create an account whose name and bound mobile are the phone number, and
 * report it to the game as a new login.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register by phone with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void phoneAndCodeRegisterANewAccount() throws Exception {
        harness.start();
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.click(login, "sdkview_login_phone_regbyphone");
        harness.type(login, "sdkview_reg_phone_line1_input", "13700137000");
        harness.type(login, "sdkview_reg_phone_line2_input_pwd", "secret123");
        // The code is requested after the number is typed, because the server keys its last SMS
        // code by that number.
        harness.click(login, "sdkview_reg_phone_line3_text_getvcode");
        GameHarness.waitFor(() -> harness.server.lastSmsCode("13700137000") != null);
        harness.type(login, "sdkview_reg_phone_line3_input_vcode", harness.server.lastSmsCode("13700137000"));
        // Both boxes are ticked before submitting; without them the submit stops at a toast.
        harness.click(login, "sdkview_reg_agree_checkbox");
        harness.click(login, "sdkview_reg_policy_checkbox");
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_reg_submit");
        String result = harness.nextCallback(before);
        // The server stores the account under the phone number itself, so account("13700137000")
        // finds it.
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account("13700137000").token));
        // loginType=phone separates this registration from the one by name, which reports
        // loginType=account.
        assertTrue(result, result.contains("is_reg=true") && result.contains("loginType=phone"));
        assertEquals("13700137000", harness.server.account("13700137000").mobile);
    }
}
