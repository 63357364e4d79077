// Stand-in for Audience Network's com.facebook.ads.NativeAdLayout (the SDK isn't served here): plain view.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
