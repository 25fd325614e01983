/*
 * Checks session tracking from the game's lifecycle: the cold start and a resume after a long
 * pause each add a record to SessionStore. Running the report timer then removes the stored
 * records and keeps their count in the veltevio_session preferences.
 */
package com.veltevio.sdkf.session;

import static org.junit.Assert.assertEquals;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The cold start and a resume after more than 30 s are recorded, and the report timer reports and removes them. */
@RunWith(RobolectricTestRunner.class)
public class SessionTrackingJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void launchesAreRecordedThenReported() throws Exception {
        harness.start();
        DemoActivity game = harness.game;
        SessionStore store = new SessionStore();
        // The cold start alone leaves one stored record, whose event value is 2.
        assertEquals(1, store.loadAll(game).size());
        assertEquals(2, store.loadAll(game).get(0).getInt("event"));

        harness.controller.pause();
        // Back after more than 30 s in the background.
        SessionManager.getInstance().pauseTime -= 31000;
        harness.controller.resume();
        assertEquals(2, store.loadAll(game).size());
        assertEquals(1, store.loadAll(game).get(1).getInt("event"));

        // Advancing the main looper by one report interval runs the timer; it empties the store
        // and saves last_report_count as 2, the number of records it reported.
        ShadowLooper.idleMainLooper(ReportTask.getInterval(), TimeUnit.MILLISECONDS);
        assertEquals(0, store.loadAll(game).size());
        assertEquals(2, game.getSharedPreferences("veltevio_session", 0).getInt("last_report_count", 0));
    }
}
