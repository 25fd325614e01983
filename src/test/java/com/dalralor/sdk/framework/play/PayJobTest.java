/*
 * Walks the pay flow in one test, with each step depending on the state the previous one left: pay
 * before login, login, pay with incomplete parameters, pay and close the page, then pay and
 * succeed. Each step takes the callback count before it acts, so nextCallback reads only the new
 * callback. The 550 ms pauses separate the pay calls that follow one another.
 */
package com.dalralor.sdk.framework.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.DalralorMsdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** Pay before login fails once; pay creates an unpaid order and opens the pay page; closing cancels, the page's success call pays. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void payOpensThePageAndReportsItsResult() throws Exception {
        harness.start();
        int before = harness.game.callbacks.size();
        harness.press("userPay");
        assertEquals("onPayFail 请先登录", harness.nextCallback(before));
        // After a second, the count is still one above before, so the not-logged-in failure is
        // reported once and no order is made.
        Thread.sleep(1000);
        assertEquals(before + 1, harness.game.callbacks.size());
        assertTrue(harness.server.orders.isEmpty());

        harness.server.addAccount("payer01", "secret1", "");
        before = harness.submitAccountLogin("payer01", "secret1");
        assertTrue(harness.nextCallback(before).startsWith("onLoginSuccess"));
        Thread.sleep(550);

        before = harness.game.callbacks.size();
        HashMap<String, String> incomplete = new HashMap<>();
        // Only money is given, so the pay is refused with 支付参数为空 and no order reaches the server.
        incomplete.put("money", "6");
        DalralorMsdk.getInstance(harness.game).userPay(harness.game, incomplete);
        assertEquals("onPayFail 支付参数为空", harness.nextCallback(before));
        assertTrue(harness.server.orders.isEmpty());

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("userPay");
        // Closing the page gives pay_cancel, but the order stays on the server with paid set to
        // "0".
        harness.payPage().payClose();
        assertEquals("onPayFail pay_cancel", harness.nextCallback(before));
        Map<String, String> order = harness.server.orders.values().iterator().next();
        assertEquals("0", order.get("paid"));
        // The goods name comes from the demo's pay button, which is the only source of orders so
        // far.
        assertEquals("60钻石", order.get("goods_name"));

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("userPay");
        harness.payPage().paySuccess();
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onPaySuccess"));
        // The success result carries a moid value that starts with game.
        assertTrue(result, result.contains("moid=game"));
    }
}
