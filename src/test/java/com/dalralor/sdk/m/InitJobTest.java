package com.dalralor.sdk.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.http.MReqUrls;
import com.dalralor.sdk.s.core.http.RequestUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's doInit reads the ini files, posts collect and init, and the game gets onInitSuccess. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void initSucceedsAgainstTheServer() throws Exception {
        harness.start();
        assertEquals("onInitSuccess", harness.game.callbacks.get(0));
        // The URLs of the init reply are in force, for both layers.
        assertTrue(RequestUrls.API_LOGIN.startsWith(harness.server.getBase()));
        assertTrue(MReqUrls.API_M_CHANNEL_LOGIN.startsWith(harness.server.getBase()));
        GameHarness.waitFor(() -> harness.server.reports.contains("action:init_success"));
    }
}
