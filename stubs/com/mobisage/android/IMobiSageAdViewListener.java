/*
 * Stand-in for the MobiSage ad network's view listener (an ad service, not rebuilt here).
 */
package com.mobisage.android;

public interface IMobiSageAdViewListener {
	void onMobiSageAdViewShow(Object view);

	void onMobiSageAdViewHide(Object view);

	void onMobiSageAdViewUpdate(Object view);

	void onMobiSageAdViewError(Object view);
}
