package com.dalralor.sdk.m.receiver;

import android.content.Intent;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: on boot the receiver asks for pushes; the push URL is never handed out, so the code's error report reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void bootAsksForPushesAndReportsTheError() throws Exception {
        harness.start();
        harness.game.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(harness.game.getPackageName()));
        GameHarness.waitFor(() -> harness.server.reports.contains("error:error_push"));
    }
}
