/*
 * Launches a landscape game with isShowPrivacyPolicy=1, read through ExtraIniShadow as if it came
 * from the ini file. Init has to wait for consent: while PrivacyPolicyDialog is up the game
 * receives no callback. Disagreeing opens PrivacyTipsDialog, whose button brings the same policy
 * dialog back. Agreeing then lets init report its success.
 */
package com.dalralor.sdk.s.app.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.dalralor.sdk.demo.ExtraIniShadow;
import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With isShowPrivacyPolicy=1 a landscape game asks for consent before init; disagreeing asks again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = ExtraIniShadow.class, instrumentedPackages = "com.dalralor.sdk.framework.utils")
public class PrivacyJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
        // EXTRA is static, so it is cleared after each test to keep the property from reaching
        // other tests in the same run.
        ExtraIniShadow.EXTRA.clear();
    }

    @Test
    public void consentLetsInitGoOn() throws Exception {
        ExtraIniShadow.EXTRA.setProperty("isShowPrivacyPolicy", "1");
        harness.launch();
        PrivacyPolicyDialog policy = harness.dialog(PrivacyPolicyDialog.class);
        // The game has no callback yet, so init has not run or reported while consent is pending.
        assertTrue(harness.game.callbacks.isEmpty());

        harness.click(policy, "privacypolicy_disagree");
        PrivacyTipsDialog tips = harness.dialog(PrivacyTipsDialog.class);
        harness.click(tips, "privacytip_think");
        // The same policy dialog instance has to show again, since the agree click below is sent
        // to it.
        GameHarness.waitFor(policy::isShowing);

        // The player has granted what the SDK asks for after consent.
        shadowOf(harness.game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        harness.click(policy, "privacypolicy_agree");
        // Index 0 is used because this callback is the game's very first one, so init success is
        // the first thing it hears.
        assertEquals("onInitSuccess", harness.nextCallback(0));
    }
}
