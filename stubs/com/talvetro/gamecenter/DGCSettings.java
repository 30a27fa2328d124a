/* Stand-in for the game-center SDK's settings: the game's key and secret. */
package com.talvetro.gamecenter;

public class DGCSettings {
	public final String gameKey;
	public final String gameSecret;

	public DGCSettings(String gameKey, String gameSecret) {
		this.gameKey = gameKey;
		this.gameSecret = gameSecret;
	}
}
