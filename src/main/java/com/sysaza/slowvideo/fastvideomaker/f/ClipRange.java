/*
 * Holds a clip's position together with its start and end values, and reports its length as end
 * minus start.
 */
package com.sysaza.slowvideo.fastvideomaker.f;

public class ClipRange {
    private int position = 0;
    private int start = 0;
    private int end = 0;

    public ClipRange() {
    }

    public int getPosition() {
        return this.position;
    }

    public int getLength() {
        // For example, start 1500 and end 4000 give 2500; the result is negative if end was never
        // set above start.
        return end - start;
    }

    public int getStart() {
        return this.start;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }


}
