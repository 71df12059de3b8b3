// Stand-in for the Facebook SDK (an ad-measurement service, not rebuilt): keeps and logs its flags.
package com.facebook;

import android.util.Log;

public class FacebookSdk {
    private static boolean autoLogAppEventsEnabled = true;
    private static boolean advertiserIDCollectionEnabled = true;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
        Log.d("FacebookSdk", "autoLogAppEventsEnabled: " + autoLogAppEventsEnabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
        Log.d("FacebookSdk", "advertiserIDCollectionEnabled: " + advertiserIDCollectionEnabled);
    }
}
