package com.dalralor.sdk.framework.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: when the order reply asks for it, the native pay dialog lists the pay ways; cancel gives pay_cancel. */
@RunWith(RobolectricTestRunner.class)
public class NativePayJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void nativeDialogListsPayWays() throws Exception {
        harness.server.set("cut_native_pay", "1");
        harness.startLoggedIn("nativepayer", "secret1");
        int before = harness.game.callbacks.size();
        harness.press("userPay");
        PlayNativeDialog dialog = harness.dialog(PlayNativeDialog.class);
        ListView ways = (ListView) harness.view(dialog, "aiyoures_play_playMethodList");
        GameHarness.waitFor(() -> ways.getAdapter() != null && ways.getAdapter().getCount() == 2);
        harness.click(dialog, "aiyoures_play_playViewCancel");
        assertEquals("onPayFail pay_cancel", harness.nextCallback(before));
        assertTrue(!harness.server.orders.isEmpty());
    }
}
