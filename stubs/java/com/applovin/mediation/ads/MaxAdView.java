// Stand-in for AppLovin MAX's banner view (an ad service, not rebuilt): a plain View that keeps
// its listener and answers each load with onAdLoaded.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onAdLoaded at once and synchronously, whereas AppLovin's MaxAdView loads over the
     * network and reports later.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoaded(new MaxAd() {
                @Override
                public String toString() {
                    return "MaxAd " + adUnitId;
                }
            });
        }
    }
}
