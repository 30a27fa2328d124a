/*
 * Loads config, dispatches rations on the executor, then clears AdSdk.initialized.
 */
package com.talvetro.skyAd;

final class InitTask implements Runnable {
	@Override
	public final void run() {
		AdSdk.getInstance().loadConfig();

		AdSdk.getInstance().dispatchRations();

		AdSdk.initialized = false;

	}
}
