/*
 * Sets an app_active reply with state "1" before the SDK starts, then logs in an account that has
 * not been activated, so the ActivationDialog appears. A code the server refuses makes the tip
 * text show; back is then pressed, and the test checks that the dialog stays and that the game
 * gets no callback.
 */
package com.dalralor.sdk.m.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.views.ActivationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A login reply whose app_active state is "1" runs the activation check; an account that is
 * not active gets the ActivationDialog, which holds the login while the server refuses the code.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void activationDialogRefusesAWrongCode() throws Exception {
        // The reply must be set before start, so the login reply carries it when the account logs
        // in.
        harness.server.set("app_active", "{\"state\":\"1\",\"code_id\":\"c1\",\"target_url\":\"\",\"a_qq_group_key\":\"\"}");
        harness.start();
        harness.server.addAccount("gated01", "secret1", "");
        // before is the count taken before login, so it also covers any onLoginSuccess the held
        // login would have sent.
        int before = harness.submitAccountLogin("gated01", "secret1");
        ActivationDialog activation = harness.dialog(ActivationDialog.class);

        harness.type(activation, "activation_edittext_input", "ABCD-1234");
        harness.click(activation, "aiyoures_activation_entergame");
        TextView tips = (TextView) harness.view(activation, "activation_text_tips");
        // The tip stays hidden until the server's answer arrives, so its visibility is polled.
        GameHarness.waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("激活码无效", tips.getText().toString());
        // Back does not close the dialog, so the login stays held.
        activation.onBackPressed();
        assertTrue(activation.isShowing());
        assertEquals(before, harness.game.callbacks.size());
    }
}
