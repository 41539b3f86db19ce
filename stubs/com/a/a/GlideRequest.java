// Stand-in for the app's obfuscated copy of Glide's request API: a request, handed on to the
// real Glide 3.7.0 DrawableRequestBuilder.
package com.a.a;

import android.widget.ImageView;

import com.a.a.d.b.b_2;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public final class GlideRequest {

    private DrawableRequestBuilder<?> builder;

    GlideRequest(DrawableRequestBuilder<?> builder) {
        this.builder = builder;
    }

    /** skipMemoryCache(skip). */
    public GlideRequest a(boolean skip) {
        builder = builder.skipMemoryCache(skip);
        return this;
    }

    /** diskCacheStrategy(strategy). */
    public GlideRequest a(b_2 strategy) {
        builder = builder.diskCacheStrategy(strategy.toGlide());
        return this;
    }

    /** into(view): starts the load into the view (main thread only). */
    public Target<GlideDrawable> a(ImageView view) {
        return builder.into(view);
    }
}
