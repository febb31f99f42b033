/*
 * Maps progress to x across the view's width, leaving a thumb radius of margin on each side, and
 * maps touch x back to progress. A press picks the nearer thumb, and moves drag it within 0..max
 * while keeping progressMinDiff between the two. Every set goes through rangeChanged, which
 * notifies the listener and redraws. setPlayPosition turns the block on, and it stays until
 * setSliceBlocked(false).
 */
package com.sysaza.slowvideo.fastvideomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs over 0..max (milliseconds in the editor). Each change of either
 * thumb is reported to the listener as the left and right progress. While the range plays, the
 * slice is blocked: a marker shows the play position and the thumbs don't move.
 */
public class VideoSliceSeekBarH extends View {
    public interface SeekBarListener {
        void onRangeChanged(int lowerPinIndex, int higherPinIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarListener listener;
    /**
     * toX and toProgress divide by this value, so a zero would break both; the default 100 holds
     * only until setMaxValue.
     */
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress;
    /**
     * Smallest gap kept between the thumbs while dragging; it is 0 until setProgressMinDiff, and
     * the setters don't apply it.
     */
    private int progressMinDiff;
    // 1 while the left thumb is held, 2 for the right one, 0 otherwise.
    private int selectedThumb;
    private int playPosition;
    private boolean sliceBlocked;

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    /**
     * Unlike dragging, this does no clamping: callers must keep the value within 0..max and apart
     * from the other thumb. The listener is told of programmatic sets too.
     */
    public void setLeftProgress(int progress) {
        this.leftProgress = progress;
        rangeChanged();
    }

    public void setRightProgress(int progress) {
        this.rightProgress = progress;
        rangeChanged();
    }

    public int getLeftProgress() {
        return this.leftProgress;
    }

    public int getRightProgress() {
        return this.rightProgress;
    }

    public int getSelectedThumb() {
        return this.selectedThumb;
    }

    /**
     * Each call also blocks the slice, so touches are ignored until setSliceBlocked(false) is
     * called.
     */
    public void setPlayPosition(int position) {
        this.playPosition = position;
        this.sliceBlocked = true;
        invalidate();
    }

    /**
     * Only changes the flag with no redraw, so the play marker stays on screen until the next
     * invalidate, for instance from refresh.
     */
    public void setSliceBlocked(boolean blocked) {
        this.sliceBlocked = blocked;
    }

    public void refresh() {
        invalidate();
    }

    private void rangeChanged() {
        if (this.listener != null) {
            this.listener.onRangeChanged(this.leftProgress, this.rightProgress);
        }
        invalidate();
    }

    /**
     * Thumbs take a quarter of the view's height as radius, so each is half the height across;
     * e.g. 40 px high gives radius 10.
     */
    private float thumbRadius() {
        return getHeight() / 4f;
    }

    /**
     * Example: radius 10, width 220 and max 4000 give a 200 px track, so progress 2000 sits at 10
     * + 200 * 2000 / 4000 = 110 and progress 0 at x = 10.
     */
    private float toX(int progress) {
        float radius = thumbRadius();
        return radius + (getWidth() - 2 * radius) * progress / this.maxValue;
    }

    /**
     * Inverse of toX, rounded: x 110 gives round(100 * 4000 / 200) = 2000. A touch inside the left
     * margin gives a negative result and one past the right margin exceeds max; onTouchEvent
     * clamps both.
     */
    private int toProgress(float x) {
        float radius = thumbRadius();
        return Math.round((x - radius) * this.maxValue / (getWidth() - 2 * radius));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so a blocked bar gets no further events
        // of it.
        if (this.sliceBlocked) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With both thumbs at x 110, a press at 100 gives toLeft = toRight = -10, so the
                // left thumb is taken; a press at 120 gives +10 and the right one.
                float toLeft = x - toX(this.leftProgress);
                float toRight = x - toX(this.rightProgress);
                // On thumbs that meet, the side pressed picks the one that can move there.
                this.selectedThumb = Math.abs(toLeft) < Math.abs(toRight) || (toLeft == toRight && toLeft < 0) ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
                int progress = toProgress(x);
                if (this.selectedThumb == 1) {
                    // Example: right at 3000, min diff 1000 and a drag to 2500 give left = max(0,
                    // min(2500, 2000)) = 2000.
                    setLeftProgress(Math.max(0, Math.min(progress, this.rightProgress - this.progressMinDiff)));
                } else if (this.selectedThumb == 2) {
                    // With left 1000 and diff 1000, a drag to 500 leaves the right thumb at
                    // max(500, 2000) = 2000, and no drag takes it past max.
                    setRightProgress(Math.min(this.maxValue, Math.max(progress, this.leftProgress + this.progressMinDiff)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing clears the choice and redraws, so the held thumb returns to its normal
                // colour and later moves do nothing until a new press.
                this.selectedThumb = 0;
                invalidate();
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float radius = thumbRadius();
        float left = toX(this.leftProgress);
        float right = toX(this.rightProgress);
        // Line width follows the radius, so the bar scales with the view's height.
        this.paint.setStrokeWidth(radius / 2);
        this.paint.setColor(Color.LTGRAY);
        // The grey full track comes first, then the selected span over it, then the thumbs, each
        // darker while held.
        canvas.drawLine(radius, centerY, getWidth() - radius, centerY, this.paint);
        this.paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawLine(left, centerY, right, centerY, this.paint);
        this.paint.setColor(this.selectedThumb == 1 ? Color.rgb(0, 100, 0) : Color.rgb(76, 175, 80));
        canvas.drawCircle(left, centerY, radius, this.paint);
        this.paint.setColor(this.selectedThumb == 2 ? Color.rgb(139, 0, 0) : Color.rgb(244, 67, 54));
        canvas.drawCircle(right, centerY, radius, this.paint);
        // The marker spans the full height at the play position and is drawn last, over the
        // thumbs.
        if (this.sliceBlocked) {
            float marker = toX(this.playPosition);
            this.paint.setColor(Color.rgb(255, 193, 7));
            canvas.drawLine(marker, 0, marker, getHeight(), this.paint);
        }
    }
}
