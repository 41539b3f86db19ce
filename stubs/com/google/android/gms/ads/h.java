// Stand-in for the mobile ads SDK (not served by any registry): the MobileAds entry point.
// Initialising needs nothing here; rewarded video ads are local stand-ins.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b;

public final class h {

    private h() {
    }

    /** Initialises the SDK with the app id; the stand-in has nothing to set up. */
    public static void a(Context context, String applicationId) {
    }

    /** Returns a rewarded video ad for the context. */
    public static b a(Context context) {
        return new b(context);
    }
}
