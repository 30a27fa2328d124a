package com.tencent.spotmobwin.data;

/**
 * The id and version of a usable local spot ad, as AdDao.loadAdVersions lists them.
 */
public class AdIdVersion {
	private Integer id;
	private Long versionCode;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Long versionCode) {
		this.versionCode = versionCode;
	}
}
