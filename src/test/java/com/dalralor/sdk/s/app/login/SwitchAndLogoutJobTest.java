/*
 * Runs one session through switching, logging out and the stored accounts. An account login comes
 * first, then a switch that is cancelled and one that completes with a second account. A logout
 * follows, then a new userLogin whose account page lists the accounts stored on the device and
 * deletes one. Each press after a login is preceded by a real-time pause.
 */
package com.dalralor.sdk.s.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.user.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Switch account (cancel, then a second account), logout, and the next userLogin as a
 * switch on the account page, whose stored-accounts popup lists and deletes accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndLogoutJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Fills in the account page and returns the first callback after the count read just before
     * pressing enter. The caller must already have the account page shown.
     */
    private String accountLogin(Dialog login, String name, String pwd) throws Exception {
        harness.type(login, "sdkview_login_account_line1_input", name);
        harness.type(login, "sdkview_login_account_line2_input", pwd);
        int before = harness.game.callbacks.size();
        harness.click(login, "sdkview_login_account_entergame");
        return harness.nextCallback(before);
    }

    @Test
    public void switchLogoutAndStoredAccounts() throws Exception {
        harness.start();
        harness.server.addAccount("player04", "secret4", "");
        harness.server.addAccount("player05", "secret5", "");
        harness.press("userLogin");
        Dialog login = harness.dialog(LoginDialog.class);
        harness.click(login, "sdkview_login_phone_accountlogin");
        assertTrue(accountLogin(login, "player04", "secret4").startsWith("onLoginSuccess"));

        Thread.sleep(600);
        harness.press("userSwitch");
        Dialog first = harness.dialog(LoginDialog.class);
        int before = harness.game.callbacks.size();
        // Cancelling the switch dialog has to reach the game as a failed switch with the reason
        // switch_cancel, not as a logout or a silent close.
        first.cancel();
        assertEquals("onUserSwitchFail switch_cancel", harness.nextCallback(before));

        Thread.sleep(600);
        harness.press("userSwitch");
        Dialog second = harness.dialog(LoginDialog.class);
        String switched = accountLogin(second, "player05", "secret5");
        // A completed switch is reported as onUserSwitchSuccess, not as onLoginSuccess, and it
        // carries player05's token.
        assertTrue(switched, switched.startsWith("onUserSwitchSuccess token=" + harness.server.account("player05").token));

        before = harness.game.callbacks.size();
        harness.press("userLogout");
        assertEquals("onLogoutSuccess", harness.nextCallback(before));

        Thread.sleep(600);
        harness.press("userLogin");
        Dialog again = harness.dialog(LoginDialog.class);
        // The select arrow opens a popup of stored accounts. Both player04 and player05 have
        // logged in on this device, so the popup lists two entries.
        harness.click(again, "sdkview_login_account_line1_select");
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // The row view is built from the adapter and its delete button is clicked; the stored list
        // in AccountManager then drops from 2 to 1.
        list.getAdapter().getView(0, null, list).findViewById(harness.id("delete")).performClick();
        assertEquals(1, new AccountManager(harness.game).getSubAccounts(harness.game).size());

        // Logging in with a typed name and password does not depend on the stored list, so it
        // still works after the deletion.
        String result = accountLogin(again, "player04", "secret4");
        assertTrue(result, result.startsWith("onLoginSuccess token=" + harness.server.account("player04").token));
    }
}
