/*
 * Holds one promoted app's five text fields, set once in the constructor and read back through
 * getters; the editor's exit dialog shows one of these from SkipPage.pages, including its title.
 */
package com.sysaza.slowvideo.fastvideomaker.Ad;

/**
 * A promoted app, as the maker's ad service describes it.
 */
public class AppPage {
    private final String title;
    private final String description;
    private final String buttonText;
    private final String iconUrl;
    private final String packageName;

    /**
     * All five parameters are Strings, so the compiler won't catch a swapped order; callers must
     * pass title, description, button text, icon URL and package name in that order.
     */
    public AppPage(String title, String description, String buttonText, String iconUrl, String packageName) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.iconUrl = iconUrl;
        this.packageName = packageName;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
