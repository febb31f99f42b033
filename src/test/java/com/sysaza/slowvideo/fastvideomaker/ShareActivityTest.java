/*
 * Robolectric tests of ShareActivity opened on a video path. Each share button must start a
 * chooser around a send intent that carries a content URI from the app's FileProvider. A path
 * outside the provider's roots must end in a toast, and both home and back must return to
 * MainActivity with the stack cleared above it.
 */
package com.sysaza.slowvideo.fastvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * FileProvider keeps each authority's roots for the process, while each Robolectric test has
     * its own external storage: the roots are read again for each test.
     */
    static void forgetProviderRoots() throws Exception {
        // sCache is FileProvider's private static map from authority to roots; reflection clears
        // it because no public call does.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Clears the provider roots, then builds the activity with the same three string extras that
     * MyCreation.playVideo sends.
     */
    private ShareActivity open(String videoPath) throws Exception {
        forgetProviderRoots();
        Intent intent = new Intent().putExtra("VideoPath", videoPath).putExtra("position", "0").putExtra("isfrommain", "1");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void eachButtonSharesTheVideoThroughTheProvider() throws Exception {
        ShareActivity share = open(VideoCropActivityTest.makeClip().getPath());
        int[] buttons = {R.id.iv_whatsandroid, R.id.iv_facebook, R.id.iv_Insta, R.id.iv_Share_More};
        // The package each button's intent targets, in button order; the last button's null leaves
        // the chooser free to list any app.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals("com.sysaza.slowvideo.fastvideomaker.provider", stream.getAuthority());
            // The URI ends in the shared file's name, clip.mp4 from makeClip.
            assertEquals("clip.mp4", stream.getLastPathSegment());
        }
    }

    @Test
    public void aVideoOutsideTheProviderEndsInTheToast() throws Exception {
        // For a path outside every root, FileProvider can give no URI; the activity must end in
        // the first button's not-installed toast instead.
        ShareActivity share = open("/outside/clip.mp4");
        share.findViewById(R.id.iv_whatsandroid).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndBackReturnToMain() throws Exception {
        ShareActivity share = open("/outside/clip.mp4");
        share.findViewById(R.id.txtHome).performClick();
        share.onBackPressed();
        // The home press and back each started MainActivity, read back in that order; both must
        // carry FLAG_ACTIVITY_CLEAR_TOP.
        for (int i = 0; i < 2; i++) {
            Intent home = shadowOf(share).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }
}
