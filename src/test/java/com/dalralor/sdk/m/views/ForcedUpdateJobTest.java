package com.dalralor.sdk.m.views;

import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: a forced update (state "1") shows the update dialog and init stops there. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void forcedUpdateStopsInit() throws Exception {
        String base = harness.server.start();
        harness.server.set("up", "{\"state\":\"1\",\"desc\":\"必须更新\",\"url\":\"" + base + "/files/game-3.apk\"}");
        harness.game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        UpdateDialog update = harness.dialog(UpdateDialog.class);
        Thread.sleep(1500);
        GameHarness.waitFor(() -> true);
        assertTrue(update.isShowing());
        assertTrue(harness.game.callbacks.isEmpty());
    }
}
