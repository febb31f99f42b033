/*
 * Shows the splash layout for three seconds, then opens SkipPage and finishes itself unless back
 * is pressed first.
 */
package com.sysaza.slowvideo.fastvideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.sysaza.slowvideo.fastvideomaker.Ad.SkipPage;

public class SplashActivity extends AppCompatActivity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Both are kept as fields so onBackPressed can cancel the pending launch.
     */
    Handler h;
    Runnable r;

    @Override
    public void onBackPressed() {
        // Removing the callback stops SkipPage from opening after the user has already left the
        // splash.
        h.removeCallbacks(r);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        h = new Handler();
        r = new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                startActivity(new Intent(SplashActivity.this, SkipPage.class));
                // close this activity
                finish();
            }
        };
        h.postDelayed(r, SPLASH_TIME_OUT);
    }
}
