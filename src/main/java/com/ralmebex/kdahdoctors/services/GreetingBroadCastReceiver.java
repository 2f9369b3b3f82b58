/*
 * On each broadcast, passes a fixed string to the home activity's updateTheTextView through its
 * static instance accessor.
 */
package com.ralmebex.kdahdoctors.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmebex.kdahdoctors.activity.ActHome;

public class GreetingBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from the lookup or the update is discarded, so onReceive always returns
        // normally.
        try {
            ActHome.getInstace().updateTheTextView("String");
        } catch (Exception e) {
            //do nothing
        }
    }
}
