// Stand-in for the ads SDK's AdListener (play-services-ads is not served here, and an ad service is not rebuilt):
// the callbacks that the app overrides, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
