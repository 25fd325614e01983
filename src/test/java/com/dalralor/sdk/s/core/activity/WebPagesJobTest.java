/*
 * Checks the SDK's web pages for a logged-in user. The user-center activity receives a URL with
 * the user's token appended, and its bridge opens the bind dialog and closes the page. Customer
 * service receives a signed URL, super VIP opens a web dialog, and the pay action activity passes
 * a successful result to the game. A logout called on another thread also reaches the game.
 * Started activities are read from Robolectric's record and built by hand.
 */
package com.dalralor.sdk.s.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.m.activity.SdkCustomerServiceActivity;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web pages open with the user's parameters (customer service signed) and their JS bridge reaches the SDK;
 * customer service and super VIP open their pages; the pay action activity hands its result on; a page logs out from
 * its bridge's own thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Depth-first search through a view tree that returns the first WebView found, or null when
     * there is none. It is used to reach the WebView inside a dialog's decor view.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes the next intent Robolectric recorded as started. Each call consumes one, so calls must
     * follow the order in which the pages were opened.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void webPagesOpenSignedAndTheirBridgeReachesTheSdk() throws Exception {
        harness.startLoggedIn("webplayer", "secret1");
        String base = harness.server.getBase();

        SdkUtil.openWebActivity(harness.game, base + "/web/userCenter.html");
        Intent web = nextStarted();
        assertEquals(SdkWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The URL keeps the page path and gains a query that includes access_token with the
        // logged-in user's token.
        assertTrue(url, url.startsWith(base + "/web/userCenter.html?")
                && url.contains("access_token=" + harness.server.account("webplayer").token));
        Activity page = Robolectric.buildActivity(SdkWebActivity.class, web).setup().get();
        SdkWebDialog dialog = harness.dialog(SdkWebDialog.class);
        // The bridge is registered under the name bhWebUtils and its methods are called by
        // reflection, as a page's script would call them.
        Object bridge = shadowOf(webView(dialog.getWindow().getDecorView())).getJavascriptInterface("bhWebUtils");
        // bindVistor, spelled as in the bridge, has to open BindDialog, and enClose has to finish
        // the page's activity.
        bridge.getClass().getMethod("bindVistor").invoke(bridge);
        harness.dialog(com.dalralor.sdk.s.app.login.BindDialog.class);
        bridge.getClass().getMethod("enClose").invoke(bridge);
        GameHarness.waitFor(page::isFinishing);

        harness.press("openSdkCustomerService");
        Intent service = nextStarted();
        assertEquals(SdkCustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").startsWith(base + "/web/kefu.html?"));
        // Customer service URLs carry a sign parameter in addition to the page's query.
        assertTrue(service.getStringExtra("url").contains("sign="));
        Robolectric.buildActivity(SdkCustomerServiceActivity.class, service).setup();

        harness.press("openUserSuperVip");
        harness.dialog(SdkWebDialog.class);

        // A real-time pause comes before the pay press; the test relies on it elapsing.
        Thread.sleep(550);
        int before = harness.game.callbacks.size();
        harness.press("userPay");
        harness.dialog(PlayWebDialog.class);
        // The pay action activity is built directly with a payment type and empty JSON data. An OK
        // result with resultCode success has to reach the game as onPaySuccess and finish the
        // activity.
        Intent pay = new Intent(harness.game, SdkPayActionActivity.class)
                .putExtra("pay_type", "pay_alipay_wft").putExtra("pay_data_string", "{}");
        Activity action = Robolectric.buildActivity(SdkPayActionActivity.class, pay).setup().get();
        shadowOf(action).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onPaySuccess"));
        assertTrue(action.isFinishing());

        // A page calls its bridge on the WebView's own thread: logging out there reaches the game and closes the page.
        SdkUtil.openWebActivity(harness.game, base + "/web/userCenter.html");
        Activity logoutPage = Robolectric.buildActivity(SdkWebActivity.class, nextStarted()).setup().get();
        Object logoutBridge = shadowOf(webView(harness.dialog(SdkWebDialog.class).getWindow().getDecorView()))
                .getJavascriptInterface("bhWebUtils");
        int beforeLogout = harness.game.callbacks.size();
        // The bridge is invoked from a separate thread that is joined before the assert. The
        // logout therefore has to reach the game and close the page even when it is not called on
        // the main thread.
        Thread bridgeThread = new Thread(() -> {
            try {
                logoutBridge.getClass().getMethod("logoutSdkAccount").invoke(logoutBridge);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        assertEquals("onLogoutSuccess", harness.nextCallback(beforeLogout));
        GameHarness.waitFor(logoutPage::isFinishing);
    }
}
