// Stand-in for the C++ game (cocos2d-x, not rebuilt) behind NativeAlert's native callback: logs
// each call with its arguments under the tag "Game".
package com.elrador.cpp.game;

import android.util.Log;

import com.elrador.cpp.NativeAlert;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeAlert.class)
public class ShadowNativeAlert {
    @Implementation
    protected static void alertDidDismiss(int alertId, int buttonType) {
        Log.i("Game", "alertDidDismiss " + alertId + " " + buttonType);
    }
}
