/*
 * Stand-in for the Adwo ad network's loaded full-screen ad (an ad service, not rebuilt here): it holds the app key
 * it was loaded for, and travels in an Intent to AdwoSplashAdActivity.
 */
package com.adwo.adsdk;

import java.io.Serializable;

public final class FSAd implements Serializable {
	final String appKey;

	FSAd(String appKey) {
		this.appKey = appKey;
	}
}
