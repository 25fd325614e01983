// Stand-in for the host game's main Activity (the game is not rebuilt): keeps itself for ScreenAdaptation and logs what it is sent.
package com.tornelix.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private static MainActivity instance;

    /** Every line logged through Log, so that a run can read it. */
    public static final List<String> logLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(new View(this));
        ScreenAdaptation.StartScreenAdapation(this);
    }

    public static MainActivity getInstance() {
        return instance;
    }

    public View getView() {
        return getWindow().getDecorView();
    }

    public static void Log(String message) {
        logLines.add(message);
        android.util.Log.i("MainActivity", message);
    }
}
