package com.sysaza.slowvideo.fastvideomaker.Ad;

import android.app.Activity;

import java.util.Random;

public class AdHelper {
    private static final Random random = new Random();

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Where an interstitial ad would show. No ad network is served in this build, so this is a
     * stand-in that shows none.
     */
    public static void showAd(Activity activity) {
    }

    /**
     * Where a pending interstitial ad would show: a stand-in that shows none, as showAd.
     */
    public static void showPendingAd() {
    }
}
