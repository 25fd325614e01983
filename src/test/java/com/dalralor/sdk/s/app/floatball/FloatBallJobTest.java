/*
 * Drives the float ball through the views that Robolectric's window manager holds. After login the
 * test waits for the ball and a red point, then taps the ball to open FloatWindowPortActivity. It
 * pauses and resumes the game to bring the ball back. Finally it drags the ball to the bottom
 * centre and confirms the hint dialog, after which the ball is gone from the window manager.
 */
package com.dalralor.sdk.s.app.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.views.FloatHintDialog;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import java.util.List;

/** After login the ball shows, shows the red point from the server's tips, opens the float window, and hides when dropped on the bin. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Finds the ball as the window-manager view that contains the logo id. It returns null when no
     * view does, which the waits use to tell a shown ball from a hidden one.
     */
    private View ball() {
        ShadowWindowManagerImpl manager = Shadow.extract(harness.game.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = manager.getViews();
        for (View view : views) {
            if (view.findViewById(harness.id("aiyoures_floatbutton_logo")) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Either of the two red-point views counts, so the check holds whichever one the ball uses.
     */
    private boolean redPointShown(View ball) {
        for (String id : new String[]{"aiyoures_float_button_red_topright", "aiyoures_float_button_red_topleft"}) {
            if (ball.findViewById(harness.id(id)).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private void touch(View ball, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to dispatchTouchEvent, so the ball's own touch handling receives
        // it as it would a user's; recycle hands the event back to the pool afterwards.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        ball.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballShowsPollsOpensTheWindowAndHides() throws Exception {
        harness.startLoggedIn("ballplayer", "secret1");
        GameHarness.waitFor(() -> ball() != null);
        View ball = ball();
        GameHarness.waitFor(() -> redPointShown(ball));

        // A down and an up at the same point, x 10 and y 300, with no move between them, must act
        // as a tap that opens the window.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 300);
        touch(ball, MotionEvent.ACTION_UP, 10, 300);
        assertEquals(FloatWindowPortActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Back from the float window: the game pauses and resumes, and the ball comes back.
        harness.controller.pause().resume();
        GameHarness.waitFor(() -> ball() != null);
        View again = ball();
        int width = harness.game.getResources().getDisplayMetrics().widthPixels;
        int height = harness.game.getResources().getDisplayMetrics().heightPixels;
        touch(again, MotionEvent.ACTION_DOWN, 10, 300);
        // The drop point is the bottom centre, x = width / 2 and y = height - 80; for example, a
        // 480×800 screen gives 240 and 720.
        touch(again, MotionEvent.ACTION_MOVE, width / 2f, height - 80);
        // The bin shows while the ball is dragged; let it lay out before the drop.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // This second move at the same point comes after the bin is laid out, and the up that
        // follows lands there.
        touch(again, MotionEvent.ACTION_MOVE, width / 2f, height - 80);
        touch(again, MotionEvent.ACTION_UP, width / 2f, height - 80);
        FloatHintDialog hint = harness.dialog(FloatHintDialog.class);
        harness.click(hint, "aiyoures_float_hint_confirm");
        GameHarness.waitFor(() -> ball() == null);
        assertTrue(!hint.isShowing());
    }
}
