/*
 * Exposes the Facebook SDK's app-event logging through static cpp_ entry points, each of which
 * fetches the lazily created singleton and calls a matching private method. Event and purchase
 * calls share one AppEventsLogger, built on first use from GamActivity.mainActivity, so that
 * activity must exist before the first event is logged. Parameter and property maps pass through
 * hashMapToBundle, which keeps only simple value types.
 */
package com.elrador.cpp;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookManager
{
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static FacebookManager instance = null;

    /**
     * Built by getLogger on the first event or purchase and reused afterwards.
     */
    private AppEventsLogger logger = null;

    private FacebookManager() {
    }

    /**
     * Get the singleton for this class
     *
     * @return the singleton
     */
    public static FacebookManager getInstance() {
        if (FacebookManager.instance == null)
            FacebookManager.instance = new FacebookManager();

        return FacebookManager.instance;
    }

    public static void cpp_activateApp() { FacebookManager.getInstance().activateApp(); }

    public static void cpp_setAutoLogAppEventsEnabled(boolean enabled) { FacebookManager.getInstance().setAutoLogAppEventsEnabled(enabled); }

    public static void cpp_setAdvertiserIDCollectionEnabled(boolean enabled) { FacebookManager.getInstance().setAdvertiserIDCollectionEnabled(enabled); }

    public static String cpp_getUserId() { return FacebookManager.getInstance().getUserId(); }

    public static void cpp_setUserId(String id) { FacebookManager.getInstance().setUserId(id); }

    public static void cpp_updateUserProperties(Map<String, Object> properties) { FacebookManager.getInstance().updateUserProperties(properties); }

    public static void cpp_logEvent(String eventName) { FacebookManager.getInstance().logEvent(eventName); }
    public static void cpp_logEvent(String eventName, Map<String, Object> parameters) { FacebookManager.getInstance().logEvent(eventName, parameters); }

    public static void cpp_logPurchase(double amount, String currency, Map<String, Object> parameters) { FacebookManager.getInstance().logPurchase(amount, currency, parameters); }

    private AppEventsLogger getLogger() {
        if (this.logger == null)
            this.logger = AppEventsLogger.newLogger(GamActivity.mainActivity);

        return this.logger;
    }

    private Bundle hashMapToBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each value is matched by runtime type in this order. Null values and types not
            // listed, such as nested maps or lists, are left out of the bundle without any error.
            if (entry.getValue() instanceof Integer)
                bundle.putInt(entry.getKey(), (Integer)entry.getValue());
            else if (entry.getValue() instanceof Boolean)
                bundle.putBoolean(entry.getKey(), (Boolean)entry.getValue());
            else if (entry.getValue() instanceof Double)
                bundle.putDouble(entry.getKey(), (Double)entry.getValue());
            else if (entry.getValue() instanceof Float)
                bundle.putFloat(entry.getKey(), (Float)entry.getValue());
            else if (entry.getValue() instanceof Long)
                bundle.putLong(entry.getKey(), (Long)entry.getValue());
            else if (entry.getValue() instanceof Character)
                bundle.putChar(entry.getKey(), (Character) entry.getValue());
            else if (entry.getValue() instanceof String)
                bundle.putString(entry.getKey(), (String)entry.getValue());
        }

        return bundle;
    }

    private void setAutoLogAppEventsEnabled(boolean enabled) {
        FacebookSdk.setAutoLogAppEventsEnabled(enabled);
    }

    private void setAdvertiserIDCollectionEnabled(boolean enabled) {
        FacebookSdk.setAdvertiserIDCollectionEnabled(enabled);
    }

    private String getUserId() {
        return AppEventsLogger.getUserID();
    }

    private void setUserId(String id) {
        // An empty id clears the stored user id instead of setting an empty one.
        if (id.isEmpty())
            AppEventsLogger.clearUserID();
        else
            AppEventsLogger.setUserID(id);
    }

    private void updateUserProperties(Map<String, Object> properties) {
        // Properties go through the same type filter as event parameters; the null second argument
        // passes no completion callback.
        AppEventsLogger.updateUserProperties(this.hashMapToBundle(properties), null);
    }

    private void activateApp() {
        // Intentionally does nothing.
    }

    private void logEvent(String eventName) {
        this.getLogger().logEvent(eventName);
    }

    private void logEvent(String eventName, Map<String, Object> parameters) {
        this.getLogger().logEvent(eventName, this.hashMapToBundle(parameters));
    }


    private void logPurchase(double amount, String currency, Map<String, Object> parameters) {
        // BigDecimal.valueOf uses the double's string form, so 0.99 becomes exactly 0.99.
        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 currency.
        this.getLogger().logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), this.hashMapToBundle(parameters));
    }
}
