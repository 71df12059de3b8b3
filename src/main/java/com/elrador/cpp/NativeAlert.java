/*
 * Shows an alert dialog requested by native code on the UI thread and reports how it closed back
 * to native code as the alert id plus a button type code. Each non-empty text adds its part: the
 * title, the message, and the negative, positive and neutral buttons, which report codes 1, 3 and
 * 2.
 */
package com.elrador.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class NativeAlert {

  /**
   * Codes passed to alertDidDismiss; a cancel of the dialog reports the same code, 1, as the
   * negative button.
   */
  private static final int BUTTON_TYPE_CANCEL = 1;
  private static final int BUTTON_TYPE_OTHER = 2;
  private static final int BUTTON_TYPE_RETURN = 3;

    private static native void alertDidDismiss(int alertId, int buttonType);

    /**
     * The builder, its context and all listeners are created inside the posted task on the UI
     * thread, so the try block covers only fetching the activity and posting the task.
     */
    public static void cpp_show(final int alertId, final String title, final String subtitle, final String cancelText, final String confirmText, final String otherText) {
        try
        {
          safedk_getSField_Activity_mainActivity().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(safedk_GamActivity_getContext(),android.R.style.Theme_Material_Light_Dialog_Alert);
            // A cancel, such as the back key, reports BUTTON_TYPE_CANCEL, so native code gets a
            // result even when no button is tapped.
            builder.setOnCancelListener(dialogInterface -> alertDidDismiss(alertId, BUTTON_TYPE_CANCEL));

            if (!title.isEmpty())
            {
              builder.setTitle(title);
            }
            if (!subtitle.isEmpty())
            {
              builder.setMessage(subtitle);
            }
            if (!cancelText.isEmpty())
            {
              builder.setNegativeButton(cancelText, (dialogInterface, j) -> alertDidDismiss(alertId, BUTTON_TYPE_CANCEL));
              // AlertDialog.Builder is cancelable by default, so dialogs without a cancel button
              // can also be cancelled and reach the listener above.
              builder.setCancelable(true);
            }
            if (!confirmText.isEmpty())
            {
              builder.setPositiveButton(confirmText, (dialog, which) -> alertDidDismiss(alertId, BUTTON_TYPE_RETURN));
            }
            if (!otherText.isEmpty())
            {
              builder.setNeutralButton(otherText, (dialog, which) -> alertDidDismiss(alertId, BUTTON_TYPE_OTHER));
            }
            // When every text is empty the dialog has no buttons, and only a cancel can close it
            // and notify native code.
            builder.show();
          });
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Returns GamActivity.getContext() timed with StartTimeStats, or a DexBridge-generated Context
     * when com.sdkbox is disabled; the dialog builder uses it.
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
     * disabled; cpp_show posts its task through this activity.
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
