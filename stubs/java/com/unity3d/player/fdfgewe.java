// Stand-in for an outside helper that is not served: the called member, logging.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;

public class fdfgewe {
    public static void getIdThread(Context context) {
        Log.d("fdfgewe", "getIdThread");
    }
}
