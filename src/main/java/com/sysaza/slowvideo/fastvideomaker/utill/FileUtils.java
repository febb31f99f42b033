/*
 * Picks an output path in the "Slow Fast Video Maker" folder on external storage that does not
 * collide with a file already there.
 */
package com.sysaza.slowvideo.fastvideomaker.utill;

import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    static class NameFilter implements FilenameFilter {
        private final String baseName;

        NameFilter(String baseName) {
            this.baseName = baseName;
        }

        @Override
        public boolean accept(File dir, String name) {
            // Accepts names that start with baseName up to its last dot and end with its
            // extension, so "Slow Fast clip.mp4" matches "Slow Fast clip0.mp4"; baseName must
            // contain a dot.
            return name != null && name.startsWith(this.baseName.substring(0, this.baseName.lastIndexOf("."))) && name.endsWith(this.baseName.substring(this.baseName.lastIndexOf(".")));
        }
    }

     /**
      * Only the last path segment of name is used, and it must contain a dot, because substring(0,
      * -1) throws when there is none.
      */
     public static String createUniqueOutputPath(String name) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Slow Fast Video Maker");
        if (!folder.exists()) {
            folder.mkdir();
        }
        name = new File(name).getAbsoluteFile().getName();
        // The listing is filtered by NameFilter so it holds only the earlier outputs built from
        // the same base name and extension.
        List<String> fileNames = Arrays.asList(new File(Environment.getExternalStorageDirectory() + "/Slow Fast Video Maker").getAbsoluteFile().list(new NameFilter("Slow Fast " + name)));
        int index = 0;
        // The first candidate has suffix 0; for "/x/clip.mp4" it is "Slow Fast clip0.mp4".
        String fileName = new StringBuilder()
                .append("Slow Fast ")
                .append(name.substring(0, name.lastIndexOf("."))).append(String.format("%d", index))
                .append(name.substring(name.lastIndexOf("."))).toString();

        // Each pass that finds the candidate in the listing rebuilds it with the current index
        // before incrementing, so the numeric suffix grows until no listed name matches.
        while (true) {
            if (!fileNames.contains(fileName)) {
                break;
            }
            fileName = new StringBuilder()
                    .append("Slow Fast ")
                    .append(name.substring(0, name.lastIndexOf("."))).append(String.format("%d", index))
                    .append(name.substring(name.lastIndexOf("."))).toString();
            index++;


        }
        return new File(Environment.getExternalStorageDirectory() + "/Slow Fast Video Maker"
                , fileName).getAbsolutePath();
    }

}
