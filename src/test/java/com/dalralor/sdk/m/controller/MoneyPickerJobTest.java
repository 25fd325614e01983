/*
 * order builds a complete pay map whose money is "0", so userPay shows MoneySelectDialog to ask
 * for an amount instead of paying at once. The test cancels the picker once and expects
 * pay_cancel. It then pays again, enters 30 and confirms, which opens the web pay dialog and
 * places an order whose amount is the one entered.
 */
package com.dalralor.sdk.m.controller;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.m.DalralorMsdk;
import com.dalralor.sdk.m.views.MoneySelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** Money "0" asks for an amount; cancel gives pay_cancel, an amount pays as usual. */
@RunWith(RobolectricTestRunner.class)
public class MoneyPickerJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    private HashMap<String, String> order() {
        HashMap<String, String> order = new HashMap<>();
        // "0" is the value that makes the picker ask the player for an amount; every other field
        // is filled so that only the amount is missing.
        order.put("money", "0");
        order.put("order_no", "game-free-amount");
        order.put("order_name", "自选金额");
        order.put("role_id", "r1");
        order.put("role_name", "勇者");
        order.put("role_level", "1");
        order.put("server_id", "1");
        order.put("server_name", "一区");
        return order;
    }

    @Test
    public void pickedAmountPaysAndCancelIsReported() throws Exception {
        harness.startLoggedIn("moneyplayer", "secret1");
        int before = harness.game.callbacks.size();
        DalralorMsdk.getInstance(harness.game).userPay(harness.game, order());
        // Cancelling the picker is reported to the game as pay_cancel.
        harness.dialog(MoneySelectDialog.class).cancel();
        assertEquals("onPayFail pay_cancel", harness.nextCallback(before));

        // A pause before the second pay, as between the pay calls in the other tests.
        Thread.sleep(550);
        DalralorMsdk.getInstance(harness.game).userPay(harness.game, order());
        MoneySelectDialog picker = harness.dialog(MoneySelectDialog.class);
        ((EditText) harness.view(picker, "money")).setText("30");
        harness.click(picker, "confirm");
        // The web pay dialog appearing shows that confirm went on to pay as usual.
        harness.dialog(PlayWebDialog.class);
        GameHarness.waitFor(() -> !harness.server.orders.isEmpty());
        // The server receives the entered amount, 30, as amt, not the order's 0.
        assertEquals("30", harness.server.orders.values().iterator().next().get("amt"));
    }
}
