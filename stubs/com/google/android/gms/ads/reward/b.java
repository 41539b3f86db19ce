// Stand-in for the mobile ads SDK (not served by any registry): a rewarded video ad. Loading
// completes on the main looper and reports the loaded callback (or, after a test's
// failNextLoad, the failed one); showing it reports its reward to the listener. No video is
// fetched or played.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.c_2;

public final class b {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile c listener;
    private volatile boolean loaded;
    private static volatile int failNextLoad;

    public b(Context context) {
    }

    /** Test hook: the next load fails with this error code (as with no network). */
    public static void failNextLoad(int errorCode) {
        failNextLoad = errorCode;
    }

    /** Sets the listener that gets this ad's callbacks. */
    public void a(c rewardListener) {
        listener = rewardListener;
    }

    /** Loads an ad for the ad unit; it is loaded once the main looper runs the posted load. */
    public void a(String adUnitId, c_2 request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int error = failNextLoad;
                failNextLoad = 0;
                loaded = error == 0;
                c current = listener;
                if (current != null && error != 0) {
                    current.a(error);
                } else if (current != null) {
                    current.a();
                }
            }
        });
    }

    /** Whether an ad is loaded and ready to show. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad: the listener gets its reward. Does nothing if no ad is loaded. */
    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                c current = listener;
                if (current != null) {
                    current.a(new a("reward", 1));
                }
            }
        });
    }

    /** Destroys the ad: no more callbacks, nothing loaded. */
    public void a(Context context) {
        listener = null;
        loaded = false;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
