/*
 * Callbacks to the host app: one when a full-screen ad ends normally, one when none could be
 * shown.
 */
package com.talvetro.skyAd;

public interface FullScreenListener {
	public void AdFinish();

	public void FullScreenAdError();
}
