// Stand-in for the app's obfuscated copy of Glide's request API: the Glide entry point, handed
// on to the real Glide 3.7.0 (com.bumptech.glide.Glide).
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class e_2 {

    private final Glide glide;

    private e_2(Glide glide) {
        this.glide = glide;
    }

    /** Glide.with(activity). */
    public static GlideRequestManager a(Activity activity) {
        return new GlideRequestManager(Glide.with(activity));
    }

    /** Glide.with(context). */
    public static GlideRequestManager b(Context context) {
        return new GlideRequestManager(Glide.with(context));
    }

    /** Glide.get(context). */
    public static e_2 a(Context context) {
        return new e_2(Glide.get(context));
    }

    /** Glide.clear(view): cancels the view's load and frees its resources. */
    public static void a(View view) {
        Glide.clear(view);
    }

    /** clearMemory(): empties the memory caches (main thread only). */
    public void e() {
        glide.clearMemory();
    }
}
