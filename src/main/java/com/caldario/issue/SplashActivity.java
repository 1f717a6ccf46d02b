/*
 * Fills the screen with the shared splash image, then after SPLASH_MILLIS starts the game activity
 * and finishes itself, so back does not return here.
 */
package com.caldario.issue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.caldario.u3d.Spatter;

/**
 * Shown once after the first agreement, then hands over to the game.
 */
public class SplashActivity extends Activity {
    static final long SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Spatter.newSplashView(this));

        // The delay is posted on the main looper, so the hand-over runs on the UI thread once 1500
        // ms have passed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, CaldaRioPlayerActivity.class));
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
