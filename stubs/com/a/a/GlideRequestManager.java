// Stand-in for the app's obfuscated copy of Glide's request API: a request manager, handed on
// to the real Glide 3.7.0 RequestManager.
package com.a.a;

import com.bumptech.glide.RequestManager;

public final class GlideRequestManager {

    private final RequestManager manager;

    GlideRequestManager(RequestManager manager) {
        this.manager = manager;
    }

    /** load(resourceId). */
    public GlideRequest a(Integer resourceId) {
        return new GlideRequest(manager.load(resourceId));
    }

    /** load(url). */
    public GlideRequest a(String url) {
        return new GlideRequest(manager.load(url));
    }
}
