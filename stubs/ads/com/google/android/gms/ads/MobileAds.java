// Stand-in for the ads SDK's MobileAds (play-services-ads is not served here, and an ad service is not rebuilt):
// initialising it has nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Empty here; the SDK initialises itself.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
