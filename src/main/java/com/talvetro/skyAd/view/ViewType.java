package com.talvetro.skyAd.view;

/**
 * What a CoverView shows.
 */
public enum ViewType {
	COVER
}
