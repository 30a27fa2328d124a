// Stand-in for the spot-ad SDK's core controller (an ad service's SDK, not rebuilt here): a check sends
// a ReqCheckSpot with the local spots to the in-process stand-in server (SpotServer) and hands the
// answer to the project's SpotMessageHandler; spots are built from the local store (AdDao, SpotStorage).
package com.tencent.spotmobwin.support;

import FenraLin.ReqCheckSpot;
import FenraLin.ResCheckSpot;
import FenraLin.ResGetSpot;
import FenraLin.SpotAppSetting;
import FenraLin.SpotInfo;
import FenraLin.SpotSysSetting;
import MobWin.AppInfo;
import MobWin.SettingVersions;
import MobWin.UserInfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.spotmobwin.SpotAdManager;
import com.tencent.spotmobwin.data.AdEntity;
import com.tencent.spotmobwin.data.AdIdVersion;
import com.tencent.spotmobwin.data.DeviceInfo;
import com.tencent.spotmobwin.db.AdDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SpotManager {
	static Context context;
	static boolean appLaunchReported;
	static final SpotSettings settingStore = new SpotSettings();
	static final SpotSettings settingHolder = new SpotSettings();
	static final LocalAdStore localAdStore = new LocalAdStore();

	final Handler handler = new SpotMessageHandler(this);
	boolean stopped;
	Context hostContext;
	Spot recommendSpot;
	long checkStartTime;
	final SpotResource spotResource = new SpotResource();
	int pendingDownloads;
	Spot pendingAd;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	/** One check for a spot to show in host (an activity's context). */
	public static void check(Context host) {
		SpotManager controller = new SpotManager();
		controller.hostContext = host;
		controller.showSpot();
	}

	/** Refreshes the device facts a request carries, checks the local spots: message 25, or 26 on failure. */
	void showSpot() {
		DeviceInfo.updateNetworkType(context);
		DeviceInfo.updateLocation(context);
		checkStartTime = System.currentTimeMillis();
		Message msg;
		try {
			ArrayList ids = new ArrayList();
			for (Object o : new AdDao(context).loadAdVersions()) {
				ids.add(((AdIdVersion) o).getId());
			}
			ReqCheckSpot req = new ReqCheckSpot("", new UserInfo(), new AppInfo(), null, new SettingVersions(),
					null, null, ids, null);
			JceOutputStream os = new JceOutputStream();
			req.writeTo(os);
			ResCheckSpot rsp = new ResCheckSpot();
			rsp.readFrom(new JceInputStream(SpotServer.check(os.toByteArray())));
			msg = handler.obtainMessage(25, rsp);
		} catch (RuntimeException e) {
			msg = handler.obtainMessage(26);
		}
		handler.sendMessage(msg);
	}

	/** Checks run at once here, so no spot waits for the launch report. */
	boolean hasPendingSpot() {
		return false;
	}

	/** The stand-in plays every spot: app settings change nothing here. */
	void applyAppSetting() {
	}

	void onGetSpotSuccess(ResGetSpot rsp) {
		for (Object o : rsp.getSpots()) {
			saveNewSpot((SpotInfo) o);
		}
	}

	void onGetSpotFailed(int code) {
		SpotAdManager.getListener().onSpotActivityFinished();
	}

	void removeInvalidSpots(ArrayList ids) {
		AdDao dao = new AdDao(context);
		for (Object id : ids) {
			AdEntity ad = dao.loadAd((Integer) id);
			if (ad != null && ad.getImgVertical() != null) {
				SpotStorage.deleteAdFile(ad.getImgVertical(), context);
			}
			dao.deleteAd((Integer) id);
		}
	}

	/** Stores a spot the server sent; its image file comes with the resource downloads. */
	void saveNewSpot(SpotInfo info) {
		AdEntity ad = new AdEntity();
		ad.setId(info.getSpotId());
		ad.setAdLink(info.getSpotClickLink());
		ad.setVersionCode(info.getVersionCode());
		ad.setClickEffective(info.getSpotClickEffective());
		ad.setPlaySecond(info.getPlaySecond());
		ad.setImgVertical((String) info.getResource().get("vertical"));
		ad.setImgHorizontal((String) info.getResource().get("horizontal"));
		new AdDao(context).saveAd(ad);
	}

	/** The stored spot with its image, or null when there is none with that id. */
	Spot findSpot(int id) {
		AdEntity ad = new AdDao(context).loadAd(id);
		if (ad == null || ad.getId() != id) {
			return null;
		}
		String path = ad.getImgVertical() == null ? "" : ad.getImgVertical();
		return new Spot(id, ad.getAdLink(), ad.getSmsContent(), path, SpotStorage.readAdFile(path, context));
	}

	/** A spot to show, as SpotActivity gets it. */
	public static class Spot implements Serializable {
		private final int adId;
		private final String link;
		private final String smsContent;
		private final String resourcePath;
		private final byte[] resourceData;
		private SpotAppSetting spotSetting;
		private String sid;
		private int checkDuration;

		Spot(int adId, String link, String smsContent, String resourcePath, byte[] resourceData) {
			this.adId = adId;
			this.link = link;
			this.smsContent = smsContent;
			this.resourcePath = resourcePath;
			this.resourceData = resourceData;
		}

		public int getAdId() {
			return adId;
		}

		public String getLink() {
			return link;
		}

		public String getSmsContent() {
			return smsContent;
		}

		public String getResourcePath() {
			return resourcePath;
		}

		public byte[] getResourceData() {
			return resourceData;
		}

		void setSpotSetting(SpotAppSetting spotSetting) {
			this.spotSetting = spotSetting;
		}

		void setSid(String sid) {
			this.sid = sid;
		}

		void setCheckDuration(int checkDuration) {
			this.checkDuration = checkDuration;
		}
	}

	/** The settings the server last sent, kept in memory. */
	static class SpotSettings {
		private SpotAppSetting appSetting;
		private SpotSysSetting sysSetting;

		void saveSettings(Context context, SpotAppSetting app, SpotSysSetting sys) {
			if (app != null) {
				appSetting = app;
			}
			if (sys != null) {
				sysSetting = sys;
			}
		}

		SpotAppSetting getAppSetting() {
			return appSetting;
		}

		SpotSysSetting getSysSetting() {
			return sysSetting;
		}

		SpotAppSetting getSpotSetting() {
			return appSetting;
		}

		void setAppSetting(SpotAppSetting appSetting) {
			this.appSetting = appSetting;
		}

		void setSysSetting(SpotSysSetting sysSetting) {
			this.sysSetting = sysSetting;
		}
	}

	/** The image URLs of the spot being downloaded, by "vertical" and "horizontal". */
	static class SpotResource {
		final Map urls = new HashMap();
	}

	/** Stores a downloaded spot in the local store. */
	static class LocalAdStore {
		void insert(Spot spot) {
			AdEntity ad = new AdEntity();
			ad.setId(spot.getAdId());
			ad.setAdLink(spot.getLink());
			ad.setSmsContent(spot.getSmsContent());
			ad.setImgVertical(spot.getResourcePath());
			new AdDao(context).saveAd(ad);
		}
	}
}
