/*
 * Uses ExtraIniShadow to supply the extra config read inside the instrumented utils package, with
 * sdk set to 2, so DalralorMsdk runs on the QUICKSDK platform. One test then goes in order through
 * init, login, pay, switch, logout and exit on the same session. Each step that gives a callback
 * takes the count first and reads the next callback, while pay is checked by an order on the
 * server.
 */
package com.dalralor.sdk.m.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalralor.sdk.demo.ExtraIniShadow;
import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.DalralorMsdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** With the extra config's sdk other than 1 the channel SDK runs init, login, pay, switch, logout and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExtraIniShadow.class, instrumentedPackages = "com.dalralor.sdk.framework.utils")
public class ChannelSdkJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
        // EXTRA is static, so it is cleared after each test to keep these properties out of later
        // tests.
        ExtraIniShadow.EXTRA.clear();
    }

    @Test
    public void channelSdkAnswersTheGame() throws Exception {
        // The properties are set before start, because init reads the extra config.
        ExtraIniShadow.EXTRA.setProperty("sdk", "2");
        ExtraIniShadow.EXTRA.setProperty("showSplash", "0");
        ExtraIniShadow.EXTRA.setProperty("extra1", "product-code");
        ExtraIniShadow.EXTRA.setProperty("extra2", "product-key");
        harness.start();
        assertEquals("onInitSuccess", harness.game.callbacks.get(0));
        // sdk other than 1 selects the channel platform, here QUICKSDK.
        assertTrue(DalralorMsdk.getPlatform() instanceof QUICKSDK);

        int before = harness.game.callbacks.size();
        harness.press("userLogin");
        String login = harness.nextCallback(before);
        // The login result carries a token and the channel data field cch_data.
        assertTrue(login, login.startsWith("onLoginSuccess token=") && login.contains("cch_data"));

        Thread.sleep(550);
        harness.press("userPay");
        // The channel pay gives no game callback here, so the test waits for a server order that
        // carries partner_pay_data.
        GameHarness.waitFor(() -> harness.server.orders.values().stream().anyMatch(o -> o.containsKey("partner_pay_data")));

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("userSwitch");
        assertTrue(harness.nextCallback(before).startsWith("onUserSwitchSuccess token="));

        before = harness.game.callbacks.size();
        DalralorMsdk.getInstance(harness.game).userLogout(harness.game);
        assertEquals("onLogoutSuccess", harness.nextCallback(before));

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("showExit");
        // Exit shows an AlertDialog; it is polled until showing, then its positive button confirms
        // the exit.
        GameHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("onExitGameSuccess", harness.nextCallback(before));
    }
}
