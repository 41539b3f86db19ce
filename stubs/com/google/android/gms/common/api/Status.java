// Stand-in for the Play Games services API (not served by any registry): the status of a result.
package com.google.android.gms.common.api;

/**
 * Status of a loaded result; code 0 is success.
 */
public final class Status {

    public static final Status SUCCESS = new Status(0);

    private final int code;

    private Status(int code) {
        this.code = code;
    }

    /** getStatusCode */
    public int e() {
        return code;
    }
}
