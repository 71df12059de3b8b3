// Stand-in for the C++ game (cocos2d-x, not rebuilt) behind MaxAdsBannerManager's native
// callbacks: logs each call with its arguments under the tag "Game".
package com.elrador.cpp.game;

import android.util.Log;

import com.elrador.cpp.MaxAdsBannerManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric each of these methods replaces the matching MaxAdsBannerManager callback, so
 * the game code behind it never runs; it only writes a log line.
 */
@Implements(MaxAdsBannerManager.class)
public class ShadowMaxAdsBannerManager {
    @Implementation
    protected void callbackDidLoadAd() {
        Log.i("Game", "callbackDidLoadAd");
    }

    @Implementation
    protected void callbackDidFailToLoadAd(int errorCode) {
        Log.i("Game", "callbackDidFailToLoadAd " + errorCode);
    }

    @Implementation
    protected void callbackDidHideAd() {
        Log.i("Game", "callbackDidHideAd");
    }

    @Implementation
    protected void callbackDidDisplayAd() {
        Log.i("Game", "callbackDidDisplayAd");
    }

    @Implementation
    protected void callbackDidFailToDisplayAd(int errorCode) {
        Log.i("Game", "callbackDidFailToDisplayAd " + errorCode);
    }

    @Implementation
    protected void callbackDidClickAd() {
        Log.i("Game", "callbackDidClickAd");
    }

    @Implementation
    protected void callbackDidExpandAd() {
        Log.i("Game", "callbackDidExpandAd");
    }

    @Implementation
    protected void callbackDidCollapseAd() {
        Log.i("Game", "callbackDidCollapseAd");
    }
}
