/*
 * Logs a player in and presses showExit twice. The continue button must report onExitGameFail. The
 * exit button must report onExitGameSuccess and leave the game activity finishing. Each press gets
 * a fresh ExitDialog from the harness.
 */
package com.dalralor.sdk.s.app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exit dialog that the server's dialogQuit asks for; continue gives onExitGameFail, exit onExitGameSuccess. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void exitDialogAnswersBothWays() throws Exception {
        harness.startLoggedIn("exitplayer", "secret1");
        // before marks the current callback count, so nextCallback reads only what the dialog
        // adds.
        int before = harness.game.callbacks.size();
        harness.press("showExit");
        Dialog exit = harness.dialog(ExitDialog.class);
        harness.click(exit, "exitdialog_continuebtn");
        assertEquals("onExitGameFail", harness.nextCallback(before));

        Thread.sleep(550);
        // The count is read again after the first answer, so the second check skips
        // onExitGameFail.
        before = harness.game.callbacks.size();
        harness.press("showExit");
        exit = harness.dialog(ExitDialog.class);
        harness.click(exit, "exitdialog_exitbtn");
        assertEquals("onExitGameSuccess", harness.nextCallback(before));
        assertTrue(harness.game.isFinishing());
    }
}
