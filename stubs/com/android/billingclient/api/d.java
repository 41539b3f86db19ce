// Stand-in for the Play billing library (not served by any registry): the listener for the
// client's connection state.
package com.android.billingclient.api;

public interface d {

    /** Setup has finished with a response code (0 = OK). */
    void a(int responseCode);

    /** The client has been disconnected. */
    void a();
}
