/*
 * Blocks and unblocks touches to the game by laying a full-screen clickable FrameLayout over the
 * content view of GamActivity.mainActivity. The overlay is built once, kept in a static field, and
 * reused. The begin call attaches it when it has no parent and makes it visible, and the end call
 * removes it, with both view changes posted through runOnUiThread.
 */
package com.elrador.cpp;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InteractionsManager {
    /**
     * Created lazily on the first begin call and never reset, so every later begin and end call
     * works with this same view.
     */
    private static FrameLayout layout;

    public static void cpp_beginIgnoringInteractionEvents() {
        final ViewGroup viewGroup = safedk_getSField_Activity_mainActivity()
                .findViewById(android.R.id.content);

        // The overlay is built on the calling thread; only attaching and showing it are deferred
        // to the UI thread.
        if (layout == null) {
            layout = new FrameLayout(safedk_GamActivity_getContext());
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // A clickable view consumes the touches it receives, so events stop here instead of
            // reaching the views beneath it.
            layout.setClickable(true);
        }

        // run on ui thread
        safedk_getSField_Activity_mainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent check stops repeated begin calls from adding the overlay twice, which
                // addView would reject for a view that already has a parent.
                if ((layout.getParent() == null) && (layout != null)) {
                    viewGroup.addView(layout);
                }
                layout.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void cpp_endIgnoringInteractionEvents() {
        final ViewGroup viewGroup = safedk_getSField_Activity_mainActivity()
                .findViewById(android.R.id.content);

        // run on ui thread
        safedk_getSField_Activity_mainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the overlay rather than hiding it, so the next begin call's parent check
                // passes and attaches it again.
                viewGroup.removeView(layout);
            }
        });
    }

    /**
     * Uses the same SDK check and measurement as the field reader below; when disabled, it returns
     * a generated empty Context, which then becomes the overlay's context.
     */
    public static Context safedk_GamActivity_getContext() {
        Logger.d("SDKBox|SafeDK: Call> Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.sdkbox")) {
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
        Context context = GamActivity.getContext();
        instance.stopMeasure("Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
        return context;
    }

    /**
     * Both begin and end call this twice, once for the content view and once for runOnUiThread, so
     * each call records two measurements.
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
