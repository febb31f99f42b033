// Stand-in for the JNI bridge to a native FFmpeg, which this JVM host can't load: it hands the same
// command line to Debian's ffmpeg program. args[0] is only the program name (FFmpeg's argv[0]).
package Jni;

import android.app.Activity;

import com.sysaza.slowvideo.fastvideomaker.FFmpegCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegCmd {
    private static Activity activity;

    /** The clip's duration, which the native library used for progress, isn't needed here. */
    public FFmpegCmd(float duration, Activity activity) {
        FFmpegCmd.activity = activity;
    }

    public static void exec(final String[] args, final FFmpegCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(activity);
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(Arrays.asList(args).subList(1, args.length));
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        callback.onOutput(line);
                    }
                    process.waitFor();
                } catch (Exception e) {
                    callback.onOutput(e.toString());
                }
                callback.onFinish();
            }
        }).start();
    }
}
