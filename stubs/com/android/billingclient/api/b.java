// Stand-in for the Play billing library (not served by any registry): the billing client. It
// connects, answers product details for the asked products, and answers every purchase unpaid
// (response code 3, billing unavailable) unless a test has called payNextPurchase(): then the
// next purchase flow returns 0 and reports the purchase to the purchases listener. A paid
// product stays owned (nothing here consumes it): buying it again returns 7, item already owned.
// A test may make the next setup fail with failNextSetup(code).
// Callbacks arrive on the main thread: at once when the call is made there, otherwise posted
// to the main looper (so they run before anything the caller posts after the call).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class b {

    private static final int OK = 0;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_ALREADY_OWNED = 7;

    private static final AtomicBoolean payNext = new AtomicBoolean();
    private static final AtomicInteger orderCount = new AtomicInteger();
    private static final AtomicInteger setupFailure = new AtomicInteger(OK);
    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final h purchasesListener;
    private volatile boolean connected;

    private b(h purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Returns a builder of a client for the context. */
    public static a a(Context context) {
        return new a();
    }

    /**
     * Test hook: the next purchase flow is paid: it returns 0 and reports the purchase to the
     * purchases listener. Without this call every purchase is answered unpaid.
     */
    public static void payNextPurchase() {
        payNext.set(true);
    }

    /** Test hook: the next setup finishes with this code (not 0) and leaves the client unconnected. */
    public static void failNextSetup(int responseCode) {
        setupFailure.set(responseCode);
    }

    /** Starts the connection; setup finishes with code 0 unless a test made it fail. */
    public void a(final d stateListener) {
        final int code = setupFailure.getAndSet(OK);
        connected = code == OK;
        deliver(new Runnable() {
            @Override
            public void run() {
                stateListener.a(code);
            }
        });
    }

    /** Queries the details of the asked products, on the asked type. */
    public void a(j params, final k listener) {
        final int code;
        final List<i> details;
        if (!connected) {
            code = SERVICE_DISCONNECTED;
            details = null;
        } else if (params.type() == null) {
            code = DEVELOPER_ERROR;
            details = null;
        } else {
            code = OK;
            List<i> list = new ArrayList<>();
            for (String sku : params.skus()) {
                list.add(new i(sku, params.type()));
            }
            details = Collections.unmodifiableList(list);
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.a(code, details);
            }
        });
    }

    /** Launches the purchase flow and returns its response code. */
    public int a(Activity activity, e flowParams) {
        if (!connected) {
            return SERVICE_DISCONNECTED;
        }
        if (flowParams == null || flowParams.sku() == null) {
            return DEVELOPER_ERROR;
        }
        if (owned.contains(flowParams.sku())) {
            return ITEM_ALREADY_OWNED;
        }
        if (!payNext.getAndSet(false)) {
            return BILLING_UNAVAILABLE;
        }
        owned.add(flowParams.sku());
        String packageName = activity != null ? activity.getPackageName() : "";
        final g purchase = new g("STANDIN." + orderCount.incrementAndGet(), packageName,
                flowParams.sku(), UUID.randomUUID().toString(), System.currentTimeMillis());
        // The real flow reports after the call has returned, so this is always posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.a(OK, Collections.singletonList(purchase));
            }
        });
        return OK;
    }

    private void deliver(Runnable callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            mainHandler.post(callback);
        }
    }

    /** Builder of a billing client. */
    public static final class a {
        private h listener;

        private a() {
        }

        /** Sets the listener that gets purchase updates. */
        public a a(h purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        /** Builds the client; a purchases listener is required. */
        public b a() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new b(listener);
        }
    }
}
