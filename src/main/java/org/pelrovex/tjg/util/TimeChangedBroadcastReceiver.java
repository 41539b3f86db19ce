/*
 * A broadcast receiver whose onReceive has an empty body, so each broadcast it receives is
 * ignored.
 */
package org.pelrovex.tjg.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( Context context, Intent intent ) {}
}
