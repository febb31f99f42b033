// Stand-in for Audience Network's AdError: what the stand-in NativeBannerAd reports, as a network with no ad.
package com.facebook.ads;

public class AdError {
}
