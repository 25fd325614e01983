// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): its splash screen.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/** Shows a screen in getBackgroundColor(), then calls onSplashStop(). */
public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        view.postDelayed(this::onSplashStop, 1000);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
