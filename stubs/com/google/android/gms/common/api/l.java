// Stand-in for the Play Games services API (not served by any registry): result callback.
package com.google.android.gms.common.api;

/**
 * ResultCallback: receives a pending result on the main thread.
 */
public interface l<R> {
    void a(R result);
}
