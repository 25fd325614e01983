/*
 * Presses the demo's five role buttons and waits until a report for each action name has reached
 * the server. It then calls roleCreate with a role that has no create time and expects a toast
 * saying the time must not be empty. A count of all role reports then pins the total.
 */
package com.dalralor.sdk.m.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalralor.sdk.demo.GameHarness;
import com.dalralor.sdk.m.DalralorMsdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The role reports reach the server with their action names; a role without create time is refused with a toast. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportJobTest {

    private final GameHarness harness = new GameHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        harness.startLoggedIn("roleplayer", "secret1");
        harness.press("creatRoleBtn");
        harness.press("submitDataBtn");
        harness.press("updateDataBtn");
        harness.press("upgradeDataBtn");
        harness.press("serverSelect");
        // serverSeclet is matched exactly as the server records it; the reports accumulate, so the
        // order they arrive in does not matter.
        for (String action : new String[]{"roleCreate", "enterGame", "roleUplevel", "changeName", "serverSeclet"}) {
            GameHarness.waitFor(() -> harness.server.reports.contains("role:" + action));
        }

        HashMap<String, String> noTime = new HashMap<>();
        noTime.put("role_id", "r1");
        noTime.put("role_name", "无名");
        // The map has no create-time entry, which is what triggers the refusal.
        DalralorMsdk.getInstance(harness.game).roleCreate(noTime);
        GameHarness.waitFor(() -> "角色创建时间不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(harness.server.reports.contains("role:roleCreate"));
        // Counts every report that starts with role:, duplicates included, so one more report of
        // any role action would change the total.
        assertEquals(6, harness.server.reports.stream().filter(r -> r.startsWith("role:")).count());
    }
}
