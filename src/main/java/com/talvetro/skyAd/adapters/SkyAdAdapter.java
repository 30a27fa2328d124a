package com.talvetro.skyAd.adapters;

import com.talvetro.skyAd.AdBannerView;
import com.talvetro.skyAd.b.AdItem;

import java.lang.ref.WeakReference;

/**
 * Base of the banner adapters: each shows one ration in the banner view, and rolls over to the next ration when it
 * can't.
 */
public abstract class SkyAdAdapter {
	protected final WeakReference<AdBannerView> adWhirlLayoutReference;
	protected final AdItem ration;

	public SkyAdAdapter(AdBannerView adWhirlLayout, AdItem ration) {
		this.adWhirlLayoutReference = new WeakReference<AdBannerView>(adWhirlLayout);
		this.ration = ration;
	}

	/**
	 * The adapter for the ration's banner type, or null for a type the banner doesn't show.
	 */
	public static SkyAdAdapter get(AdBannerView adWhirlLayout, AdItem ration) {
		switch (ration.type) {
		case 9: // custom ad from the SkyAd server
			return new CustomAdapter(adWhirlLayout, ration);
		case 20:
			return new AdwoAdapter(adWhirlLayout, ration);
		case 21:
			return new DomobAdapter(adWhirlLayout, ration);
		case 22:
			return new MobisageAdapter(adWhirlLayout, ration);
		case 23:
			return new MobwinAdapter(adWhirlLayout, ration);
		default:
			return null;
		}
	}

	public abstract void handle();

	/**
	 * Called once another ration takes the banner's place: lets go of what this one showed.
	 */
	public void OnRemove() {
	}
}
