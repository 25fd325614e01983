// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): its user.
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * login hands the LoginNotifier a user made up for this device (uid from the device, a token for
 * this run); a second login in the same run keeps that user. logout answers the LogoutNotifier.
 */
public class User {

    private static final User INSTANCE = new User();
    private UserInfo user;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (user == null) {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String uid = "qk" + Math.abs((device == null ? activity.getPackageName() : device).hashCode());
            user = new UserInfo(uid, UUID.randomUUID().toString().replace("-", ""));
        }
        final UserInfo current = user;
        Sdk.MAIN.post(() -> {
            if (QuickSDK.getInstance().loginNotifier != null) {
                QuickSDK.getInstance().loginNotifier.onSuccess(current);
            }
        });
    }

    public void logout(Activity activity) {
        Sdk.MAIN.post(() -> {
            if (QuickSDK.getInstance().logoutNotifier != null) {
                QuickSDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("QuickSDK", "role " + roleInfo.getGameRoleID() + " create=" + isCreate);
    }
}
