// Stand-in for the mobile ads SDK (not served by any registry): an ad request and its builder.
// Nothing is fetched; the request only carries the test device ids it was given.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class c_2 {

    private final Set<String> testDevices;

    private c_2(Set<String> testDevices) {
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(testDevices));
    }

    /** Builder of an ad request. */
    public static final class a {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public a() {
        }

        /** Adds a test device id. */
        public a b(String testDeviceId) {
            testDevices.add(testDeviceId);
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2(testDevices);
        }
    }
}
