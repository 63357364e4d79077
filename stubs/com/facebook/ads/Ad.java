// Stand-in for Audience Network's com.facebook.ads.Ad (the SDK isn't served here).
package com.facebook.ads;

public interface Ad {
}
