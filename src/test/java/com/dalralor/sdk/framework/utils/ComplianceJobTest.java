/*
 * Turns on the server's auth, time-limit, report and disable switches before the SDK starts, then
 * logs in an account that carries real-name data. After login it polls until the behaviour report,
 * the anti-addiction check and the user check have all reached the server. It then polls until the
 * latest dialog shows a message beginning 账号存在异常, the reason the disable answer produces.
 */
package com.dalralor.sdk.framework.utils;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After login the behaviour report, the anti-addiction and the forced-offline checks reach
 * the server; a "disable" answer shows the forced-offline dialog with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void timersPostAndForcedOfflineShowsItsReason() throws Exception {
        // The switches are set before start, so the replies the SDK reads during init and login
        // already carry them.
        harness.server.set("authConf", "{\"isLoginAuth\":true}");
        harness.server.set("time_limit", "true");
        harness.server.set("report", "true");
        harness.server.set("disable", "true");
        harness.start();
        StandInServer.Account account = harness.server.addAccount("watched01", "secret1", "");
        account.realName = "王五";
        account.idNumber = "110101198001011234";
        int before = harness.submitAccountLogin("watched01", "secret1");
        assertTrue(harness.nextCallback(before).startsWith("onLoginSuccess"));

        // These requests run on timers after login, so their arrival is polled instead of checked
        // at once.
        GameHarness.waitFor(() -> harness.server.reports.contains("report:1")
                && harness.server.reports.contains("antiaddiction")
                && harness.server.reports.contains("checkUser"));
        GameHarness.waitFor(() -> {
            // Reads the most recent dialog and finds its message view by the resource name
            // "message".
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null ? null : (TextView) latest.findViewById(harness.id("message"));
            return latest.isShowing() && message != null && message.getText().toString().startsWith("账号存在异常");
        });
    }
}
