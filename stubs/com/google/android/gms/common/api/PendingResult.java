// Stand-in for the Play Games services API (not served by any registry): a result that is ready at once.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in answers every request in memory, so the result exists before anyone waits for it.
 */
public final class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** await: returns the result at once. */
    public R a() {
        return result;
    }

    /** setResultCallback: delivers the result on the main looper. */
    public void a(final l<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(result);
            }
        });
    }
}
