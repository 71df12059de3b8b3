/*
 * Creates the one shared object lazily on the first getInstance call, and this class never clears
 * it. The native callbacks are instance methods, so callers must reach them through getInstance.
 */
package com.elrador.cpp;

/**
 * Singleton that hands push notifications, received by AWSNotificationReceiver, on to the game.
 */
public class AWSPinpointManager {
    private static AWSPinpointManager instance = null;

    public static AWSPinpointManager getInstance() {
        if (instance == null) {
            instance = new AWSPinpointManager();
        }
        return instance;
    }

    private AWSPinpointManager() {}

    /**
     * Implemented natively: the notification's data as JSON, and the deep link's data as given.
     */
    public native void callbackAWSPinpointManagerDidReceiveNotification(String data);
    public native void callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground(String data);
}
