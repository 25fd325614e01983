/*
 * Logs a player in and opens the auth dialog through the openUserAuthWeb button. A first confirm
 * with empty fields must leave the dialog open and the account's ID empty. With a name and an
 * adult ID, the callback reports isAuth and isAdult, the dialog closes and the server stores the
 * real name. Pressing the button again then answers isAuth=true at once, with no AuthDialog shown.
 */
package com.dalralor.sdk.m.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real-name auth through AuthDialog; an empty field is refused; a verified adult gets the result at once. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void adultIdVerifiesTheAccount() throws Exception {
        harness.startLoggedIn("authplayer", "secret1");
        harness.press("openUserAuthWeb");
        Dialog auth = harness.dialog(AuthDialog.class);
        harness.click(auth, "dialogauth_confirm");
        assertTrue(auth.isShowing());
        // The ID stored on the server is still empty, which shows the refused submit changed
        // nothing stored.
        assertTrue(harness.server.account("authplayer").idNumber.isEmpty());

        harness.type(auth, "dialogauth_name", "张三");
        harness.type(auth, "dialogauth_idnumber", "110101199001011234");
        int before = harness.game.callbacks.size();
        harness.click(auth, "dialogauth_confirm");
        String result = harness.nextCallback(before);
        assertTrue(result, result.contains("isAuth=true") && result.contains("isAdult=true"));
        assertFalse(auth.isShowing());
        assertNotNull(harness.server.account("authplayer").realName);

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("openUserAuthWeb");
        result = harness.nextCallback(before);
        assertTrue(result, result.contains("isAuth=true"));
        // getLatestDialog may still be the old, dismissed AuthDialog, so only a dialog that is
        // both an AuthDialog and showing fails this check.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
