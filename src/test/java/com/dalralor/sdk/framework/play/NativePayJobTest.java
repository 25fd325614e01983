/*
 * Drives the native pay dialog through GameHarness. openNativePay turns on the server's
 * cut_native_pay switch, logs in and presses the pay button, then returns the dialog. ways waits
 * until the pay-way list has rows, and payWith selects a row and confirms. payWith returns the
 * callback count taken just before confirm, so nextCallback reads only what confirm caused. The
 * tests cover cancel, the web way paying and closing, the coin way, and the layout on a narrow
 * portrait screen; each test gets its own harness, stopped in stop.
 */
package com.dalralor.sdk.framework.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** When the order reply asks for it, the native pay dialog lists the pay ways and the claimed coupons and pays through the chosen way. */
@RunWith(RobolectricTestRunner.class)
public class NativePayJobTest {

    /**
     * JUnit makes a new instance for every test method, so each test gets its own harness with its
     * own server and game.
     */
    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        // Stops the harness after every test, so no server or game is left running into the next
        // one.
        harness.stop();
    }

    private PlayNativeDialog openNativePay() throws Exception {
        // The switch must be set before the pay button is pressed, because the order reply that
        // asks for the native dialog is produced then.
        harness.server.set("cut_native_pay", "1");
        harness.startLoggedIn("nativepayer", "secret1");
        harness.press("userPay");
        return harness.dialog(PlayNativeDialog.class);
    }

    private ListView list(PlayNativeDialog dialog) {
        return (ListView) harness.view(dialog, "aiyoures_play_playMethodList");
    }

    private ListAdapter ways(PlayNativeDialog dialog) throws InterruptedException {
        ListView list = list(dialog);
        // The list fills only after the dialog shows, so rows read before this wait would not
        // exist yet.
        GameHarness.waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        return list.getAdapter();
    }

    private String text(View row, String id) {
        // The id is looked up from its resource name at run time, so the view can be found inside
        // a row view that the adapter builds.
        return ((TextView) row.findViewById(harness.id(id))).getText().toString();
    }

    /** Chooses the way in that row of the list and confirms; returns the callbacks before the confirm. */
    private int payWith(PlayNativeDialog dialog, View row) throws InterruptedException {
        row.findViewById(harness.id("aiyoures_play_itemRl")).performClick();
        // The count is taken after the row click and before confirm, so the caller reads the first
        // callback that follows the confirm.
        int before = harness.game.callbacks.size();
        harness.click(dialog, "aiyoures_play_playViewConfirm");
        return before;
    }

    @Test
    public void cancelGivesPayCancel() throws Exception {
        PlayNativeDialog dialog = openNativePay();
        // Waits for the pay ways to load before opening the coupon view, so the dialog is fully
        // filled when the coupon text is checked.
        ways(dialog);
        // The account has claimed no coupon, so none is offered.
        harness.click(dialog, "aiyoures_play_couponViewRl");
        TextView coupons = (TextView) harness.view(dialog, "aiyoures_coupon_description");
        // The coupon text arrives after the click, so it is polled rather than read at once.
        GameHarness.waitFor(() -> "暂无可用优惠券".contentEquals(coupons.getText()));
        harness.click(dialog, "aiyoures_coupon_cancel");
        int before = harness.game.callbacks.size();
        harness.click(dialog, "aiyoures_play_playViewCancel");
        assertEquals("onPayFail pay_cancel", harness.nextCallback(before));
        // Cancelling does not undo the order: the server holds it even though the game got
        // pay_cancel.
        assertTrue(!harness.server.orders.isEmpty());
    }

    @Test
    public void webWayAsksTheServerForItsResult() throws Exception {
        PlayNativeDialog dialog = openNativePay();
        ListAdapter ways = ways(dialog);
        // Row 0 is the web way; getView builds a fresh row view with the list as its parent.
        View web = ways.getView(0, null, list(dialog));
        assertEquals("支付宝", text(web, "aiyoures_play_itemText"));
        // The web way shows no balance; only the coin row in the test below shows one.
        assertEquals(View.GONE, web.findViewById(harness.id("aiyoures_play_itemUbalance")).getVisibility());
        int before = payWith(dialog, web);
        // The page reporting success is not enough: the result follows the server's unpaid order,
        // so the game gets an onPayFail.
        harness.payPage().paySuccess();
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onPayFail"));
        // The chosen way is reported to the server as playSelect:1.
        assertTrue(harness.server.reports.contains("playSelect:1"));
    }

    @Test
    public void closedWebPageGivesPayCancel() throws Exception {
        PlayNativeDialog dialog = openNativePay();
        int before = payWith(dialog, ways(dialog).getView(0, null, list(dialog)));
        harness.payPage().payClose();
        assertEquals("onPayFail pay_cancel", harness.nextCallback(before));
        // Closing the pay page also dismisses the native dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void coinWayShowsTheBalanceAndStaysUnpaid() throws Exception {
        PlayNativeDialog dialog = openNativePay();
        // Row 1 is the platform coin way.
        View coin = ways(dialog).getView(1, null, list(dialog));
        assertEquals("平台币", text(coin, "aiyoures_play_itemText"));
        assertEquals("余额：100", text(coin, "aiyoures_play_itemUbalance"));
        int before = payWith(dialog, coin);
        String result = harness.nextCallback(before);
        assertTrue(result, result.startsWith("onPayFail") && result.contains("订单未支付"));
        // The account still holds 100 after confirming, matching the unpaid result above.
        assertEquals(100, harness.server.account("nativepayer").balance);
    }

    private void assertFullWidthShown(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        // Equal widths mean no part of the view is cut horizontally by the window.
        assertEquals(view.getWidth(), shown.width());
    }

    /** The content is sized to the whole screen width in portrait, so the window frame must not cut its right edge. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-port")
    public void phoneScreenShowsTheDialogWhole() throws Exception {
        PlayNativeDialog dialog = openNativePay();
        ListView list = list(dialog);
        ways(dialog);
        // getChildAt returns only rows already laid out, so the test waits until both rows are
        // children.
        GameHarness.waitFor(() -> list.getChildCount() == 2);
        for (int row = 0; row < 2; row++) {
            // Each row's clicked image must be shown at its full width, as must the coupon image
            // and both buttons below.
            assertFullWidthShown(list.getChildAt(row).findViewById(harness.id("aiyoures_play_itemClickedImage")));
        }
        assertFullWidthShown(harness.view(dialog, "aiyoures_play_couponImage"));
        assertFullWidthShown(harness.view(dialog, "aiyoures_play_playViewCancel"));
        assertFullWidthShown(harness.view(dialog, "aiyoures_play_playViewConfirm"));
    }
}
