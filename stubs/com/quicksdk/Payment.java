// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): its payment, which never gets paid here.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** No pay notifier exists: the order is logged and stays unpaid. */
public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        Log.i("QuickSDK", "pay " + order.getCpOrderID() + " " + order.getAmount() + ": unpaid");
    }
}
