// Stand-in for the C++ game (cocos2d-x, not rebuilt) behind AWSPinpointManager's native
// callbacks: logs each call with its argument under the tag "Game".
package com.elrador.cpp.game;

import android.util.Log;

import com.elrador.cpp.AWSPinpointManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AWSPinpointManager.class)
public class ShadowAWSPinpointManager {
    @Implementation
    protected void callbackAWSPinpointManagerDidReceiveNotification(String data) {
        Log.i("Game", "callbackAWSPinpointManagerDidReceiveNotification " + data);
    }

    @Implementation
    protected void callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground(String data) {
        Log.i("Game", "callbackAWSPinpointManagerDidReceiveDeepLinkAfterBackground " + data);
    }
}
