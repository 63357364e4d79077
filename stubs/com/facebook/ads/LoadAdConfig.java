// Stand-in for Audience Network's per-ad load config builders and configs (the SDK isn't served
// here): one class is both the builder and the built config, and only carries the listener.
package com.facebook.ads;

public final class LoadAdConfig<L extends AdListener> {
    L listener;

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
