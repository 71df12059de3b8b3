/*
 * Lets native game code check and trigger haptic feedback on the content view of
 * GamActivity.mainActivity, which it reads through a helper that checks "com.sdkbox" and measures
 * the field read.
 */
package com.elrador.cpp;

import android.app.Activity;
import android.view.HapticFeedbackConstants;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class HapticManager {
    /**
     * Depends on mainActivity having been set by GamActivity's task-root onCreate.
     */
    public static boolean cpp_hapticIsAvailable() {
        return safedk_getSField_Activity_mainActivity()
                .findViewById(android.R.id.content).isHapticFeedbackEnabled();
    }

    public static void cpp_impactOccurred() {
        // Does nothing when the view reports haptics disabled; otherwise it plays the LONG_PRESS
        // feedback constant.
        if (!cpp_hapticIsAvailable()) return;

        safedk_getSField_Activity_mainActivity().findViewById(android.R.id.content)
                .performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /**
     * With "com.sdkbox" disabled, returns DexBridge's generated empty Activity instead of the
     * static field.
     */
    public static Activity safedk_getSField_Activity_mainActivity() {
        Logger.d("SDKBox|SafeDK: SField> Lcom/elrador/cpp/GamActivity;->mainActivity:Landroid/app/Activity;");
        if (!DexBridge.isSDKEnabled("com.sdkbox")) {
            return (Activity) DexBridge.generateEmptyObject("Landroid/app/Activity;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->mainActivity:Landroid/app/Activity;");
        Activity mainActivity = GamActivity.mainActivity;
        instance.stopMeasure("Lcom/elrador/cpp/GamActivity;->mainActivity:Landroid/app/Activity;");
        return mainActivity;
    }
}
