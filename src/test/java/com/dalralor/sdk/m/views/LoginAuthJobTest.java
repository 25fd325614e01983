package com.dalralor.sdk.m.views;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14 in J3: when the server's authConf asks for it, login runs the real-name check first. */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void loginWaitsForRealNameAuth() throws Exception {
        harness.server.set("authConf", "{\"isLoginAuth\":true,\"isNoAuthClose\":false,\"isNoAdultClose\":false}");
        harness.start();
        harness.server.addAccount("authfirst", "secret1", "");
        int before = harness.submitAccountLogin("authfirst", "secret1");

        Dialog auth = harness.dialog(AuthDialog.class);
        assertTrue(harness.game.callbacks.size() == before);
        harness.type(auth, "dialogauth_name", "李四");
        harness.type(auth, "dialogauth_idnumber", "110101198502021234");
        harness.click(auth, "dialogauth_confirm");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginSuccess") && result.contains("isAuth=true"));
    }
}
