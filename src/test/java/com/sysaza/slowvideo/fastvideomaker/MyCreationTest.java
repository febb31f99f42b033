/*
 * Robolectric tests of the made-videos list: each starts with two empty files in the folder
 * MyCreation reads and opens the activity on them. A helper drives a row's overflow popup to pick
 * share or delete. The tests check that rows show the file names and that a tap opens
 * ShareActivity with that file's path. They also check that share sends a content URI from the
 * app's FileProvider and that delete removes file and row only after confirmation.
 */
package com.sysaza.slowvideo.fastvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private MyCreation creations;
    private ListView list;

    @Before
    public void openWithTwoVideos() throws Exception {
        // Clears FileProvider's cached roots first, since this test's external storage differs
        // from any earlier test's.
        ShareActivityTest.forgetProviderRoots();
        // For rows to appear, this folder name has to equal the app_name string that MyCreation
        // joins to external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Slow Fast Video Maker");
        folder.mkdir();
        // Empty files are enough: the list reads only names and paths.
        new File(folder, "Slow Fast a0.MP4").createNewFile();
        new File(folder, "Slow Fast b0.MP4").createNewFile();
        creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        list = creations.findViewById(R.id.list_creation);
    }

    /**
     * Reads the path from the activity's own list, since listFiles gives rows in no fixed order.
     */
    private File file(int row) {
        return new File(MyCreation.videoItems.get(row).getPath());
    }

    /** Opens the row's menu and picks Share (0) or Delete (1). */
    private void menu(int row, int item) {
        list.getChildAt(row).findViewById(R.id.overflow).performClick();
        // The popup's content is taken as a ListView whose item 0 is share and item 1 is delete.
        ListView menu = (ListView) shadowOf(creations.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, item);
    }

    @Test
    public void listsTheMadeVideosAndPlaysATappedOne() {
        // Titles are compared as a set, since row order follows listFiles.
        assertEquals(2, list.getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("Slow Fast a0.MP4", "Slow Fast b0.MP4")), new HashSet<>(Arrays.asList(
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString(),
                ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString())));
        list.getChildAt(1).performClick();
        Intent play = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file(1).getPath(), play.getStringExtra("VideoPath"));
    }

    @Test
    public void shareSendsAContentUri() {
        menu(0, 0);
        Intent chooser = shadowOf(creations).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Only scheme and authority are checked; the authority must match the provider declared
        // for the app.
        assertEquals("content://com.sysaza.slowvideo.fastvideomaker.provider", stream.getScheme() + "://" + stream.getAuthority());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheRow() {
        // Kept before deleting so the file can still be checked afterwards.
        File first = file(0);
        menu(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No must close the dialog and leave both the file and its row.
        dialog.findViewById(R.id.delete_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(first.exists());
        assertEquals(2, list.getAdapter().getCount());

        menu(0, 1);
        dialog = ShadowDialog.getLatestDialog();
        // Yes must close the dialog, delete the file and drop one row from the adapter.
        dialog.findViewById(R.id.delete_yes).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.exists());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void deleteOfAVanishedFileKeepsTheDialog() {
        // Removing the file first makes the activity's delete fail; the dialog must stay open and
        // both rows remain.
        file(0).delete();
        menu(0, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_yes).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(2, list.getAdapter().getCount());
    }
}
