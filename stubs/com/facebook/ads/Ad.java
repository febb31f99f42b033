// Stand-in for Audience Network's Ad: the type that its listener callbacks name.
package com.facebook.ads;

public interface Ad {
}
