package com.ralmebex.kdahdoctors.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralmebex.kdahdoctors.activity.ActBase;

/**
 * Registered by ActBase for connectivity changes. Tells ActBase whether the device is online, which
 * sends the chat messages queued while offline.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ActBase.getInternetStatus(App.isInternetAvail(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
