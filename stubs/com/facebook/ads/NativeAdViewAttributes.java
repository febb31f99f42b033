// Stand-in for Audience Network's NativeAdViewAttributes: the colours of a rendered ad, which never
// renders here, so the setters keep nothing.
package com.facebook.ads;

public class NativeAdViewAttributes {
    public void setBackgroundColor(int color) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setDescriptionTextColor(int color) {
    }

    public void setButtonBorderColor(int color) {
    }

    public void setButtonTextColor(int color) {
    }
}
