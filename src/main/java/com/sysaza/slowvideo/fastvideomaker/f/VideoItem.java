package com.sysaza.slowvideo.fastvideomaker.f;

/**
 * A made video: its title and its file's absolute path.
 */
public class VideoItem {
    private final String title;
    private final String path;

    public VideoItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPath() {
        return this.path;
    }

    public String getFilePath() {
        return this.path;
    }
}
