/*
 * Shows and hides full-screen blocking overlays, each keyed by a string id from native code.
 * cpp_show builds a clickable layer that holds a 70% black backdrop and a centered indeterminate
 * spinner, records it in waitingLayers, and posts a 300 ms fade-in. cpp_hide removes the entry and
 * posts a 300 ms fade-out that detaches the layer when the fade ends. The map is read and written
 * on the calling thread, while attaching, animating and removing the views happen in tasks posted
 * to the UI thread.
 */
package com.elrador.cpp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public class NativeWaitingLayer {
  /**
   * Maps each id to its overlay; an id stays here from cpp_show until cpp_hide, not until the view
   * leaves the screen.
   */
  private static HashMap<String, FrameLayout> waitingLayers = new HashMap<>();

  public static void cpp_show(final String uniqueId)
  {
    // A repeated show with an id that is already present does nothing, so one hide undoes any
    // number of shows.
    if( !waitingLayers.containsKey(uniqueId) )
    {
      // Save main content view to delete later
      final ViewGroup rootView = safedk_getSField_Activity_mainActivity().findViewById(android.R.id.content);

      // Create view initialize it directly
      final FrameLayout waitingLayerView = new FrameLayout(safedk_GamActivity_getContext());
      // The layer and the backdrop share this one params object; both fill their parent.
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      waitingLayerView.setLayoutParams(layoutParams);
      // As a clickable view that fills the content area, the layer takes touches, so views beneath
      // it get none while it is attached.
      waitingLayerView.setClickable(true);

      // Create Background view
      final FrameLayout bgView = new FrameLayout(safedk_GamActivity_getContext());
      bgView.setLayoutParams(layoutParams);
      bgView.setBackgroundColor(android.graphics.Color.BLACK);
      // Only the backdrop is faded to 0.7, so the spinner added after it stays fully opaque and
      // draws on top.
      bgView.setAlpha(0.7f);

      // Create waiting view
      final ProgressBar waitingView = new ProgressBar(safedk_GamActivity_getContext(), null, android.R.attr.progressBarStyleLarge);
      waitingView.setIndeterminate(true);
      waitingView.setVisibility(View.VISIBLE);
      final FrameLayout.LayoutParams waitingViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      waitingViewLayoutParams.gravity = Gravity.CENTER;
      waitingView.setLayoutParams(waitingViewLayoutParams);

      // Add views
      if( bgView != null ) {
        waitingLayerView.addView(bgView);
        if( waitingView != null )
        {
          waitingLayerView.addView(waitingView);
        }
      } else if( waitingView != null ) {
        waitingLayerView.addView(waitingView);
      }
      // Recorded before the add is posted, so a cpp_hide that follows at once finds the entry, and
      // its fade-out is queued behind the add.
      waitingLayers.put(uniqueId, waitingLayerView);

      // Show view
      safedk_getSField_Activity_mainActivity().runOnUiThread(() -> {
        if (waitingLayerView != null) {
          rootView.addView(waitingLayerView);
        }
        // Alpha starts at 0 before the layer is drawn, and the 300 ms animation raises it to 1.
        waitingLayerView.setAlpha(0.0f);
        waitingLayerView.setVisibility(View.VISIBLE);
        waitingLayerView.animate().setDuration(300).alpha(1.0f);
      });
    }
  }

  public static void cpp_hide(final String uniqueId)
  {
    if( waitingLayers.containsKey(uniqueId) )
    {
      // Save main content view to delete later
      final ViewGroup rootView = safedk_getSField_Activity_mainActivity().findViewById(android.R.id.content);
      // Removed from the map at once, so a cpp_show with the same id during the fade-out builds a
      // new layer while the old one is still on screen.
      FrameLayout waitingLayerView = waitingLayers.get(uniqueId);
      waitingLayers.remove(uniqueId);
      safedk_getSField_Activity_mainActivity().runOnUiThread(() -> {
        waitingLayerView.animate()
            .setDuration(300)
            .alpha(0.0f)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                // Detaches only when the fade ends, so the layer keeps taking touches for those
                // 300 ms.
                rootView.removeView(waitingLayerView);
              }
            });
      });
    }
  }

  /**
   * Returns GamActivity.getContext() timed with StartTimeStats, or a DexBridge-generated Context
   * when com.sdkbox is disabled; cpp_show calls it once for each view it builds.
   */
  public static Context safedk_GamActivity_getContext() {
    Logger.d("SDKBox|SafeDK: Call> Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
    if (!DexBridge.isSDKEnabled("com.sdkbox")) {
      return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
    }
    StartTimeStats stats = StartTimeStats.getInstance();
    stats.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
    Context context = GamActivity.getContext();
    stats.stopMeasure("Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
    return context;
  }

  /**
   * Reads GamActivity.mainActivity, or returns a DexBridge-generated Activity when com.sdkbox is
   * disabled; every findViewById and runOnUiThread in this class goes through the activity it
   * returns.
   */
  public static Activity safedk_getSField_Activity_mainActivity() {
    Logger.d("SDKBox|SafeDK: SField> Lcom/elrador/cpp/GamActivity;->mainActivity:Landroid/app/Activity;");
    if (!DexBridge.isSDKEnabled("com.sdkbox")) {
      return (Activity) DexBridge.generateEmptyObject("Landroid/app/Activity;");
    }
    StartTimeStats stats = StartTimeStats.getInstance();
    stats.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->mainActivity:Landroid/app/Activity;");
    Activity mainActivity = GamActivity.mainActivity;
    stats.stopMeasure("Lcom/elrador/cpp/GamActivity;->mainActivity:Landroid/app/Activity;");
    return mainActivity;
  }
}
