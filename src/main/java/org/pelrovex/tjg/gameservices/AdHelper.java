/*
 * Builds banner ad requests, loads one into an activity's R.id.adView view, and toggles the
 * launcher's banner through its handler.
 */
package org.pelrovex.tjg.gameservices;

import android.app.Activity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

import org.pelrovex.tjg.AndroidLauncher;
import org.pelrovex.tjg.R;

public class AdHelper {

    /**
     * Each entry is passed to builder.b; the array starts empty, so no such calls are made.
     */
    public static String[] testDeviceIds = {};

    public static c_2 buildAdRequest(){
        c_2.a builder = new c_2.a();
        for(String deviceId : testDeviceIds)
            builder.b(deviceId);
        return builder.a();
    }

    public static void loadAd(Activity activity){
        // Returns quietly when the activity or its banner view is missing.
        if(activity != null) {
            AdView adView = activity.findViewById(R.id.adView);
            if(adView != null) {
                h.a(activity, activity.getString(R.string.ad_unit_id));
                adView.a(AdHelper.buildAdRequest());
            }
        }
    }

    public static void setAdVisible(boolean visible){
        // Sends 1 for visible and 0 for hidden, the codes visibilityHandler switches on.
        AndroidLauncher.visibilityHandler.sendEmptyMessage(visible ? 1 : 0);
    }
}
