/*
 * Holds one locally stored spot ad: its link, SMS text, version, click and play settings, and the
 * names of its vertical and horizontal images, each field set and read through a plain accessor.
 */
package com.tencent.spotmobwin.data;

/**
 * A spot ad kept in the local store (AdDao's spotAd table); its images are files in SpotStorage.
 */
public class AdEntity {
	/**
	 * A primitive int here, while AdIdVersion keeps its id boxed as Integer, so a null id there
	 * cannot be copied into this field without unboxing failing.
	 */
	private int id;
	private String adLink;
	private String smsContent;
	/**
	 * A long, matching the Long version that AdIdVersion carries for the same ad.
	 */
	private long versionCode;
	private int clickEffective;
	private int playSecond;
	private String imgVertical;
	private String imgHorizontal;
	private String canUse;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAdLink() {
		return adLink;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(long versionCode) {
		this.versionCode = versionCode;
	}

	public int getClickEffective() {
		return clickEffective;
	}

	public void setClickEffective(int clickEffective) {
		this.clickEffective = clickEffective;
	}

	public int getPlaySecond() {
		return playSecond;
	}

	public void setPlaySecond(int playSecond) {
		this.playSecond = playSecond;
	}

	public String getImgVertical() {
		return imgVertical;
	}

	public void setImgVertical(String imgVertical) {
		this.imgVertical = imgVertical;
	}

	public String getImgHorizontal() {
		return imgHorizontal;
	}

	public void setImgHorizontal(String imgHorizontal) {
		this.imgHorizontal = imgHorizontal;
	}

	public void setCanUse(String canUse) {
		this.canUse = canUse;
	}
}
