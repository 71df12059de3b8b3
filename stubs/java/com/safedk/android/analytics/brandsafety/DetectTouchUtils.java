// Stand-in for SafeDK's touch detection, which is not served: logs each touch.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(MotionEvent event) {
        Log.d("DetectTouchUtils", "activityOnTouch: " + MotionEvent.actionToString(event.getAction()));
    }
}
