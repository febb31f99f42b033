/*
 * Lets the user pick a slice of a video, pick a slow or fast playback speed, and render that slice
 * with ffmpeg at the new speed before opening ShareActivity on the result. The seek bar's two
 * thumbs write start and end times into editState, a ClipRange that also keeps the playback
 * position across pause/resume and configuration changes. PlaybackHandler polls the VideoView
 * every 50 ms during preview so playback stops at the right thumb. ConvertTask reads editState,
 * the input path and the spinner's speed label, builds an ffmpeg command, and when it finishes
 * scans the new file and hands its path on.
 */
package com.sysaza.slowvideo.fastvideomaker;

import Jni.FFmpegCmd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.sysaza.slowvideo.fastvideomaker.Ad.SkipPage;
import com.sysaza.slowvideo.fastvideomaker.Ad.AdHelper;
import com.sysaza.slowvideo.fastvideomaker.g.a.StorageDirs;
import com.sysaza.slowvideo.fastvideomaker.f.ClipRange;
import com.sysaza.slowvideo.fastvideomaker.utill.FileUtils;

import java.io.File;

import org.angmarch.views.NiceSpinner;

public class VideoCropActivity extends Activity {
    /**
     * Clip length in seconds, copied from ConvertTask's duration string just before it is passed
     * to the FFmpegCmd constructor.
     */
    private float durationSeconds;
    private TextView fileNameView;

    private TextView slowFastLabel;

    /**
     * speedInput stays "1.0" in the shown code and is parsed into speedFactor in ConvertTask; the
     * ffmpeg filter itself takes its speed from getSpeedFactor().
     */
    float speedFactor;
    String speedInput = "1.0";

    View playButton;
    private TextView leftPointer;
    private TextView rightPointer;
    VideoSliceSeekBarH seekBar;

    // slow and fast speed buttons
    Button fastButton, slowButton;

    NiceSpinner speedSpinner;

    // dropdown spinner layout
    RelativeLayout dropDownLayout;
    /**
     * True from ConvertTask.onPreExecute until the ffmpeg onFinish callback runs on the main
     * thread.
     */
    private boolean isProcessing;

