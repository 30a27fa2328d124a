// PLACEHOLDER: replaced by the spot branch at merge
package com.tencent.spotmobwin;

public interface SpotActivityListener {
	void onSpotActivityFinished();
}
