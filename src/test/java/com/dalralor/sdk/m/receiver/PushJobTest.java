/*
 * Starts the game through the harness and sends a boot-completed broadcast limited to the game's
 * own package. It then polls the notification manager until it holds three notifications and
 * checks the title and text of the one with id 1. The After method stops the harness however the
 * test ends.
 */
package com.dalralor.sdk.m.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On boot the receiver asks for pushes and shows each message of the server as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void bootShowsTheServersPushes() throws Exception {
        harness.start();
        NotificationManager manager = (NotificationManager) harness.game.getSystemService(Context.NOTIFICATION_SERVICE);
        // setPackage makes the broadcast reach only receivers inside the game's package.
        harness.game.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(harness.game.getPackageName()));
        // The wait is for the full count before id 1, the first message, is read.
        GameHarness.waitFor(() -> shadowOf(manager).size() == 3);
        Notification first = shadowOf(manager).getNotification(1);
        assertEquals("公告 1", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("公告摘要 1", first.extras.getString(Notification.EXTRA_TEXT));
    }
}
