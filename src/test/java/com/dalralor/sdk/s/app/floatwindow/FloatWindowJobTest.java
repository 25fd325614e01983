/*
 * Logs a player in, builds FloatWindowPortActivity and walks its pages in order. These are the
 * news list, the notice, strategy, gift, coupon and web tabs, customer service with a keyword
 * search, the wallet with a recharge, the circle page and settings. Each page is checked by
 * polling for a list count or a shown view. Actions are checked on the server: a claimed gift, an
 * unpaid recharge order of 30, and the account uid in settings.
 */
package com.dalralor.sdk.s.app.floatwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.demo.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The float window's pages each load from the server and show their items. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowJobTest {

    private final GameHarness harness = new GameHarness();
    /**
     * Set in the test before find() is used; find() reads it for every lookup.
     */
    private Activity window;

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Turns a name into an id through harness.id and looks it up in the window; the result is null
     * until that page is inflated.
     */
    private View find(String id) {
        return window.findViewById(harness.id(id));
    }

    /**
     * Polls until the list exists, has an adapter and holds exactly count items; any of the three
     * can be missing while a page loads, so all of them are checked.
     */
    private void waitForItems(String listId, int count) throws InterruptedException {
        GameHarness.waitFor(() -> find(listId) != null && ((ListView) find(listId)).getAdapter() != null
                && ((ListView) find(listId)).getAdapter().getCount() == count);
    }

    /**
     * Tabs are children of the first child of horizontal_listview. Clicking a tab's image switches
     * the page, and the short sleep gives the switch time before the next wait.
     */
    private void tab(int position) throws InterruptedException {
        ViewGroup row = (ViewGroup) ((ViewGroup) find("horizontal_listview")).getChildAt(0);
        row.getChildAt(position).findViewById(harness.id("horizontalList_image")).performClick();
        Thread.sleep(50);
    }

    @Test
    public void pagesLoadTheirItems() throws Exception {
        harness.startLoggedIn("windowplayer", "secret1");
        window = Robolectric.buildActivity(FloatWindowPortActivity.class).setup().get();
        GameHarness.waitFor(() -> ((TextView) find("floatwindow_username")).getText().toString().contains("windowplayer"));
        waitForItems("newsfragment_list", 3);

        tab(0);
        waitForItems("noticefragment_list", 3);
        tab(1);
        waitForItems("strategyfragment_list", 3);
        tab(2);
        waitForItems("giftfragment_giftlist", 3);
        ListView gifts = (ListView) find("giftfragment_giftlist");
        // getView builds a fresh row from the adapter, and clicking its button must make the
        // server record gift 1 for the account.
        gifts.getAdapter().getView(0, null, gifts).findViewById(harness.id("giftlist_bt")).performClick();
        GameHarness.waitFor(() -> harness.server.account("windowplayer").gifts().contains(1));
        tab(3);
        waitForItems("couponfragment_couponlist", 2);
        ListView coupons = (ListView) find("couponfragment_couponlist");
        coupons.getAdapter().getView(0, null, coupons).findViewById(harness.id("couopnlist_bt")).performClick();
        // Coupon success shows only as a toast, so the toast text is what the test checks.
        GameHarness.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        tab(4);
        GameHarness.waitFor(() -> find("webfragment_web") != null && find("webfragment_web").isShown());

        find("floatwindow_services").performClick();
        // Customer service first shows its question list; its first entry confirms the page has
        // loaded before the search starts.
        GameHarness.waitFor(() -> find("firstquestion_text") != null
                && "如何找回密码".equals(((TextView) find("firstquestion_text")).getText().toString()));
        // Typing a keyword searches after a short pause; the list shows the feedback entry, then the match.
        ((TextView) find("customerfragment_searchedit")).setText("实名");
        waitForItems("customerfragemnt_search_list", 2);
        ListView found = (ListView) find("customerfragemnt_search_list");
        assertEquals("如何实名认证", ((TextView) found.getAdapter().getView(1, null, found)
                .findViewById(harness.id("customerlist_title"))).getText().toString());

        find("floatwindow_wallet").performClick();
        GameHarness.waitFor(() -> find("walletfragment_balance") != null
                && ((TextView) find("walletfragment_balance")).getText().toString().contains("100"));
        // A wallet recharge is an unpaid order of the account.
        find("walletfragment_thirty").performClick();
        waitForItems("walletfragment_payway", 2);
        ListView payWays = (ListView) find("walletfragment_payway");
        payWays.getAdapter().getView(0, null, payWays).performClick();
        find("walletfragment_confirm").performClick();
        GameHarness.waitFor(() -> harness.server.orders.values().stream().anyMatch(o -> "recharge".equals(o.get("kind"))));
        Map<String, String> recharge = harness.server.orders.values().iterator().next();
        assertEquals("30", recharge.get("amt"));
        assertEquals("0", recharge.get("paid"));

        find("floatwindow_circle").performClick();
        GameHarness.waitFor(() -> find("circlefragment_tips_image") != null && find("circlefragment_tips_image").isShown());

        find("floatwindow_set").performClick();
        GameHarness.waitFor(() -> find("setfragment_userid") != null
                && ((TextView) find("setfragment_userid")).getText().toString().contains(harness.server.account("windowplayer").uid));
    }
}
