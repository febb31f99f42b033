/*
 * Robolectric tests of the start-up chain and the home screen. The splash must start SkipPage and
 * finish once its 3 s pass, and start nothing if back is pressed first; SkipPage's button leads on
 * to MainActivity. The home test registers MediaStoreStandIn under the MediaStore authority so
 * MainActivity's path lookup reaches it. It then feeds back a picked URI and checks that the
 * editor gets the file path.
 */
package com.sysaza.slowvideo.fastvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.sysaza.slowvideo.fastvideomaker.Ad.SkipPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    /** Android's MediaStore, as far as the picker's answer goes: each item's file path. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns come from the caller's projection, so the DATA column MainActivity asks for
            // is present; the single row is a path built from the URI's last segment, so .../7
            // gives /storage/emulated/0/DCIM/video7.mp4.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/video" + uri.getLastPathSegment() + ".mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        /**
         * MainActivity only queries, so the remaining methods do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Takes the next started intent's class name; if nothing was started, the null intent throws
     * and the test fails.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashLeadsThroughSkipPageToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 3 s, enough for the splash's delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SkipPage.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        SkipPage skip = Robolectric.buildActivity(SkipPage.class).setup().get();
        skip.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), started(skip));
        assertTrue(skip.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back before the delay must cancel the pending start, so nothing is started once the 3 s
        // pass.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeOpensThePickedVideoAndMyCreations() {
        // Registered before the activity is built so its resolver finds the provider under
        // MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_select_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Hands back a result as the picker would, with the content URI .../7, which the provider
        // turns into video7.mp4's path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.intent.getData(), "7")));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCropActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("/storage/emulated/0/DCIM/video7.mp4", edit.getStringExtra("videofilename"));

        main.findViewById(R.id.btn_my_creation).performClick();
        assertEquals(MyCreation.class.getName(), started(main));
    }
}
