/*
 * Hides the status and navigation bars on the given view using sticky immersive flags, so
 * swiped-in bars fade away again, and keeps layout stable under them; a null view is ignored.
 */
package org.pelrovex.tjg.activities.dialogs;

import android.view.View;

public class ImmersiveMode {

    public static void setImmersiveMode(View decorView) {
        if (decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
