package com.dalralor.sdk.m.controller;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.s.app.login.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: a login reply whose app_active state is "1" runs the activation check; its URL is never
 * handed out, so the gate holds and the login fails, as the code does.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void activationGateFailsTheLogin() throws Exception {
        harness.server.set("app_active", "{\"state\":\"1\",\"code_id\":\"c1\",\"target_url\":\"\",\"a_qq_group_key\":\"\"}");
        harness.start();
        harness.server.addAccount("gated01", "secret1", "");
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.click(login, "sdkview_login_phone_accountlogin");
        harness.type(login, "sdkview_login_account_line1_input", "gated01");
        harness.type(login, "sdkview_login_account_line2_input", "secret1");
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_login_account_entergame");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginFail"));
    }
}
