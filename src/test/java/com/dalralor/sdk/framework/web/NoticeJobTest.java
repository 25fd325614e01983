/*
 * Sets the init notice on the server before the SDK starts, then checks that no game callback
 * arrives while the notice is open and that onInitSuccess follows its closing. The first test uses
 * a web notice and also checks that the login notice appears after login. The second uses a
 * picture notice, which is shown as a NoticeDialog and closed by its close button.
 */
package com.dalralor.sdk.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.demo.DemoActivity;
import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.views.NoticeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The init notice, web or picture, holds init until it is closed; the login notice shows after the login. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void initAndLoginNoticesShow() throws Exception {
        // Content is set and the image is empty, so a web dialog is shown; the same reply serves
        // as both the init notice and the login notice.
        String notice = "{\"content\":\"<p>公告</p>\",\"touch_back_close\":\"1\",\"target_url\":\"\",\"image\":\"\"}";
        harness.server.set("dialogInit", notice);
        harness.server.set("login_notice", notice);
        harness.server.start();
        harness.game = Robolectric.buildActivity(DemoActivity.class).setup().get();
        SdkWebDialog initNotice = harness.dialog(SdkWebDialog.class);
        // A short wait that ends with no callbacks shows that init is held while the notice is
        // open.
        Thread.sleep(300);
        assertTrue(harness.game.callbacks.isEmpty());
        initNotice.cancel();
        // nextCallback(0) reads the very first callback of the game.
        assertEquals("onInitSuccess", harness.nextCallback(0));

        harness.server.addAccount("noticed01", "secret1", "");
        int before = harness.submitAccountLogin("noticed01", "secret1");
        assertTrue(harness.nextCallback(before).startsWith("onLoginSuccess"));
        // The login notice appears only after onLoginSuccess, so it is polled.
        GameHarness.waitFor(() -> GameHarness.showing(SdkWebDialog.class));
    }

    @Test
    public void closingThePictureNoticeLetsInitGoOn() throws Exception {
        // Content is empty and an image is set, so the picture dialog is shown instead of the web
        // one.
        harness.server.set("dialogInit", "{\"content\":\"\",\"touch_back_close\":\"1\",\"target_url\":\"\","
                + "\"image\":\"http://img.sdk-host.example/img/notice.png\"}");
        harness.launch();
        NoticeDialog picture = harness.dialog(NoticeDialog.class);
        Thread.sleep(300);
        assertTrue(harness.game.callbacks.isEmpty());
        // Clicking the close button found by its resource name is what lets init finish.
        harness.click(picture, "dalralor_initdialog_close");
        assertEquals("onInitSuccess", harness.nextCallback(0));
    }
}
