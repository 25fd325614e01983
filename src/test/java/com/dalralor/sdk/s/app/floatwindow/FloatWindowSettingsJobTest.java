/*
 * Runs the settings pages of the float window for one account. It marks one order of the account
 * paid and binds a phone with the SMS code the server issued. It then rebinds to a new number,
 * where a wrong code is refused and nothing changes. After that it lists one recharge record,
 * submits real-name auth, opens the switch-account prompt and changes the password. A fresh
 * FloatWindowPortActivity is built for each step, and results are checked both on the server
 * account and in the SDK's local data.
 */
package com.dalralor.sdk.s.app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.login.LoginDialog;
import com.dalralor.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Bind phone with an SMS code, change it (a wrong code is refused), recharge records, real-name auth,
 * switch account, change password.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowSettingsJobTest {

    private final GameHarness harness = new GameHarness();
    private Activity window;

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Looks the named view up in the current window, which the test replaces before each step.
     */
    private View find(String id) {
        return window.findViewById(harness.id(id));
    }

    /**
     * Every button press goes through here: the view must be shown before the click, and the fixed
     * pause keeps the clicks spaced apart.
     */
    private void open(String id) throws InterruptedException {
        GameHarness.waitFor(() -> find(id) != null && find(id).isShown());
        Thread.sleep(550);
        find(id).performClick();
    }

    /**
     * Waits for the field to show before setting its text, so typing never runs ahead of the page.
     */
    private void type(String id, String text) throws InterruptedException {
        GameHarness.waitFor(() -> find(id) != null && find(id).isShown());
        ((TextView) find(id)).setText(text);
    }

    @Test
    public void bindPhoneRecordsAndChangePassword() throws Exception {
        harness.startLoggedIn("setplayer", "secret1");
        StandInServer.Account account = harness.server.account("setplayer");
        // Test-only: one of the account's orders is marked paid, as the pay server would.
        harness.press("userPay");
        GameHarness.waitFor(() -> !harness.server.orders.isEmpty());
        Map<String, String> order = harness.server.orders.values().iterator().next();
        // The paid order is the one entry the recharge record list must show later.
        order.put("paid", "1");

        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        open("floatwindow_set");
        open("setfragment_phoneRL");
        type("bindphonefragment_phone", "13500135000");
        type("bindphonefragment_password", "secret1");
        open("bindphonefragment_verifycodeButton");
        // The code is read from the server by phone number, so the test types exactly the code
        // that was sent.
        GameHarness.waitFor(() -> harness.server.lastSmsCode("13500135000") != null);
        type("bindphonefragment_verifycode", harness.server.lastSmsCode("13500135000"));
        open("bindphonefragment_confirm");
        // Binding must reach both the server account and the local store that ConfigManager reads.
        GameHarness.waitFor(() -> "13500135000".equals(account.mobile)
                && "13500135000".equals(ConfigManager.getUserDataPhoneNumber(window)));

        // Change the bound phone: the old one is confirmed, a wrong code for the new one is refused.
        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        open("floatwindow_set");
        open("setfragment_phoneRL");
        type("bindphonefragment_phone", "13500135000");
        open("bindphonefragment_verifycodeButton");
        // For a phone that is already bound, the code is filed under the number plus
        // "|bind_confirm", so this key differs from the one used for the first bind.
        GameHarness.waitFor(() -> harness.server.lastSmsCode("13500135000|bind_confirm") != null);
        type("bindphonefragment_verifycode", harness.server.lastSmsCode("13500135000|bind_confirm"));
        open("bindphonefragment_confirm");
        GameHarness.waitFor(() -> "绑定新手机".equals(((TextView) find("bindphonefragment_title")).getText().toString()));
        type("bindphonefragment_phone", "15898765432");
        open("bindphonefragment_verifycodeButton");
        GameHarness.waitFor(() -> harness.server.lastSmsCode("15898765432") != null);
        String code = harness.server.lastSmsCode("15898765432");
        // Picks a code that differs from the real one: 222222 if the sent code is 111111,
        // otherwise 111111.
        type("bindphonefragment_verifycode", code.equals("111111") ? "222222" : "111111");
        open("bindphonefragment_confirm");
        GameHarness.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong code, both the local and the server phone still hold the old number, and
        // the page stays on the new-phone step.
        assertEquals("13500135000", ConfigManager.getUserDataPhoneNumber(window));
        assertEquals("13500135000", account.mobile);
        assertTrue(find("bindphonefragment_title").isShown());
        assertEquals("绑定新手机", ((TextView) find("bindphonefragment_title")).getText().toString());
        // Retyping the real code on the same page completes the rebind.
        type("bindphonefragment_verifycode", code);
        open("bindphonefragment_confirm");
        GameHarness.waitFor(() -> "换绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15898765432", account.mobile);
        assertEquals("15898765432", ConfigManager.getUserDataPhoneNumber(window));

        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        open("floatwindow_set");
        open("setfragment_gamerechargeRL");
        // Exactly one record is expected: the order marked paid above.
        GameHarness.waitFor(() -> find("gamerechargefragment_listview") != null
                && ((ListView) find("gamerechargefragment_listview")).getAdapter() != null
                && ((ListView) find("gamerechargefragment_listview")).getAdapter().getCount() == 1);

        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        open("floatwindow_set");
        open("setfragment_authRL");
        type("authfragment_name", "赵六");
        type("authfragment_idcard", "110101199203031234");
        open("authfragment_confirm");
        GameHarness.waitFor(() -> "110101199203031234".equals(account.idNumber));

        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        open("floatwindow_set");
        open("setfragment_switchRl");
        GameHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The negative button of the switch prompt leads on to the login dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        harness.dialog(LoginDialog.class);

        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        open("floatwindow_set");
        open("setfragment_passwordRL");
        type("passwordfragment_oldpassword", "secret1");
        type("passwordfragment_newpassword", "secret2");
        type("passwordfragment_confirmpassword", "secret2");
        open("passwordfragment_confirm");
        // The server account holds the password as CommonUtil.Md5 of the text, so the check
        // compares hashes; after that the window must finish.
        GameHarness.waitFor(() -> CommonUtil.Md5("secret2").equals(account.pwd));
        GameHarness.waitFor(() -> window.isFinishing());
        assertEquals(CommonUtil.Md5("secret2"), account.pwd);
        assertTrue(window.isFinishing());
    }
}