    /**
     * Counts play presses on the play button and wraps from 2 back to 0, so it only ever holds 0
     * or 1.
     */
    private int toggleCount = 0;
    String outputPath, inputPath;
    ProgressDialog progressDialog;
    /**
     * Created during field initialization on the main thread, so its messages and delayed ticks
     * run on the UI thread.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler();
    /**
     * Cancels and clears the dialog, so a second call does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Builds the exit confirmation dialog: "yes" finishes the activity and "no" only dismisses the
     * dialog. Any failure while building or showing it is printed and ignored, so the back press
     * then has no visible effect.
     */
    public void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.activity_exit_dialog);
            TextView btnYes = (TextView) dialog.findViewById(R.id.txt_yes);
            TextView btnNo = (TextView) dialog.findViewById(R.id.txt_no);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            //custom layout
            final LinearLayout adLayout = (LinearLayout) dialog.findViewById(R.id.dAdLayout);
            // The promo area and banner image stay hidden unless the shared SkipPage list has
            // entries.
            adLayout.setVisibility(View.GONE);

            final TextView appTitle = (TextView) dialog.findViewById(R.id.dAppTitle);

            final TextView appDesc = (TextView) dialog.findViewById(R.id.dAppDesc);

            final Button appButton = (Button) dialog.findViewById(R.id.dAppButton);

            final ImageView appIcon = (ImageView) dialog.findViewById(R.id.dImgIcon);

            final ImageView appBanner = (ImageView) dialog.findViewById(R.id.dImgBanner);
            appBanner.setVisibility(View.GONE);

            // One entry is picked by AdHelper.randomInt, and the same index is used for the text,
            // the icon and both click targets.
            if (SkipPage.pages != null && SkipPage.pages.size() > 0) {
                final int index = AdHelper.randomInt(0, SkipPage.pages.size() - 1);
                adLayout.setVisibility(View.VISIBLE);
                appTitle.setText(SkipPage.pages.get(index).getTitle());
                appDesc.setText(SkipPage.pages.get(index).getDescription());
                appButton.setText(SkipPage.pages.get(index).getButtonText());
                Glide.with(this).load(SkipPage.pages.get(index).getIconUrl()).into(appIcon);

                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens the app store page for the chosen package; an exception, such
                            // as no app able to handle the intent, is swallowed so the dialog
                            // stays open.
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + SkipPage.pages.get(index).getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (Exception e) {
                        }
                    }
                });

                appButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + SkipPage.pages.get(index).getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToMarket);
                        } catch (Exception e) {
                        }
                    }
                });
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog; the activity only finishes when the user confirms.
        showExitDialog();
    }

    // Formats a position in milliseconds as m:ss, optionally zero-padding the minutes
    public static String formatTime(int pos, boolean displaySign) {
        // Example: pos 75000 gives 75 s, seconds 15, mins 1, and with displaySign "01:15". Minutes
        // are taken mod 60, so 3725000 ms (62 min 5 s) prints as "02:05". Every call also writes
        // the result to the error log.
        int totalSeconds = pos / 1000;
        int seconds = totalSeconds % 60;
        int mins = (totalSeconds - seconds) / 60;
        StringBuilder append = new StringBuilder(displaySign && mins < 10 ? "0" : "").append(mins % 60).append(":");
        String result = (seconds < 10 ? append.append("0") : append).append(seconds).toString();
        Log.e("", "Display Result" + result);
        return result;
    }

    String startTimeText;

    String endTimeText;

    VideoView videoView;

    /**
     * Binds the views and their click handlers. It must run after inputPath is read from the
     * intent, because the file name label is derived from it here.
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoCropActivity.this.finish();
            }
        });
        this.dropDownLayout = (RelativeLayout) findViewById(R.id.layoutDropDown);

        this.slowFastLabel = (TextView) findViewById(R.id.tv_slowfast);
        this.slowButton = (Button) findViewById(R.id.slow_btn);
        this.fastButton = (Button) findViewById(R.id.fast_btn);
        this.leftPointer = (TextView) findViewById(R.id.left_pointer);
        this.rightPointer = (TextView) findViewById(R.id.right_pointer);
        this.seekBar = (VideoSliceSeekBarH) findViewById(R.id.seek_bar);
        this.fileNameView = (TextView) findViewById(R.id.tv_filename);
        this.speedSpinner = (NiceSpinner) findViewById(R.id.video_speed_spinner);
        // For a path ending in "/clips/a.mp4", the substring from the last slash is "/a.mp4", and
        // removing slashes leaves "a.mp4". A path without a slash would give index -1 and throw.
        this.fileNameView.setText(this.inputPath.substring(this.inputPath.lastIndexOf("/")).replaceAll("/", ""));
        this.playButton = findViewById(R.id.buttonply);

        //video play button
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets the icon for the state playback is about to enter: play if it is currently
                // playing (about to pause), pause otherwise. togglePlayback then does the actual
                // switch.
                if (VideoCropActivity.this.videoView != null && VideoCropActivity.this.videoView.isPlaying()) {
                    VideoCropActivity.this.playButton.setBackgroundResource(R.drawable.ic_d_play);
                } else {
                    VideoCropActivity.this.toggleCount++;
                    if (VideoCropActivity.this.toggleCount == 2) {
                        VideoCropActivity.this.toggleCount = 0;
                    }
                    VideoCropActivity.this.playButton.setBackgroundResource(R.drawable.ic_d_pause);
                }
                VideoCropActivity.this.togglePlayback();
            }
        });
        // After a configuration change the ClipRange returned by onRetainNonConfigurationInstance
        // comes back here, keeping its start, end and position. On a fresh start the default range
        // is titled with the input path.
        Object object = getLastNonConfigurationInstance();
        if (object != null) {
            this.editState = (ClipRange) object;
        } else {
            this.editState.setTitle(this.inputPath);
        }
        ((ImageView) findViewById(R.id.btn_createvideo)).setOnClickListener(this.createVideoListener);

        //slow and fast buttons
        this.slowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both speed buttons reveal the dropdown and refill the same spinner, so its list
                // depends on which button was pressed last.
                VideoCropActivity.this.dropDownLayout.setVisibility(View.VISIBLE);
                VideoCropActivity.this.slowFastLabel.setText("Slow : ");
                VideoCropActivity.this.populateSlowSpeeds();
            }
        });
        this.fastButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VideoCropActivity.this.dropDownLayout.setVisibility(View.VISIBLE);

                VideoCropActivity.this.slowFastLabel.setText("Fast : ");

                VideoCropActivity.this.populateFastSpeeds();
            }
        });
    }

    @SuppressLint({"NewApi"})
    private void initVideoPlayer() {
        // The seek bar is set up only in onPrepared, because the player's duration is known only
        // once the media is prepared.
        this.videoView = (VideoView) findViewById(R.id.videoview);
        this.videoView.setVideoPath(this.inputPath);
        formatTime(this.videoView.getDuration(), true);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                VideoCropActivity.this.seekBar.setSeekBarChangeListener(new VideoSliceSeekBarH.SeekBarListener() {
                    @Override
                    public void onRangeChanged(int lowerPinIndex, int higherPinIndex) {
                        // Only while thumb 1 is being dragged does the preview jump to the left
                        // edge. Every range change still updates both time labels and editState's
                        // start and end in milliseconds.
                        if (VideoCropActivity.this.seekBar.getSelectedThumb() == 1) {
                            VideoCropActivity.this.videoView.seekTo(VideoCropActivity.this.seekBar.getLeftProgress());
                        }
                        VideoCropActivity.this.leftPointer.setText(VideoCropActivity.formatTime(lowerPinIndex, true));
                        VideoCropActivity.this.rightPointer.setText(VideoCropActivity.formatTime(higherPinIndex, true));
                        VideoCropActivity.this.startTimeText = VideoCropActivity.formatTime(lowerPinIndex, true);
                        VideoCropActivity.this.editState.setStart(lowerPinIndex);
                        VideoCropActivity.this.endTimeText = VideoCropActivity.formatTime(higherPinIndex, true);
                        VideoCropActivity.this.editState.setEnd(higherPinIndex);
                    }
                });
                // Resets the slice to the whole video: max and right thumb equal the duration,
                // left thumb is 0, and a minimum gap of 0 lets both thumbs meet.
                VideoCropActivity.this.endTimeText = VideoCropActivity.formatTime(mp.getDuration(), true);
                VideoCropActivity.this.seekBar.setMaxValue(mp.getDuration());
                VideoCropActivity.this.seekBar.setLeftProgress(0);
                VideoCropActivity.this.seekBar.setRightProgress(mp.getDuration());
                VideoCropActivity.this.seekBar.setProgressMinDiff(0);
                // Seeks to 100 ms so a frame near the start is shown instead of a blank view.
                VideoCropActivity.this.videoView.seekTo(100);
            }
        });
    }

    /**
     * Pausing unblocks the slice so the thumbs can be dragged again. Starting always begins from
     * the left thumb, not from where playback stopped.
     */
    private void togglePlayback() {
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
            this.seekBar.setSliceBlocked(false);
            this.seekBar.refresh();
            return;
        }
        this.videoView.seekTo(this.seekBar.getLeftProgress());
        this.videoView.start();
        this.seekBar.setPlayPosition(this.seekBar.getLeftProgress());
        // Starts the 50 ms ticker; PlaybackHandler stops playback once it reaches the right thumb.
        this.playbackHandler.scheduleTick();
    }

    /**
     * Holds the start, end and playback position in milliseconds plus the title. It is filled by
     * the seek bar listener and lifecycle callbacks, and read by ConvertTask.
     */
    private ClipRange editState = new ClipRange();
    View.OnClickListener createVideoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pauses the preview so its position does not move while ConvertTask runs.
            if (VideoCropActivity.this.videoView != null && VideoCropActivity.this.videoView.isPlaying()) {
                VideoCropActivity.this.videoView.pause();
            }
            new ConvertTask().execute();
        }
    };

    /**
     * Runs in three stages. onPreExecute shows a non-cancelable progress dialog and an ad.
     * doInBackground derives the start, duration, output path and speed filter. onPostExecute
     * starts ffmpeg, whose onFinish callback opens ShareActivity.
     */
    public class ConvertTask extends AsyncTask<Object, Object, Boolean> {
        String inputFile;
        private String outputExtension;
        String ptsFilter;
        String startSeconds;
        String clipDuration;

        @Override
        protected void onPreExecute() {
            VideoCropActivity.this.showProgressDialog();
            VideoCropActivity.this.isProcessing = true;
            AdHelper.showAd(VideoCropActivity.this);
            super.onPreExecute();
        }

        @Override
        protected synchronized Boolean doInBackground(Object... strings) {
            // Milliseconds become decimal seconds for ffmpeg, for example start 1500 gives "1.5"
            // and length 4000 gives "4.0".
            this.startSeconds = String.valueOf(VideoCropActivity.this.editState.getStart() / 1000f);
            this.clipDuration = String.valueOf(VideoCropActivity.this.editState.getLength() / 1000f);
            String outputFilePath = null;
            this.inputFile = VideoCropActivity.this.inputPath;
            // Chooses the output name from the input's extension. The first matching substring
            // wins, and replace swaps only the lowercase spelling, for example "a.mov" becomes
            // "a.mp4" and "a.mp4" becomes "a.MP4". Other extensions pass through unchanged. The
            // result is then given to FileUtils.createUniqueOutputPath.
            if (this.inputFile.contains(".3gp") || this.inputFile.contains(".3GP")) {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile.replace(".3gp", ".mp4"));
                Log.e("1", outputFilePath + "-");
            } else if (this.inputFile.contains(".flv") || this.inputFile.contains(".FLv")) {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile.replace(".flv", ".mp4"));
                Log.e("2", outputFilePath + "-");
            } else if (this.inputFile.contains(".mov") || this.inputFile.contains(".MOV")) {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile.replace(".mov", ".mp4"));
                Log.e("3", outputFilePath + "-");
            } else if (this.inputFile.contains(".wmv") || this.inputFile.contains(".WMV")) {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile.replace(".wmv", ".mp4"));
            } else if (this.inputFile.contains(".mkv") || this.inputFile.contains(".MKV")) {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile.replace(".mkv", ".mp4"));
            } else if (this.inputFile.contains(".mp4") || this.inputFile.contains(".MP4")) {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile.replace(".mp4", ".MP4"));
            } else {
                outputFilePath = FileUtils.createUniqueOutputPath(this.inputFile);
                Log.e("4", outputFilePath + "-");
            }

            VideoCropActivity.this.outputPath = outputFilePath;
            Log.e("async", "yes");
            // Throws NumberFormatException if speedInput is not numeric; it holds "1.0" unless
            // something else changes it.
            VideoCropActivity.this.speedFactor = Float.parseFloat(VideoCropActivity.this.speedInput);
            Log.e("item", VideoCropActivity.this.speedFactor + "-");
            Log.e("inputFileName", this.inputFile + "-");
            Log.e("outputfile", VideoCropActivity.this.outputPath + "-");
            // ffmpeg's setpts divides every timestamp by the factor: 2.0 gives "setpts=1/2.0*PTS",
            // halving the timestamps for double speed, and 0.5 doubles them for half speed.
            this.ptsFilter = "setpts=1/" + VideoCropActivity.this.getSpeedFactor() + "*PTS";
            return null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // "-ss" before "-i" seeks the input to the start, "-t" limits the clip length, "-an"
            // drops the audio, which the speed filter does not retime, and "-y" overwrites an
            // existing output file.
            String[] args = new String[]{StorageDirs.getFfmpegPath(VideoCropActivity.this), "-y", "-ss", this.startSeconds, "-t", this.clipDuration, "-i", this.inputFile, "-vf", this.ptsFilter, "-an", "-preset", "ultrafast", VideoCropActivity.this.outputPath};
            VideoCropActivity.this.durationSeconds = Float.parseFloat(this.clipDuration);
            // Constructed with the clip duration and this activity before the static exec call.
            new FFmpegCmd(VideoCropActivity.this.durationSeconds, VideoCropActivity.this);
            FFmpegCmd.exec(args, new FFmpegCallback() {
                @Override
                public void onOutput(final String result) {
                    // ffmpeg output lines are only printed, posted to the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            System.out.println("DDDD-->"+result);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            VideoCropActivity.this.dismissProgress();
                            VideoCropActivity.this.isProcessing = false;
                            // The MIME type for the media scan comes from the lowercase extension
                            // after the last dot, for example "MP4" becomes "mp4".
                            ConvertTask.this.outputExtension = VideoCropActivity.this.outputPath.substring(VideoCropActivity.this.outputPath.lastIndexOf(".") + 1);
                            File outputFile = new File(VideoCropActivity.this.outputPath);
                            MediaScannerConnection.scanFile(VideoCropActivity.this, new String[]{outputFile.getAbsolutePath()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(ConvertTask.this.outputExtension.toLowerCase())}, null);
                            // Also sends the legacy scan-file broadcast for the same file, so
                            // gallery apps can pick up the new video.
                            VideoCropActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(outputFile)));
                            Log.e("going in view", "activity");
                            Intent intent = new Intent(VideoCropActivity.this, ShareActivity.class);
                            intent.putExtra("VideoPath", outputFile.getAbsolutePath());
                            intent.putExtra("position", 0);
                            intent.putExtra("isfrommain", "0");
                            // finish() only marks the activity to close, so the following
                            // startActivity still runs. CLEAR_TOP removes activities above an
                            // existing ShareActivity in the task.
                            VideoCropActivity.this.finish();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            VideoCropActivity.this.startActivity(intent);
                        }
                    });
                }

                @Override
                public void onStart(Context context) {
                }
            });
        }
    }

    /**
     * The listener is empty, so the choice is only read later through getSelectedItem() in
     * getSpeedFactor.
     */
    private void populateFastSpeeds() {
        this.speedSpinner.invalidate();
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.without_array_fast, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.speedSpinner.setAdapter(adapter);
        this.speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Same as the fast list but loads the slow labels from resources.
     */
    private void populateSlowSpeeds() {
        this.speedSpinner.invalidate();
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.without_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.speedSpinner.setAdapter(adapter);
        this.speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Not cancelable, so it stays until dismissProgress runs from the ffmpeg onFinish callback.
     */
    private void showProgressDialog() {
        Log.e("progress", "yes");
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage("Making Video...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("i", "error");
        // The path must be read before initViews and initVideoPlayer, which both use it.
        this.inputPath = getIntent().getStringExtra("videofilename");
        setContentView(R.layout.activity_videocrop);

        //load ads
        loadNativeBanner();

        FrameLayout adLayout = (FrameLayout) this.findViewById(R.id.rl_container);
        // Re-applies the container's existing params; the cast requires its parent to be a
        // LinearLayout.
        adLayout.setLayoutParams((LinearLayout.LayoutParams) adLayout.getLayoutParams());
        initViews();
        initVideoPlayer();
    }

    /**
     * Saves the current playback position so onResume can return to it.
     */
    protected void onPause() {
        super.onPause();
        this.editState.setPosition(this.videoView.getCurrentPosition());
    }

    /**
     * The seek happens before super.onResume() and uses the position saved in onPause, or the
     * retained one after a configuration change.
     */
    protected void onResume() {
        this.videoView.seekTo(this.editState.getPosition());
        super.onResume();
    }

    /**
     * Hands editState to the next instance; initViews picks it up through
     * getLastNonConfigurationInstance.
     */
    public Object onRetainNonConfigurationInstance() {
        return this.editState;
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Maps the spinner's label to a multiplier, ignoring case: "1/3x" gives 0.33 and "4x" gives
     * 4.0. It reads the spinner at call time, which happens from ConvertTask.doInBackground.
     */
    public Float getSpeedFactor() {
        String spinnerSelectedValue = this.speedSpinner.getSelectedItem().toString();
        if (spinnerSelectedValue.equalsIgnoreCase("1/2x")) {
            return 0.5f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/3x")) {
            return 0.33f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/4x")) {
            return 0.25f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/5x")) {
            return 0.2f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/6x")) {
            return 0.16f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/7x")) {
            return 0.14f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/8x")) {
            return 0.12f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/9x")) {
            return 0.11f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("1/10x")) {
            return 0.1f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("2x")) {
            return 2.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("3x")) {
            return 3.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("4x")) {
            return 4.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("5x")) {
            return 5.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("6x")) {
            return 6.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("7x")) {
            return 7.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("8x")) {
            return 8.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("9x")) {
            return 9.0f;
        } else if (spinnerSelectedValue.equalsIgnoreCase("10x")) {
            return 10.0f;
        } else {
            // Any other label, including one that appears before a speed button is pressed, falls
            // back to half speed.
            return 0.5f;
        }
    }

    /**
     * Drives the preview's play marker. A message updates the seek bar from the player's position
     * and, while playback is still inside the slice, re-arms itself through progressTicker after
     * 50 ms.
     */
    private class PlaybackHandler extends Handler {
        private Runnable progressTicker;
        private boolean scheduled;

        private PlaybackHandler() {
            this.scheduled = false;
            this.progressTicker = new Runnable() {
                public void run() {
                    PlaybackHandler.this.scheduleTick();
                }
            };
        }

        /**
         * The scheduled flag allows at most one pending message, so repeated calls while a tick is
         * queued are ignored.
         */
        private void scheduleTick() {
            if (!this.scheduled) {
                this.scheduled = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Clears the flag first so progressTicker can queue the next tick.
         */
        public void handleMessage(Message msg) {
            this.scheduled = false;
            VideoCropActivity.this.seekBar.setPlayPosition(VideoCropActivity.this.videoView.getCurrentPosition());
            // Keeps ticking only while the player runs and is still left of the right thumb; past
            // it, playback is paused and rewound to 100 ms.
            if (VideoCropActivity.this.videoView.isPlaying() && VideoCropActivity.this.videoView.getCurrentPosition() < VideoCropActivity.this.seekBar.getRightProgress()) {
                postDelayed(this.progressTicker, 50);
                return;
            } else if (VideoCropActivity.this.videoView.isPlaying()) {
                VideoCropActivity.this.videoView.pause();
                VideoCropActivity.this.playButton.setBackgroundResource(R.drawable.ic_d_play);
                VideoCropActivity.this.videoView.seekTo(100);
            }
            // Reached whenever ticking stops, so the thumbs become draggable again.
            VideoCropActivity.this.seekBar.setSliceBlocked(false);
            VideoCropActivity.this.seekBar.refresh();
        }
    }


    /**
     * Requests a native banner using the placement id from string resources. Load errors are
     * ignored, so the container simply stays empty.
     */
    void loadNativeBanner() {
        final NativeAdViewAttributes attrs = new NativeAdViewAttributes();

        final NativeBannerAd bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Styles and renders the banner only after it loads, then appends it to the banner
                // container in the layout.
                attrs.setBackgroundColor(Color.WHITE);
                attrs.setTitleTextColor(Color.BLACK);
                attrs.setDescriptionTextColor(Color.BLACK);
                attrs.setButtonBorderColor(Color.RED);
                attrs.setButtonTextColor(Color.RED);

                // Add the Ad view into the ad container.
                NativeBannerAdView.Type nativeBannerAdViewType = NativeBannerAdView.Type.HEIGHT_120;
                View adView = NativeBannerAdView.render(VideoCropActivity.this, bannerAd, nativeBannerAdViewType, attrs);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
                adContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The load is asynchronous; onCreate continues while the listener waits.
        bannerAd.loadAd();
    }

}
