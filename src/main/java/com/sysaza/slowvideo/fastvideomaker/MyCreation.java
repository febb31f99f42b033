/*
 * Builds a list of every entry in the app-named folder under external storage, wraps each as a
 * VideoItem and shows them through VideoListAdapter. The list, the adapter and the image loader
 * sit in static fields, so other code reaches the same items. playVideo looks a row up in that
 * list by position and opens ShareActivity for it.
 */
package com.sysaza.slowvideo.fastvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysaza.slowvideo.fastvideomaker.e.VideoListAdapter;
import com.sysaza.slowvideo.fastvideomaker.f.VideoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos made so far, the files in the folder that FileUtils writes to.
 */
public class MyCreation extends Activity {
    public static ImageLoader imageLoader;
    public static ArrayList<VideoItem> videoItems;
    public static VideoListAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // A fresh list on each onCreate replaces any items left from an earlier instance.
        videoItems = new ArrayList<>();
        // listFiles gives null when the folder doesn't exist or can't be read, and gives entries
        // in no set order, so row order is not fixed.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                videoItems.add(new VideoItem(file.getName(), file.getAbsolutePath()));
            }
        }
        videoAdapter = new VideoListAdapter(this, videoItems);
        ((ListView) findViewById(R.id.list_creation)).setAdapter(videoAdapter);
    }

    /**
     * position indexes videoItems, so it must be a row of the current list; it is sent as a
     * String, like the other two extras.
     */
    public void playVideo(int position) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("VideoPath", videoItems.get(position).getPath());
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("isfrommain", "1");
        startActivity(intent);
    }
}
