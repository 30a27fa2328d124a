/* Stand-in for the game-center SDK's ad helper: only AD_PATH, the folder on external storage downloads go to. */
package com.talvetro.gamecenter.ad;

import android.os.Environment;

public final class AdSupport {
	public static final String AD_PATH = Environment.getExternalStorageDirectory().getPath() + "/dgc/download/";

	private AdSupport() {
	}
}
