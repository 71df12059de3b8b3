// Stand-in for SDKBox's activity over the cocos2d-x engine, which is not rebuilt here: an
// Activity that remembers the last one created, and keeps the virtual-button setting.
package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class SDKBoxActivity extends Activity {
    private static Activity context;
    private boolean enableVirtualButton = true;

    /** The activity last created. */
    public static Context getContext() {
        return context;
    }

    /**
     * Only stores and logs the flag, changing no system bars, unlike cocos2d-x's activity.
     */
    public void setEnableVirtualButton(boolean enabled) {
        enableVirtualButton = enabled;
        Log.d("SDKBoxActivity", "setEnableVirtualButton: " + enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Log.d("SDKBoxActivity", "onCreate, virtual buttons " + (enableVirtualButton ? "on" : "off"));
    }
}
