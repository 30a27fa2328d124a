/*
 * Takes the rations that InterstitialAdManager.dispatchCachedAds sends. For what 25 it builds a
 * 300x250 Domob interstitial with the ration key in the manager's activity, stores it on the
 * manager and starts loading it. Other messages go only to the Handler base class.
 */
package com.talvetro.skyAd;

import android.os.Handler;
import android.os.Message;

import cn.domob.android.ads.DomobInterstitialAd;

import com.talvetro.skyAd.b.AdItem;

final class InterstitialHandler extends Handler {
	private InterstitialAdManager manager;

	InterstitialHandler(InterstitialAdManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 25:
			AdItem data = (AdItem) msg.obj;
			manager.interstitialAd = new DomobInterstitialAd(manager.activity,data.key, "300x250");
			manager.interstitialAd.loadInterstitialAd();
			break;
		}
		super.handleMessage(msg);
	}
}
