// Stand-in for AppLovin MAX's banner listener (an ad service, not rebuilt).
package com.applovin.mediation;

public interface MaxAdViewAdListener {
    void onAdExpanded(MaxAd ad);
    void onAdCollapsed(MaxAd ad);
    void onAdLoaded(MaxAd ad);
    void onAdLoadFailed(String adUnitId, int errorCode);
    void onAdHidden(MaxAd ad);
    void onAdDisplayFailed(MaxAd ad, int errorCode);
    void onAdDisplayed(MaxAd ad);
    void onAdClicked(MaxAd ad);
}
