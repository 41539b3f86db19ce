// Stand-in for the Play Games services API (not served by any registry): an API or scope to add to a client.
package com.google.android.gms.common.api;

/**
 * Names an API or a scope given to the client builder.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
