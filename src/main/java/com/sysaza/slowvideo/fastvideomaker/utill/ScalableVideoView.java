package com.sysaza.slowvideo.fastvideomaker.utill;

import android.content.Context;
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
        int width = VideoView.getDefaultSize(0, widthMeasureSpec);
        int height = VideoView.getDefaultSize(this.videoWidth, heightMeasureSpec);
        // Sizes are adjusted only when both video dimensions are above zero. If the two products
        // are equal, the default size is kept.
        if (this.displayMode == DisplayMode.ORIGINAL) {
            if (this.videoHeight > 0 && this.videoWidth > 0) {
                if (this.videoHeight * height <= this.videoWidth * width) {
                    if (this.videoHeight * height < this.videoWidth * width) {
                        // Integer division truncates, e.g. 1080*500/1920 gives 281, not 281.25.
                        width = (this.videoHeight * height) / this.videoWidth;
                    }
                } else {
                    height = (this.videoWidth * width) / this.videoHeight;
                }
            }
        } else if (this.displayMode != DisplayMode.FULL_SCREEN && this.displayMode == DisplayMode.ZOOM && this.videoHeight > 0 && this.videoWidth > 0 && this.videoHeight < width) {
            // Example: videoWidth 1920, width 1000, videoHeight 1080 gives 1920*1000/1080 = 1777
            // after truncation.
            height = (this.videoWidth * width) / this.videoHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
