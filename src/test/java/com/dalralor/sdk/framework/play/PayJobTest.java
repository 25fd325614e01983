package com.dalralor.sdk.framework.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.m.DalralorMsdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** J12: pay creates an unpaid order and opens the pay page; closing cancels, the page's success call pays. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    private SdkWebJsInterface payPage() throws Exception {
        PlayWebDialog dialog = harness.dialog(PlayWebDialog.class);
        WebView web = (WebView) dialog.findViewById(harness.id("content"));
        return (SdkWebJsInterface) shadowOf(web).getJavascriptInterface("bhWebUtils");
    }

    @Test
    public void payOpensThePageAndReportsItsResult() throws Exception {
        harness.startLoggedIn("payer01", "secret1");

        int before = harness.game.callbacks.size();
        HashMap<String, String> incomplete = new HashMap<>();
        incomplete.put("money", "6");
        DalralorMsdk.getInstance(harness.game).userPay(harness.game, incomplete);
        assertEquals("onPayFail 支付参数为空", harness.nextCallback(before));
        assertTrue(harness.server.orders.isEmpty());

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("userPay");
        payPage().payClose();
        assertEquals("onPayFail pay_cancel", harness.nextCallback(before));
        Map<String, String> order = harness.server.orders.values().iterator().next();
        assertEquals("0", order.get("paid"));
        assertEquals("60钻石", order.get("goods_name"));

        Thread.sleep(550);
        before = harness.game.callbacks.size();
        harness.press("userPay");
        payPage().paySuccess();
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onPaySuccess"));
        assertTrue(result, result.contains("moid=game"));
    }
}
