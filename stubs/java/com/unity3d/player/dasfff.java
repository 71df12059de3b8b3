// Stand-in for an outside helper that is not served: the called members, logging.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

public class dasfff {
    private static dasfff shared;

    public static dasfff shared() {
        if (shared == null) {
            shared = new dasfff();
        }
        return shared;
    }

    public void init(Context context) {
        Log.d("dasfff", "init");
    }

    public void onResume() {
        Log.d("dasfff", "onResume");
    }

    public void onPause() {
        Log.d("dasfff", "onPause");
    }

    public void onDestroy() {
        Log.d("dasfff", "onDestroy");
    }
}
