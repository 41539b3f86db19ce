// Stand-in for the Play Games services API (not served by any registry): the result of a failed connection.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * ConnectionResult. A result with a resolution Intent can be resolved by starting that Intent for
 * a result; one without a resolution can only be shown through g.
 */
public class b_2 {

    private final int errorCode;
    private final Intent resolution;
    private final String message;

    public b_2(int errorCode, Intent resolution, String message) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }

    /** hasResolution */
    public boolean a() {
        return resolution != null;
    }

    /** startResolutionForResult: starts the resolution activity with the given request code. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
        }
        activity.startActivityForResult(resolution, requestCode);
    }

    /** getErrorCode */
    public int c() {
        return errorCode;
    }

    /** getResolution */
    public Intent d() {
        return resolution;
    }

    /** getErrorMessage */
    public String e() {
        return message;
    }
}
