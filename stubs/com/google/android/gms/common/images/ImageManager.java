// Stand-in for the Play Games services API (not served by any registry): loads images named by Uris.
package com.google.android.gms.common.images;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads the image a Uri names straight into the view; a null Uri clears the view.
 */
public final class ImageManager {

    private static final ImageManager INSTANCE = new ImageManager();

    private ImageManager() {}

    public static ImageManager create(Context context) {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, Uri uri) {
        if (uri == null) {
            imageView.setImageDrawable(null);
            return;
        }
        int id = resourceId(imageView, uri);
        if (id != 0) {
            imageView.setImageResource(id);
        } else {
            imageView.setImageURI(uri);
        }
    }

    /**
     * The resource an android.resource://package/type/name Uri names, looked up through the view's
     * resources (which hold the framework's too), or 0 for any other Uri.
     */
    private static int resourceId(ImageView imageView, Uri uri) {
        List<String> path = uri.getPathSegments();
        if (!ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme()) || path.size() != 2) {
            return 0;
        }
        return imageView.getResources().getIdentifier(path.get(1), path.get(0), uri.getAuthority());
    }
}
