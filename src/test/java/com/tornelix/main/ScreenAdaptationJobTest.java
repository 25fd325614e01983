/*
 * Launching MainActivity sends one message to Unity with a screen-adaptation value. For an unknown
 * maker the value is -1. For Xiaomi with the ro.miui.notch property set, it is a positive pixel
 * height read from the message text.
 */
package com.tornelix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** The host game's start sends the notch height to Unity, or -1 for an unknown maker. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdaptationJobTest {

    @Before
    public void clear() {
        // sentMessages is static, so it is cleared before the test and again between the two
        // launches, which keeps index 0 the message from the launch being checked.
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void unknownMakerSendsMinusOneAndXiaomiItsNotch() {
        ShadowBuild.setManufacturer("Acme");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("GameManager.ScreenAdaptation(-1)", UnityPlayer.sentMessages.get(0));

        UnityPlayer.sentMessages.clear();
        ShadowBuild.setManufacturer("Xiaomi");
        // With the notch property set, exactly one message has to be sent. The number between the
        // parentheses is parsed and must be positive, so -1 or 0 fails.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, UnityPlayer.sentMessages.size());
        String sent = UnityPlayer.sentMessages.get(0);
        int px = Integer.parseInt(sent.substring(sent.indexOf('(') + 1, sent.indexOf(')')));
        assertTrue(sent, px > 0);
    }
}
