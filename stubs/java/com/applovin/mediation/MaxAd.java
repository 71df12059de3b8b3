// Stand-in for AppLovin MAX's ad (an ad service, not rebuilt): the ad that listener events name.
package com.applovin.mediation;

/**
 * Declares no methods, unlike AppLovin's MaxAd, which offers getters such as getAdUnitId.
 */
public interface MaxAd {
}
