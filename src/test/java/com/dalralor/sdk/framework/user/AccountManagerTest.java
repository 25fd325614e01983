/*
 * Adds sub and main accounts through AccountManager, then reads them back and deletes them by
 * name. The test shows that adding a name already stored replaces its password instead of adding a
 * second entry, that sub and main accounts are kept in separate lists, and that delAccount removes
 * a name from whichever list holds it.
 */
package com.dalralor.sdk.framework.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The stored accounts that the login dialog offers. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static UserInfoBean account(String name, String pwd) {
        // Builds a bean with only a name and a password, which is all the stored lists are checked
        // for here.
        UserInfoBean user = new UserInfoBean();
        user.setUname(name);
        user.setPwd(pwd);
        return user;
    }

    @Test
    public void keepsOneEntryPerNameUpdatesPasswordAndDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager accounts = new AccountManager(context);
        accounts.addSubAccounts(context, account("alice01", "pw1"));
        accounts.addSubAccounts(context, account("bobby02", "pw2"));
        // Adding alice01 again keeps the sub list at two entries and replaces pw1 with pw3.
        accounts.addSubAccounts(context, account("alice01", "pw3"));
        accounts.addMainAccounts(context, account("13800000000", "pw4"));

        List<UserInfoBean> sub = accounts.getSubAccounts(context);
        assertEquals(2, sub.size());
        // alice01 is read first after the update, with the newer password.
        assertEquals("alice01", sub.get(0).getUname());
        assertEquals("pw3", sub.get(0).getPwd());
        assertEquals(1, accounts.getMainAccounts(context).size());

        accounts.delAccount(context, "alice01");
        // Deleting the main account's name empties the main list, so delAccount reaches main
        // accounts too.
        accounts.delAccount(context, "13800000000");
        sub = accounts.getSubAccounts(context);
        assertEquals(1, sub.size());
        assertEquals("bobby02", sub.get(0).getUname());
        assertEquals(0, accounts.getMainAccounts(context).size());
    }
}
