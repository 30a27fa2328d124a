// Stand-in for the spot-ad SDK's listener interface (an ad service's SDK, not rebuilt here).
package com.tencent.spotmobwin;

public interface SpotActivityListener {
	void onSpotActivityFinished();
}
