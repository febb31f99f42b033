/*
 * Asks for storage read and write on each start, then waits on two buttons: one opens the system
 * video picker with startActivityForResult, the other starts MyCreation. When the picker returns,
 * onActivityResult turns the picked content URI into a file path through the content resolver. It
 * then hands that path to VideoCropActivity under the videofilename extra.
 */
package com.sysaza.slowvideo.fastvideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Home: picks a video from the gallery for the editor, or opens the list of made videos.
 */
public class MainActivity extends Activity {
    /**
     * Tags the picker request so onActivityResult can ignore results that belong to anything else.
     */
    private static final int REQUEST_PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        findViewById(R.id.btn_select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_VIDEO);
            }
        });
        findViewById(R.id.btn_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other requests and a result without a URI all end here with nothing
        // started.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The editor and FFmpeg need the picked video's file path, not its content URI.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // An empty cursor starts nothing; getColumnIndexOrThrow throws if the provider's
            // result lacks the DATA column.
            if (cursor.moveToFirst()) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                // The key videofilename has to match the one VideoCropActivity reads.
                intent.putExtra("videofilename", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                startActivity(intent);
            }
        } finally {
            // Closed in finally so the cursor is released even when the column lookup throws.
            cursor.close();
        }
    }
}
