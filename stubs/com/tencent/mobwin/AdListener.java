/*
 * Stand-in for the MobWin ad network's banner listener (an ad service, not rebuilt here).
 */
package com.tencent.mobwin;

public interface AdListener {
	void onReceiveAd();

	void onReceiveFailed(int errorCode);
}
