/*
 * Starts a StandInServer and stops it again, so nothing answers the SDK's requests. It then
 * launches the demo game and waits for its first callback, which must be the only one and must
 * start with onInitFail.
 */
package com.dalralor.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the server down, init retries once and the game gets onInitFail. */
@RunWith(RobolectricTestRunner.class)
public class InitFailureTest {

    @Test
    public void initFailsWhenTheServerIsDown() throws Exception {
        StandInServer server = new StandInServer(DemoActivity.GAME_KEY);
        server.start();
        server.stop();
        DemoActivity game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Init gives up only after its retry, so the first callback is polled rather than read at
        // once.
        GameHarness.waitFor(() -> !game.callbacks.isEmpty());
        // Exactly one callback at that point, so the retry did not report a failure of its own.
        assertEquals(1, game.callbacks.size());
        assertTrue(game.callbacks.get(0), game.callbacks.get(0).startsWith("onInitFail"));
    }
}
