/*
 * Checks under Robolectric how VideoSliceSeekBarH turns touch x coordinates into thumb selection
 * and progress, using the drag and touch helpers and layOut's mapping.
 */
package com.sysaza.slowvideo.fastvideomaker;

import static com.sysaza.slowvideo.fastvideomaker.VideoCropActivityTest.drag;
import static com.sysaza.slowvideo.fastvideomaker.VideoCropActivityTest.touch;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSliceSeekBarHTest {
    private VideoSliceSeekBarH bar;

    /** 0..1000 over 1000 px: thumb radius 10, so progress p lies at x = 10 + 0.98 p. */
    @Before
    public void layOut() {
        bar = new VideoSliceSeekBarH(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 1000, 40);
        bar.setMaxValue(1000);
        bar.setLeftProgress(200);
        bar.setRightProgress(800);
        bar.setProgressMinDiff(100);
    }

    @Test
    public void thumbsStopAtTheEndsAndKeepTheMinDiff() {
        // 206 is the left thumb at progress 200, and drags past either edge clamp to 0 or 1000.
        drag(bar, 206, -50);
        assertEquals(0, bar.getLeftProgress());
        drag(bar, 794, 1200);
        assertEquals(1000, bar.getRightProgress());
        // Dragging the left thumb to 990 (progress 1000) stops it at 900, the min diff below the
        // right thumb.
        drag(bar, 10, 990);
        assertEquals(900, bar.getLeftProgress());
        // 990 hits the right thumb at 1000, which cannot go below 900 plus 100.
        drag(bar, 990, 10);
        assertEquals(1000, bar.getRightProgress());
    }

    @Test
    public void pressHoldsTheNearerThumb() {
        // 700 is 94 px from the right thumb at 794 but 494 px from the left one at 206.
        touch(bar, MotionEvent.ACTION_DOWN, 700);
        assertEquals(2, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_UP, 700);
        assertEquals(0, bar.getSelectedThumb());
        touch(bar, MotionEvent.ACTION_DOWN, 300);
        assertEquals(1, bar.getSelectedThumb());
    }

    @Test
    public void aPlayingSliceIgnoresTouches() {
        // A play position blocks dragging until setSliceBlocked(false).
        bar.setPlayPosition(500);
        drag(bar, 206, 500);
        assertEquals(200, bar.getLeftProgress());
        bar.setSliceBlocked(false);
        // Unblocked, x 500 maps to (500 − 10) / 0.98 = 500.
        drag(bar, 206, 500);
        assertEquals(500, bar.getLeftProgress());
    }
}
