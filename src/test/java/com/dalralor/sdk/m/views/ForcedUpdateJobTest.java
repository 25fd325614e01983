/*
 * Stores the update entry with state "1" on the server before the demo activity is built, so init
 * meets it first. The test then checks the dialog's notice text and that Back leaves the dialog
 * showing. It also checks that the hide button sends the user home while the dialog stays, and
 * that the game receives no callback at all.
 */
package com.dalralor.sdk.m.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forced update (state "1") shows the update dialog, which neither Back nor "隐藏" closes, and init stops there. */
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
        // The server must hold the "up" answer before the activity is built, because building it
        // with setup() is what runs init.
        harness.server.set("up", "{\"state\":\"1\",\"desc\":\"必须更新\",\"url\":\"" + base + "/files/game-3.apk\"}");
        harness.game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        UpdateDialog update = harness.dialog(UpdateDialog.class);
        assertEquals("必须更新", ((TextView) harness.view(update, "update_notice")).getText().toString());

        update.onBackPressed();
        assertTrue(update.isShowing());
        harness.click(update, "update_hide");
        // Hiding a forced update launches an ACTION_MAIN intent rather than closing the dialog.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(update.isShowing());
        // An empty callback list shows that init never reported either success or failure.
        assertTrue(harness.game.callbacks.isEmpty());
    }
}
