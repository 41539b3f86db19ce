// Stand-in for the app's obfuscated copy of Glide's request API: the disk cache strategy,
// handed on to the real Glide 3.7.0 DiskCacheStrategy.
package com.a.a.d.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum b_2 {
    NONE(DiskCacheStrategy.NONE);

    private final DiskCacheStrategy glideStrategy;

    b_2(DiskCacheStrategy glideStrategy) {
        this.glideStrategy = glideStrategy;
    }

    /** The real Glide strategy this one stands for. */
    public DiskCacheStrategy toGlide() {
        return glideStrategy;
    }
}
