// Stand-in for SafeDK's location monitor, which is not served: logs each check.
package com.safedk.android.internal.partials;

import android.content.Intent;
import android.util.Log;

public class LocationBridge {
    public static void monitorLocationAccess(String sdk, Intent intent, String method) {
        Log.d("LocationBridge", sdk + " " + method + " " + intent);
    }
}
