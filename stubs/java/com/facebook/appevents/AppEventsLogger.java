// Stand-in for Facebook's app events (an ad-measurement service, not rebuilt): keeps the user id,
// and logs events, purchases and user properties with their values.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static String userID;

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static String getUserID() {
        return userID;
    }

    public static void setUserID(String id) {
        userID = id;
    }

    public static void clearUserID() {
        userID = null;
    }

    /**
     * The callback is ignored here, while the Facebook SDK sends these properties in a request and
     * reports that request's result to the callback.
     */
    public static void updateUserProperties(Bundle properties, Object callback) {
        Log.d(TAG, "userProperties " + values(properties));
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "event " + eventName + " " + values(parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.d(TAG, "purchase " + amount + " " + currency + " " + values(parameters));
    }

    /** The bundle's values, in key order. */
    private static TreeMap<String, Object> values(Bundle bundle) {
        TreeMap<String, Object> values = new TreeMap<>();
        for (String key : bundle.keySet()) {
            values.put(key, bundle.get(key));
        }
        return values;
    }
}
