/* Stand-in for the game-center payment SDK's build switch: this is a debug build, so OfflineSupport logs what is left. */
package com.talvetro.gamecenter.config;

public final class Configuration {
	public static final boolean DEBUG_VERSION = true;

	private Configuration() {
	}
}
