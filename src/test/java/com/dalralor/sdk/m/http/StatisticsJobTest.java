/*
 * Logs in, presses pay, and waits for each of five action reports in turn; the reports accumulate,
 * so each wait succeeds whatever order they arrived in.
 */
package com.dalralor.sdk.m.http;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With isSdkRun on, the SDK's actions reach the statistics endpoint. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void actionsReachTheServer() throws Exception {
        harness.startLoggedIn("statplayer", "secret1");
        harness.press("userPay");
        for (String action : new String[]{"init_success", "login", "login_show_phone", "login_success", "pay"}) {
            GameHarness.waitFor(() -> harness.server.reports.contains("action:" + action));
        }
    }
}
