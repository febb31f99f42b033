/*
 * Sizes a VideoView from the video's own dimensions, which it records in a wrapped prepared
 * listener that then requests a new layout. onMeasure starts from the default sizes and adjusts
 * them according to the display mode.
 */
package com.sysaza.slowvideo.fastvideomaker.utill;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ScalableVideoView extends VideoView {
    private DisplayMode displayMode;
    private int videoHeight;
    private int videoWidth;

    public enum DisplayMode {
        ORIGINAL,
        FULL_SCREEN,
        ZOOM
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayMode = DisplayMode.ORIGINAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until the video is prepared both dimensions are 0, so these are just the sizes the
        // parent allows.
        int width = VideoView.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = VideoView.getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.displayMode == DisplayMode.ORIGINAL) {
            if (this.videoHeight > 0 && this.videoWidth > 0) {
                // ORIGINAL fits the aspect ratio inside the space by cross-multiplying: for a
                // 1920x1080 video in a 1080x1920 space, 1920*1920 is greater than 1080*1080, so
                // the height becomes 1080*1080/1920 = 607.
                if (this.videoWidth * height <= this.videoHeight * width) {
                    if (this.videoWidth * height < this.videoHeight * width) {
                        width = (this.videoWidth * height) / this.videoHeight;
                    }
                } else {
                    height = (this.videoHeight * width) / this.videoWidth;
                }
            }
        } else if (this.displayMode != DisplayMode.FULL_SCREEN && this.displayMode == DisplayMode.ZOOM && this.videoHeight > 0 && this.videoWidth > 0 && this.videoHeight < width) {
            height = (this.videoWidth * width) / this.videoHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        // The video's size is known once it is prepared, so it is kept here for onMeasure.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                ScalableVideoView.this.videoWidth = mp.getVideoWidth();
                ScalableVideoView.this.videoHeight = mp.getVideoHeight();
                ScalableVideoView.this.requestLayout();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * The new mode is used at the next measure pass; this call does not request a layout itself.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
