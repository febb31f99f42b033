/*
 * Plays a finished video in a loop and offers buttons that share it through a content URI.
 * onCreate reads the video path from the launching intent's extras, starts a banner ad, wires the
 * player and every button, and schedules a pending ad check. Each share listener reads the stored
 * path when it is clicked. The top-left back icon only finishes this screen, while the home button
 * and the system back key both relaunch MainActivity with task-clearing flags. onPause and
 * onResume pause and restart playback so it follows the activity's visibility.
 */
package com.sysaza.slowvideo.fastvideomaker;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sysaza.slowvideo.fastvideomaker.Ad.AdHelper;
import com.sysaza.slowvideo.fastvideomaker.rate.RateHelper;

import java.io.File;

public class ShareActivity extends Activity {

    private LinearLayout whatsappButton;
    private LinearLayout facebookButton;
    private LinearLayout instaButton;
    private LinearLayout moreButton;
    private ImageView homeButton;
    private ImageView backButton;
    /**
     * Read from the extras in onCreate; within this class they are only logged.
     */
    String position, fromMain;
    /**
     * File path from the "VideoPath" extra, set once in onCreate and read by the player and all
     * four share listeners.
     */
    private String videoPath;

    private VideoView videoView;
    private AdView adView;
    private Bundle extras;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout. Only the
     * back icon gets its listener here; the other controls are wired later in onCreate.
     */
    private void initViews() {
        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        whatsappButton = findViewById(R.id.iv_whatsandroid);
        facebookButton = findViewById(R.id.iv_facebook);
        instaButton = findViewById(R.id.iv_Insta);
        moreButton = findViewById(R.id.iv_Share_More);
        homeButton = findViewById(R.id.txtHome);
    }

    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(ShareActivity.this, MainActivity.class);
        // Relaunches MainActivity with flags that clear the activities above it, then finishes
        // this screen instead of returning to whichever screen opened it.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        initViews();

        if (RateHelper.shown || RateHelper.getBoolean(this, "isRate")) {
        } else {
            new Handler().postDelayed(new Runnable() {

                ShareActivity activity;

                @Override
                public void run() {
                    activity = ShareActivity.this;
                }
            }, 1500);
        }

        // Installs a VM policy built with no detections enabled, which replaces any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        videoView = findViewById(R.id.videoView);


        extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras is dereferenced directly; the
        // path string is kept for playback and sharing.
        videoPath = extras.getString("VideoPath");
        android.util.Log.e("videoPath", videoPath);
        position = extras.getString("position");
        fromMain = extras.getString("isfrommain");
        android.util.Log.e("", "POS" + position);
        android.util.Log.e("", "Get_Screen" + fromMain);


        videoView.setVideoPath(videoPath);
        // Seeks 100 ms into the clip before playback starts.
        videoView.seekTo(100);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        videoView.start();
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(ShareActivity.this, MainActivity.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(homeIntent);
                finish();
            }
        });


        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // FileProvider maps the path to a content URI under the authority package name
                    // plus ".provider". It throws if the file lies outside the provider's
                    // configured paths, and that exception lands in the catch below.
                    Uri videoURI = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(videoPath));

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Setting the package limits the share to that one app; the text extra adds a
                    // caption made of the app name and a store link built from this package name.
                    intent.setPackage("com.whatsapp");

                    intent.putExtra(Intent.EXTRA_TEXT, ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);

                    startActivity(Intent.createChooser(intent, "Share Mute Video"));
                } catch (Exception unused) {
                    Toast.makeText(ShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Same flow as the first share button, but aimed at a different fixed package.
                    Uri videoURI = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(videoPath));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage("com.facebook.katana");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    startActivity(Intent.createChooser(intent, "Share Mute Video"));
                } catch (Exception unused) {
                    Toast.makeText(ShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Same URI, caption and stream as the other buttons; only the target package
                    // and the failure toast differ.
                    Uri videoURI = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(videoPath));

                    Intent intent = new Intent(Intent.ACTION_SEND);

                    intent.setPackage("com.instagram.android");
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    startActivity(Intent.createChooser(intent, "Share Mute Video"));
                } catch (Exception unused) {
                    Toast.makeText(ShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();

                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Without setPackage, the chooser lists every app that accepts a video share.
                    // Any failure is swallowed here, with no toast.
                    Uri videoURI = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", new File(videoPath));

                    Intent intent = new Intent(Intent.ACTION_SEND);

                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_TEXT, ShareActivity.this.getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    intent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    startActivity(Intent.createChooser(intent, "Share Mute Video"));
                } catch (Exception unused) {
                }
            }
        });

        // Calls AdHelper.showPendingAd on the main thread 500 ms after setup finishes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AdHelper.showPendingAd();
            }
        }, 500);
    }

    /**
     * Pausing keeps the video from playing while the screen is hidden. onResume also runs right
     * after onCreate, so start is called a second time on the first launch.
     */
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }

    protected void onResume() {
        videoView.start();
        super.onResume();
    }

}
