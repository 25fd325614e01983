/*
 * Serves an optional update with state "0" and a downloadable file, then builds the demo activity.
 * The first callback must be onInitSuccess while the update dialog shows. Starting the update
 * leads through a mobile-data prompt to an install prompt. Confirming that prompt must start an
 * ACTION_VIEW intent for an APK content URI from the game's file provider, and the file behind the
 * URI must have the server's FILE_SIZE and the name game2apk.apk.
 */
package com.dalralor.sdk.m.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** An optional update lets init go on; its download is installed through the file provider. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Waits until a dialog other than previous is the latest and is showing, then returns it; each
     * prompt in the chain is found this way because each one follows the last.
     */
    private static Dialog next(Dialog previous) throws InterruptedException {
        GameHarness.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateDownloadsAndAsksToInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String base = harness.server.start();
        harness.server.set("up", "{\"state\":\"0\",\"desc\":\"新版本\",\"url\":\"" + base + "/files/game-2.apk\"}");
        harness.game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("onInitSuccess", harness.nextCallback(0));
        Dialog update = harness.dialog(UpdateDialog.class);
        harness.click(update, "update_start");

        // On mobile data (Robolectric's network) it asks first, then downloads and asks to install.
        Dialog mobileData = next(update);
        harness.click(mobileData, "btn_p");
        Dialog install = next(mobileData);
        harness.click(install, "btn_p");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue(intent.getData().toString(), intent.getData().toString().startsWith("content://"
                + harness.game.getPackageName() + ".file.fileProvider/"));
        // The URI path is the provider's "/root" prefix followed by the file's absolute path, so
        // cutting the prefix gives the file; for example, "/root/x/game2apk.apk" becomes
        // "/x/game2apk.apk".
        File apk = new File(intent.getData().getPath().substring("/root".length()));
        assertEquals(StandInServer.FILE_SIZE, apk.length());
        assertEquals("game2apk.apk", apk.getName());
    }
}
