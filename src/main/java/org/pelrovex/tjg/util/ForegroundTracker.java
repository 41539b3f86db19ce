/*
 * Tracks whether the app as a whole is in the foreground by counting started activities, and
 * reports each change once to a single listener. init sets up the counter and a main-looper
 * Handler, but only in the app's main process. Activity start and stop callbacks cancel any
 * pending messages. They then post 1 when the count rises from zero and 2 when it falls to zero.
 * The handler flips isForeground and calls the listener only when the state actually changes.
 */
package org.pelrovex.tjg.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

public class ForegroundTracker {

    private static boolean isForeground;
    private static ForegroundListener listener;
    private static Handler handler;

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    public static void init( Application app, ForegroundListener l ) {
        if (!isMainProcess( app ))
            return;

        listener = l;
        app.registerActivityLifecycleCallbacks( new ActivityLifecycleCounter() );
        handler = new Handler( app.getMainLooper() ) {
            @Override
            public void handleMessage( Message msg ) {
                switch (msg.what) {
                case 1:
                    handleForeground();
                    break;

                case 2:
                    handleBackground();
                    break;

                default:
                    break;
                }
            }
        };
    }

    /**
     * Looks up this process's name by pid in the running-process list and compares it with the
     * package name. A null service, a null list or no matching pid all leave packageName null,
     * which yields false.
     */
    private static boolean isMainProcess( Application app ) {
        ActivityManager manager = (ActivityManager)app.getSystemService( Context.ACTIVITY_SERVICE );
        if (manager == null)
            return false;

        List<ActivityManager.RunningAppProcessInfo> runningProcessesList = manager.getRunningAppProcesses();
        if (runningProcessesList == null)
            return false;

        String packageName = null;
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningProcessesList) {
            if (info != null && info.pid == pid)
                packageName = info.processName;
        }
        return TextUtils.equals( packageName, app.getPackageName() );
    }

    private static class ActivityLifecycleCounter implements Application.ActivityLifecycleCallbacks {

        private int activeCount = 0;

        @Override
        public void onActivityCreated( Activity activity, Bundle savedInstanceState ) {}

        @Override
        public void onActivityDestroyed( Activity activity ) {}

        @Override
        public void onActivityPaused( Activity activity ) {}

        @Override
        public void onActivityResumed( Activity activity ) {}

        @Override
        public void onActivitySaveInstanceState( Activity activity, Bundle outState ) {}

        @Override
        public void onActivityStarted( Activity activity ) {
            // Clearing pending messages lets a stop followed quickly by a start, before the
            // handler has run the queued 2, drop that 2. The 1 posted next then finds isForeground
            // already true, so the listener hears nothing.
            handler.removeMessages( 1 );
            handler.removeMessages( 2 );

            if (activeCount == 0)
                handler.sendEmptyMessage( 1 );
            activeCount++;
        }

        @Override
        public void onActivityStopped( Activity activity ) {
            handler.removeMessages( 1 );
            handler.removeMessages( 2 );

            // The guard keeps the count from going negative when a stop arrives without a matching
            // start.
            if (activeCount > 0)
                activeCount--;
            if (activeCount == 0)
                handler.sendEmptyMessage( 2 );
        }
    }

    /**
     * Package-private entry point that reports background directly; it does not change
     * activeCount.
     */
    static void handleBackground() {
        notifyBackground();
    }

    /**
     * isForeground starts false, so the first start reaches the listener.
     */
    private static void handleForeground() {
        if (!isForeground && listener != null) {
            isForeground = true;
            listener.onForeground();
        }
    }

    private static void notifyBackground() {
        if (isForeground && listener != null) {
            isForeground = false;
            listener.onBackground();
        }
    }
}
