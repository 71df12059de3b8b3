/*
 * Keeps one bottom banner ad for native code. The static cpp_ entry points forward to a single
 * shared instance, which sizes, builds, attaches and loads a MaxAdView and passes each listener
 * event on to a native callback. initialize must run first, because it sets bannerHeight from the
 * device type and createBanner reads that value for the layout height. adView is the state that
 * createBanner, clearBanner and their UI-thread tasks share; those tasks compare it to decide
 * whether to add a view or null the field. Every library or host call goes through a static
 * wrapper that logs it, checks DexBridge.isSDKEnabled for the owning package, and times the call
 * with StartTimeStats.
 */
package com.elrador.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MaxAdsBannerManager {
    /**
     * Created on first use by getInstance; the private constructor leaves getInstance as the only
     * way to obtain an instance.
     */
    private static MaxAdsBannerManager instance = null;
    /**
     * The most recently created banner view; null before the first createBanner, and null after a
     * clearBanner task that found no newer view.
     */
    private MaxAdView adView = null;

    /**
     * Banner height in pixels, written only by initialize; it stays 0 until initialize runs.
     */
    private int bannerHeight = 0;

    public static MaxAdsBannerManager getInstance() {
        if (instance == null) {
            instance = new MaxAdsBannerManager();
        }
        return instance;
    }

    private MaxAdsBannerManager() {}
    
    /**
     * Returns the stored pixel height widened to float, so it is 0 if initialize has not run.
     */
    public float getBannerHeight()
    {
        return bannerHeight;
    }

    /**
     * Picks 90 dp on tablets and 50 dp otherwise, then converts dp to pixels; at a density of 2.0
     * a phone gets 100 px. When com.applovin is disabled, isTablet gives false and dpToPx gives 0,
     * so the height becomes 0.
     */
    public void initialize()
    {
        boolean isTablet = safedk_AppLovinSdkUtils_isTablet(safedk_GamActivity_getContext());
        this.bannerHeight = safedk_AppLovinSdkUtils_dpToPx(safedk_GamActivity_getContext(), isTablet ? 90 : 50);
    }

    /**
     * Entry points for native code; each goes through getInstance, so whichever of them is called
     * first creates the instance.
     */
    public static float cpp_getBannerHeight() {
        return MaxAdsBannerManager.getInstance().getBannerHeight();
    }

    public static void cpp_createBanner(final String bannerId, final int backgroundColor) {
        MaxAdsBannerManager.getInstance().createBanner( bannerId, backgroundColor);
    }

    public static void cpp_clearBanner() {
        MaxAdsBannerManager.getInstance().clearBanner();
    }

    /**
     * Each call makes a new view and overwrites adView. Layout params and background are set
     * before the view is attached. Removing the previous view and attaching this one are posted
     * to the UI thread, while loadAd runs right away on the calling thread.
     */
    private void createBanner(final String bannerId, final int backgroundColor) {
        Log.d("MaxAdsBannerManager", "createBanner: " + bannerId + " / " + backgroundColor);
        // Captured before the field is overwritten, so the posted task removes the view that this
        // call replaces.
        final MaxAdView oldView = adView;
        adView = new MaxAdView(bannerId, (Activity) safedk_GamActivity_getContextAsActivity());
        // A final local for the lambda; the task adds this exact view even if adView is replaced
        // again before the task runs.
        final MaxAdView newView = adView;
        // Each event is logged and forwarded to the matching native method; the two failure events
        // pass only the error code and drop the ad unit id and the ad.
        safedk_MaxAdView_setListener(adView, new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.d("MaxAdsBannerManager", "onAdExpanded");
                callbackDidExpandAd();
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.d("MaxAdsBannerManager", "onAdCollapsed");
                callbackDidCollapseAd();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("MaxAdsBannerManager", "onAdLoaded");
                callbackDidLoadAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.d("MaxAdsBannerManager", "onAdLoadFailed");
                callbackDidFailToLoadAd(errorCode);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d("MaxAdsBannerManager", "onAdHidden");
                callbackDidHideAd();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, int errorCode) {
                Log.d("MaxAdsBannerManager", "onAdDisplayFailed");
                callbackDidFailToDisplayAd(errorCode);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d("MaxAdsBannerManager", "onAdDisplayed");
                callbackDidDisplayAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d("MaxAdsBannerManager", "onAdClicked");
                callbackDidClickAd();
            }

        });

        // Position the banner at the bottom of the screen.
        FrameLayout.LayoutParams f_adParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            bannerHeight,
            Gravity.BOTTOM);

        // Uses bannerHeight as it is now, so initialize must have run before this call for the
        // banner to get a nonzero height.
        safedk_MaxAdView_setLayoutParams(adView, f_adParams);
        safedk_MaxAdView_setBackgroundColor(adView, backgroundColor);

        // Looked up on the calling thread before the task is posted; the task then uses this same
        // container.
        final ViewGroup contentView =
            safedk_getSField_Activity_mainActivity().findViewById(android.R.id.content);
        // The task adds the view made by this call. If clearBanner has already nulled the field,
        // nothing is added.
        safedk_getSField_Activity_mainActivity().runOnUiThread(() -> {
            contentView.removeView(oldView);
            if(adView != null) {
                contentView.addView(newView);
            }
        });

        // Load the first ad
        safedk_MaxAdView_loadAd(adView);
    }

    /**
     * Removing the view and clearing the field both happen on the UI thread. When called off that
     * thread, they queue after any add already posted by createBanner. The view is the one current
     * at this call, and the field is cleared only if a later createBanner has not replaced it.
     */
    private void clearBanner() {
        Log.d("MaxAdsBannerManager", "clearBanner");
        // Captured at call time, so a createBanner that runs before this task cannot make it
        // remove the newer banner.
        final MaxAdView oldView = adView;
        final ViewGroup contentView =
            safedk_getSField_Activity_mainActivity().findViewById(android.R.id.content);
        safedk_getSField_Activity_mainActivity().runOnUiThread(() -> {
            contentView.removeView(oldView);
            if (adView == oldView) {
                adView = null;
            }
        });
    }

    /**
     * Returns GamActivity.getContext(), timed between startMeasure and stopMeasure; when
     * com.sdkbox is disabled it returns what DexBridge.generateEmptyObject builds for Activity.
     * createBanner casts the result to Activity for the MaxAdView constructor.
     */
    public static Context safedk_GamActivity_getContextAsActivity() {
        Logger.d("SDKBox|SafeDK: Call> Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.sdkbox")) {
            return (Activity) DexBridge.generateEmptyObject("Landroid/app/Activity;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.sdkbox", "Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
        Context context = GamActivity.getContext();
        stats.stopMeasure("Lcom/elrador/cpp/GamActivity;->getContext()Landroid/content/Context;");
        return context;
    }

    /**
     * Makes the same timed call as the method above; only the disabled path differs, asking
     * DexBridge for a Context-typed object.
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
     * Returns 0 without converting when com.applovin is disabled, and initialize then stores a
     * zero height.
     */
    public static int safedk_AppLovinSdkUtils_dpToPx(Context context, int dp) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkUtils;->dpToPx(Landroid/content/Context;I)I");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkUtils;->dpToPx(Landroid/content/Context;I)I");
        int px = AppLovinSdkUtils.dpToPx(context, dp);
        stats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkUtils;->dpToPx(Landroid/content/Context;I)I");
        return px;
    }

    /**
     * Returns false when com.applovin is disabled, so initialize falls back to the 50 dp size.
     */
    public static boolean safedk_AppLovinSdkUtils_isTablet(Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkUtils;->isTablet(Landroid/content/Context;)Z");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkUtils;->isTablet(Landroid/content/Context;)Z");
        boolean tablet = AppLovinSdkUtils.isTablet(context);
        stats.stopMeasure("Lcom/applovin/sdk/AppLovinSdkUtils;->isTablet(Landroid/content/Context;)Z");
        return tablet;
    }

    /**
     * Each MaxAdView wrapper from here on returns without touching the view when com.applovin is
     * disabled; otherwise it times its single view call between startMeasure and stopMeasure.
     */
    public static void safedk_MaxAdView_loadAd(MaxAdView view) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxAdView;->loadAd()V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxAdView;->loadAd()V");
        view.loadAd();
        stats.stopMeasure("Lcom/applovin/mediation/ads/MaxAdView;->loadAd()V");
    }

    public static void safedk_MaxAdView_setBackgroundColor(MaxAdView view, int color) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxAdView;->setBackgroundColor(I)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxAdView;->setBackgroundColor(I)V");
        view.setBackgroundColor(color);
        stats.stopMeasure("Lcom/applovin/mediation/ads/MaxAdView;->setBackgroundColor(I)V");
    }

    public static void safedk_MaxAdView_setLayoutParams(MaxAdView view, ViewGroup.LayoutParams params) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        view.setLayoutParams(params);
        stats.stopMeasure("Lcom/applovin/mediation/ads/MaxAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
    }

    public static void safedk_MaxAdView_setListener(MaxAdView view, MaxAdViewAdListener listener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/mediation/ads/MaxAdView;->setListener(Lcom/applovin/mediation/MaxAdViewAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.applovin", "Lcom/applovin/mediation/ads/MaxAdView;->setListener(Lcom/applovin/mediation/MaxAdViewAdListener;)V");
        view.setListener(listener);
        stats.stopMeasure("Lcom/applovin/mediation/ads/MaxAdView;->setListener(Lcom/applovin/mediation/MaxAdViewAdListener;)V");
    }

    /**
     * Reads the static GamActivity.mainActivity field; every findViewById and runOnUiThread in
     * this class goes through the activity it returns.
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

    /**
     * Implemented in native code and invoked only from the listener that createBanner sets on each
     * new view.
     */
    public native void callbackDidLoadAd();
    public native void callbackDidFailToLoadAd(int errorCode);
    public native void callbackDidHideAd();
    public native void callbackDidDisplayAd();
    public native void callbackDidFailToDisplayAd(int errorCode);
    public native void callbackDidClickAd();
    public native void callbackDidExpandAd();
    public native void callbackDidCollapseAd();

}
