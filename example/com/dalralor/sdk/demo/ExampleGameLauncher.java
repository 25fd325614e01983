/*
 * Drives DemoActivity in a Robolectric test. It starts a local server keyed to GAME_KEY, builds
 * the activity through setup, and waits for the first callback. It then clicks each id listed in
 * the "press" system property and waits for one more callback after each click. runUntil advances
 * the main looper in small steps while real time passes, so both work on other threads and posted
 * UI work can finish. It prints the callbacks in order, then the visible view tree and any showing
 * dialogs, and stops the server in finally even when a step throws.
 */
package com.dalralor.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the example game under Robolectric (the Android host here) against the stand-in server,
 * runs its main thread until the SDK's init has answered, presses the buttons named in the system
 * property "press" (comma separated ids), and prints the callbacks and the views on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameLauncher {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(DemoActivity.GAME_KEY);
        server.start();
        try {
            ActivityController<DemoActivity> controller = Robolectric.buildActivity(DemoActivity.class).setup();
            DemoActivity game = controller.get();
            // The first callback is expected from doInit; if none arrives within 20 s of real
            // time, the run carries on anyway.
            runUntil(game, () -> !game.callbacks.isEmpty(), 20000);
            // With no property the split yields one empty string, which the check below skips;
            // "userLogin, getConfig" gives two presses after trimming.
            for (String id : System.getProperty("press", "").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                System.out.println("== press " + id.trim());
                // Each click waits, for up to 5 s, until the list grows past its size before the
                // click; a click that gets no callback just moves on.
                int before = game.callbacks.size();
                game.findViewById(game.getResources().getIdentifier(id.trim(), "id", game.getPackageName())).performClick();
                runUntil(game, () -> game.callbacks.size() > before, 5000);
            }
            System.out.println("== callbacks the game got");
            for (String line : game.callbacks) {
                System.out.println("  " + line);
            }
            System.out.println("== views on the screen");
            print(game.getWindow().getDecorView(), "  ");
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("  dialog " + dialog.getClass().getSimpleName());
                    print(dialog.getWindow().getDecorView(), "    ");
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main thread (and its clock) until the condition holds, at most the given real time. */
    private static void runUntil(DemoActivity game, java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is tested before each step, so a condition that already holds costs no
        // time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the looper's clock by 100 ms and runs whatever falls due; the short real
            // sleep lets other threads post their results.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A final idle runs whatever is still queued at the current clock time before the caller
        // reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app package's own resources, get a name; NO_ID (-1)
        // and framework ids are left blank.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // && binds before ||: a view prints if it is a TextView with text or has an app id, e.g.
        // the main layout prints as "LinearLayout #demo_game_main_view".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || !id.isEmpty()) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText().toString().trim() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        // Children are walked even when their parent was not printed, each one level deeper; an
        // invisible view hides its whole subtree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
