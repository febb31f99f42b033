/*
 * Robolectric tests of the editor on a real 4 s clip made by the ffmpeg program, so ffmpeg and
 * ffprobe must be on the PATH. Each test opens the editor on the clip and runs the VideoView's
 * prepare step by hand. The tests check the time labels, the range drag and the stop at the range
 * end, the preview's aspect ratio and the speed lists. They also check the exit dialog with and
 * without a promoted app, and that each create writes a new, silent, sped-up file without
 * overwriting the last.
 */
package com.sysaza.slowvideo.fastvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.sysaza.slowvideo.fastvideomaker.Ad.AppPage;
import com.sysaza.slowvideo.fastvideomaker.Ad.SkipPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {
    private File clip;
    private VideoCropActivity activity;

    /** A 4 s clip with sound, made by ffmpeg's lavfi sources in the external storage. */
    static File makeClip() throws Exception {
        // With -y each call overwrites clip.mp4, so every test starts from the same file.
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // 160x120 at 10 fps with a sine tone; -shortest ends at the shorter input, both 4 s here.
        // Any exit code other than 0 fails the test before the editor opens.
        assertEquals(0, run("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10",
                "-f", "lavfi", "-i", "sine=duration=4", "-shortest", clip.getPath()).waitFor());
        return clip;
    }

    static Process run(String... command) throws Exception {
        // stderr is merged into stdout, so one stream carries all of the program's output.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    @Before
    public void openEditor() throws Exception {
        clip = makeClip();
        // The editor is set up first so its VideoView and listener exist before the prepared
        // player is handed to it.
        activity = Robolectric.buildActivity(VideoCropActivity.class, new Intent().putExtra("videofilename", clip.getPath())).setup().get();
        // Android's part: the VideoView's player, prepared on the clip, knows its duration and size.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Width and height are overridden to the clip's 160x120 so the editor can size the preview
        // from the player.
        MediaPlayer player = new MediaPlayer() {
            public int getVideoWidth() {
                return 160;
            }

            public int getVideoHeight() {
                return 120;
            }
        };
        player.setDataSource(clip.getPath());
        player.prepare();
        // Calling the VideoView's stored OnPreparedListener directly runs the editor's prepare
        // handling with this player and its 4000 ms duration.
        shadowOf(videoView()).getOnPreparedListener().onPrepared(player);
    }

    @After
    public void clearPages() {
        // SkipPage.pages is static and outlives each test, so a page one test adds is removed
        // before the next.
        SkipPage.pages.clear();
    }

    private VideoView videoView() {
        return activity.findViewById(R.id.videoview);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void touch(View view, int action, float x) {
        // Every event sits on the view's vertical centre; only x varies.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    /**
     * One down, one move and one up: the bar sees a single jump to toX.
     */
    static void drag(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        touch(view, MotionEvent.ACTION_MOVE, toX);
        touch(view, MotionEvent.ACTION_UP, toX);
    }

    @Test
    public void editorShowsTheClipAndPlaysTheSelectedRange() {
        assertEquals("clip.mp4", text(R.id.tv_filename));
        // The labels show the range ends as mm:ss: 0 ms and 4000 ms.
        assertEquals("00:00", text(R.id.left_pointer));
        assertEquals("00:04", text(R.id.right_pointer));

        VideoSliceSeekBarH bar = activity.findViewById(R.id.seek_bar);
        // Starting at a quarter of the height hits x of progress 0, since the thumb radius is
        // height / 4, so the left thumb is picked; the middle maps to about 2000 of 4000 ms, shown
        // as 00:02.
        drag(bar, bar.getHeight() / 4f, bar.getWidth() / 2f);
        assertEquals("00:02", text(R.id.left_pointer));
        // Moving the left thumb must seek the video to the new start.
        assertEquals(bar.getLeftProgress(), videoView().getCurrentPosition());

        activity.findViewById(R.id.buttonply).performClick();
        // Idling runs the play steps posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videoView().isPlaying());
        assertEquals(bar.getLeftProgress(), videoView().getCurrentPosition());
        // A jump to the right end, then 50 ms of looper time, lets the editor notice the range's
        // end and stop.
        videoView().seekTo(bar.getRightProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(videoView().isPlaying());
    }

    @Test
    public void previewKeepsTheClipsShape() {
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = videoView();
        assertTrue(video.getWidth() > 0);
        // 160 / 120 = 1.333; the preview must keep this ratio within 0.02.
        assertEquals(160f / 120, (float) video.getWidth() / video.getHeight(), 0.02f);
    }

    @Test
    public void slowAndFastShowTheirSpeedLists() {
        Spinner speeds = activity.findViewById(R.id.video_speed_spinner);
        activity.findViewById(R.id.slow_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutDropDown).getVisibility());
        // Slow lists fractions and fast lists multiples: item 0 is 1/2x or 2x and item 8 is 1/10x
        // or 10x.
        assertEquals("1/2x", speeds.getAdapter().getItem(0).toString());
        assertEquals("1/10x", speeds.getAdapter().getItem(8).toString());
        activity.findViewById(R.id.fast_btn).performClick();
        assertEquals("2x", speeds.getAdapter().getItem(0).toString());
        assertEquals("10x", speeds.getAdapter().getItem(8).toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no promoted app in SkipPage.pages, the dialog's card is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.dAdLayout).getVisibility());
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogShowsAPromotedApp() {
        // One added page makes the dialog show its card with that app's title.
        SkipPage.pages.add(new AppPage("Other App", "About it", "Install", "http://localhost/icon.png", "com.example.other"));
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dAdLayout).getVisibility());
        assertEquals("Other App", ((TextView) dialog.findViewById(R.id.dAppTitle)).getText().toString());
    }

    /** Selects 1 s to 3 s at 2x, presses create and waits for the share screen. */
    private String makeVideo() throws Exception {
        VideoSliceSeekBarH bar = activity.findViewById(R.id.seek_bar);
        // Set through the bar's setters, which also notify the editor's listener.
        bar.setLeftProgress(1000);
        bar.setRightProgress(3000);
        activity.findViewById(R.id.fast_btn).performClick();
        ((Spinner) activity.findViewById(R.id.video_speed_spinner)).setSelection(0);
        activity.findViewById(R.id.btn_createvideo).performClick();
        // Polls up to 600 times with 50 ms sleeps, about 30 s, idling the main looper each round
        // so that results posted back from the encoding are handled.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
                return started.getStringExtra("VideoPath");
            }
            Thread.sleep(50);
        }
        fail("ShareActivity was not started");
        // Never reached after fail; the compiler still needs a return.
        return null;
    }

    @Test
    public void createMakesAFastSilentCutWithoutOverwriting() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Slow Fast Video Maker");
        File first = new File(makeVideo());
        // The first file gets number 0 after the clip's name.
        assertEquals(new File(folder, "Slow Fast clip0.MP4"), first);
        // ffprobe prints each stream's codec_type and then the format's duration, one value per
        // line with no section prefix.
        Process probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type:format=duration", "-of", "csv=p=0", first.getPath());
        String streams = new BufferedReader(new InputStreamReader(probe.getInputStream())).lines().reduce("", (a, b) -> a + b + "\n");
        assertEquals(0, probe.waitFor());
        assertEquals("video", streams.split("\n")[0]);
        // An audio line would mean sound survived, but the made file must be silent even though
        // the clip has sound.
        assertFalse(streams, streams.contains("audio"));
        // 2 s of range at 2x gives 1 s, allowed 0.2 s either way.
        assertEquals(1.0, Double.parseDouble(streams.split("\n")[1]), 0.2);

        long made = first.lastModified();
        // Re-opening remakes the clip and the editor; the second make must pick number 1 and leave
        // the first file's modification time unchanged.
        openEditor();
        assertEquals(new File(folder, "Slow Fast clip1.MP4"), new File(makeVideo()));
        assertEquals(made, first.lastModified());
    }
}
