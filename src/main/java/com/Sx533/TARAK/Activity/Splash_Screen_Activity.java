package com.Sx533.TARAK.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fakecall.core.base.ads.IntentLauncher;

/**
 * Launcher screen: runs the start-up steps, opens MainActivity and finishes.
 */
public class Splash_Screen_Activity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepare(this);
        begin(this);
        new IntentLauncher(this).launch(new Intent(this, MainActivity.class));
        finish();
    }

    // prepare and begin are the ad network's start-up steps; that network is not part of this build.
    public void prepare(Activity activity) {
    }

    public void begin(Activity activity) {
    }
}
