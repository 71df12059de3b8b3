// Stand-in for SafeDK's bridge, which is not served. An SDK is enabled unless the system property
// safedk.disabled (comma-separated) names it.
package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

import java.lang.reflect.Constructor;
import java.util.Arrays;

public class DexBridge {
    public static boolean isSDKEnabled(String sdk) {
        return !Arrays.asList(System.getProperty("safedk.disabled", "").split(",")).contains(sdk);
    }

    /** Takes "sdk|signature". */
    public static void startMeasureIfSDKEnabled(String sdkAndSignature) {
        String[] parts = sdkAndSignature.split("\\|", 2);
        if (isSDKEnabled(parts[0])) {
            StartTimeStats.getInstance().startMeasure(parts[0], parts[1]);
        }
    }

    /** An instance of the class named by a descriptor such as "Landroid/app/Activity;", or null. */
    public static Object generateEmptyObject(String descriptor) {
        try {
            String name = descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
