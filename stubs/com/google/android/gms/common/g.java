// Stand-in for the Play Games services API (not served by any registry): the error dialog source.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * GoogleApiAvailability: hands out the dialog that explains a connection error.
 */
public class g {

    private static final g INSTANCE = new g();

    private g() {}

    public static g a() {
        return INSTANCE;
    }

    /** getErrorDialog; the request code is unused because the dialog offers no resolution. */
    public Dialog a(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Could not connect to Google Play services (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
