package com.talvetro.skyAd;

/**
 * The listener that SkyAd.ShowAds takes for the banner it builds.
 */
public interface SkyAdInterface {
}
