/*
 * Runs on the handler's looper thread for messages posted by AdSdk.dispatchRations. msg.what
 * carries the ration type and msg.obj its AdItem, whose key starts the matching third-party ad
 * SDK. Other types only reach the base handler.
 */
package com.talvetro.skyAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.adwo.adsdk.FSAdUtil;
import com.talvetro.skyAd.b.AdItem;
import com.tencent.spotmobwin.SpotAdManager;

final class MessageHandler extends Handler {
	
	private AdSdk adSdk;
	
	MessageHandler(AdSdk adSdk) {
		super();
		this.adSdk = adSdk;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 24: // 全屏广告
			AdItem item = (AdItem) msg.obj;

			FSAdUtil instance = FSAdUtil.getInstance();
			instance.setSplashAdListener(adSdk.splashListener);
			// adSdk.context must be an Activity here, or the cast throws.
			instance.loadAd((Activity) adSdk.context, item.key, false);
			break;
		case 27:
			item = (AdItem) msg.obj;

			SpotAdManager.init(adSdk.context, item.key,
					"SkyAd");

			break;
		case 25: // 多盟插屏
			item = (AdItem) msg.obj;
			adSdk.loadDomobInterstitial(item);
			break;
		}
		super.handleMessage(msg);
	}

}
