// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (the SDK isn't served here).
package com.google.android.gms.ads;

public class LoadAdError {
}
