// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): its lifecycle, init and exit.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** init answers the InitNotifier and exit the ExitNotifier, on the main thread. */
public class Sdk {

    private static final Sdk INSTANCE = new Sdk();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /**
     * init always reports success and ignores its arguments in this stub, unlike QuickSDK, which
     * initializes the channel and can call onFailed.
     */
    public void init(Activity activity, String productCode, String productKey) {
        Log.i("QuickSDK", "init " + productCode);
        MAIN.post(() -> {
            if (QuickSDK.getInstance().initNotifier == null) {
                return;
            }
            QuickSDK.getInstance().initNotifier.onSuccess();
        });
    }

    public void exit(Activity activity) {
        MAIN.post(() -> {
            if (QuickSDK.getInstance().exitNotifier != null) {
                QuickSDK.getInstance().exitNotifier.onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) {
        Log.i("QuickSDK", "onCreate");
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
