/*
 * Builds fixed folders under external storage and creates the hidden temp folders when the class
 * first loads; it also builds the ffmpeg path inside the app's private files folder.
 */
package com.sysaza.slowvideo.fastvideomaker.g.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {
    public static File externalStorageDir = Environment.getExternalStorageDirectory();
    public static File appDir = new File(externalStorageDir, "Video Editor");
    public static final File tempDir = new File(appDir, ".temp");
    public static final File tempVideoDir = new File(tempDir, ".temp_vid");

    static {
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
    }

    /**
     * This only builds the path; it does not check that a file exists there.
     */
    public static String getFfmpegPath(Context context) {
        return getInternalFilesDir(context).getAbsolutePath() + File.separator + "ffmpeg";
    }

    static File getInternalFilesDir(Context context) {
        return context.getFilesDir();
    }
}
