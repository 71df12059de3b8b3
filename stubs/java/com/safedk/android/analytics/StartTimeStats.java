// Stand-in for SafeDK's start-time statistics, which are not served: times each start and stop
// pair of a signature, logs it, and keeps the launching flag.
package com.safedk.android.analytics;

import android.util.Log;

import java.util.HashMap;

public class StartTimeStats {
    public enum LaunchStatus { LauncherActivity }

    private static StartTimeStats instance;
    private final HashMap<String, Long> started = new HashMap<>();
    private boolean launching;

    public static synchronized StartTimeStats getInstance() {
        if (instance == null) {
            instance = new StartTimeStats();
        }
        return instance;
    }

    public synchronized void startMeasure(String sdk, String signature) {
        started.put(signature, System.nanoTime());
    }

    public synchronized void stopMeasure(String signature) {
        Long start = started.remove(signature);
        if (start != null) {
            Log.d("StartTimeStats", signature + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }

    public synchronized void setLaunching(boolean launching, LaunchStatus status) {
        this.launching = launching;
        Log.d("StartTimeStats", status + " launching: " + launching);
    }
}
