/*
 * Builds the splash activity under Robolectric and checks where it hands off. The intent it starts
 * must carry the package name as its action and must resolve to the demo activity, and the splash
 * itself must be finishing.
 */
package com.dalralor.sdk.m.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash shows, then starts the game's activity by the package-name action and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @Test
    public void splashStartsTheGame() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the splash is finishing, so the started intent is read only after the
        // hand-off has happened.
        GameHarness.waitFor(splash::isFinishing);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(splash.getPackageName(), game.getAction());
        assertEquals(DemoActivity.class.getName(), splash.getPackageManager().resolveActivity(game, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }
}
