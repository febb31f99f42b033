package com.sysaza.slowvideo.fastvideomaker;

import android.content.Context;

/**
 * What Jni.FFmpegCmd.exec reports while FFmpeg runs: onStart with the activity, each line that
 * FFmpeg prints, and onFinish when it ends. The calls come from a background thread.
 */
public interface FFmpegCallback {
    void onStart(Context context);

    void onOutput(String result);

    void onFinish();
}
