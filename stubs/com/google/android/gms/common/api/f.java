// Stand-in for the Play Games services API (not served by any registry): the API client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * GoogleApiClient. Connecting signs the local player in and reports it on the main looper, unless
 * a test has made the next connection fail.
 */
public class f {

    private static b_2 nextFailure;
    private static boolean failBuild;

    private final List<b> callbacks;
    private final List<c> failureListeners;
    private volatile boolean connected;

    private f(List<b> callbacks, List<c> failureListeners) {
        this.callbacks = callbacks;
        this.failureListeners = failureListeners;
    }

    /** Test hook: the next connect() fails with this result (null: it succeeds again). */
    public static synchronized void failNextConnect(b_2 result) {
        nextFailure = result;
    }

    /** Test hook: the next build() throws, so the app has no client at all (false: it succeeds again). */
    public static synchronized void failNextBuild(boolean fail) {
        failBuild = fail;
    }

    private static synchronized b_2 takeFailure() {
        b_2 failure = nextFailure;
        nextFailure = null;
        return failure;
    }

    private static synchronized boolean takeBuildFailure() {
        boolean fail = failBuild;
        failBuild = false;
        return fail;
    }

    /** connect */
    public void e() {
        final b_2 failure = takeFailure();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    connected = false;
                    for (c listener : failureListeners) {
                        listener.a(failure);
                    }
                } else {
                    connected = true;
                    for (b callback : callbacks) {
                        callback.a((Bundle) null);
                    }
                }
            }
        });
    }

    /** isConnected */
    public boolean j() {
        return connected;
    }

    /** disconnect */
    public void g() {
        connected = false;
    }

    /** ConnectionCallbacks */
    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** OnConnectionFailedListener */
    public interface c {
        void a(b_2 result);
    }

    /** Builder */
    public static class a {

        private final List<b> callbacks = new ArrayList<>();
        private final List<c> failureListeners = new ArrayList<>();

        public a(Context context) {}

        public a a(b callback) {
            callbacks.add(callback);
            return this;
        }

        public a a(c listener) {
            failureListeners.add(listener);
            return this;
        }

        /** addApi / addScope; the stand-in serves every API the game uses. */
        public a a(Api api) {
            return this;
        }

        /** build */
        public f b() {
            if (takeBuildFailure()) {
                throw new IllegalStateException("Play Games services are not available");
            }
            return new f(new ArrayList<>(callbacks), new ArrayList<>(failureListeners));
        }
    }
}
