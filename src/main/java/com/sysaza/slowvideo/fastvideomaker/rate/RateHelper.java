package com.sysaza.slowvideo.fastvideomaker.rate;

import android.content.Context;
import android.preference.PreferenceManager;

public class RateHelper {
    public static boolean shown;

    /**
     * Reads key from the app's default SharedPreferences; false when it is unset.
     */
    public static boolean getBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
