/*
 * Builds a dialogQuit reply with display_type 2 and three app_game entries, logs in and presses
 * showExit. The ExitDialogForSecond must show each game's name in its slot, from first to third.
 * Its exit button must then report onExitGameSuccess.
 */
package com.dalralor.sdk.s.app.exit;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dialogQuit with display_type 2 shows the three recommended games. */
@RunWith(RobolectricTestRunner.class)
public class ExitWithGamesJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void secondExitDialogShowsThreeGames() throws Exception {
        StringBuilder quit = new StringBuilder("{\"display_type\":2");
        String[] names = {"first", "second", "third"};
        // The keys run from app_game_1 to app_game_3 and the names from 游戏1 to 游戏3. The check loop
        // maps index i to slot names[i] and expects 游戏(i+1); for example, i=0 checks the "first"
        // slot for 游戏1.
        for (int i = 1; i <= 3; i++) {
            quit.append(",\"app_game_").append(i).append("\":{\"app_name\":\"游戏").append(i)
                    .append("\",\"category_name\":\"角色扮演\",\"app_icon\":\"\",\"dow_url\":\"\"}");
        }
        harness.server.set("dialogQuit", quit.append('}').toString());
        harness.startLoggedIn("exitplayer2", "secret1");
        int before = harness.game.callbacks.size();
        harness.press("showExit");
        Dialog exit = harness.dialog(ExitDialogForSecond.class);
        for (int i = 0; i < 3; i++) {
            TextView name = (TextView) harness.view(exit, "aiyoures_exitdialog_" + names[i] + "game_gamename");
            assertEquals("游戏" + (i + 1), name.getText().toString());
        }
        harness.click(exit, "exitdialog_exitbtn");
        assertEquals("onExitGameSuccess", harness.nextCallback(before));
    }
}
