package com.dalralor.sdk.m.controller;

import static org.junit.Assert.assertTrue;


import com.dalralor.sdk.demo.GameHarness;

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
        int before = harness.submitAccountLogin("gated01", "secret1");
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onLoginFail"));
    }
}
