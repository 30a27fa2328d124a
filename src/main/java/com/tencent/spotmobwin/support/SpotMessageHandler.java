/*
 * Applies result messages from the SDK's background work to a SpotManager: activation and
 * launch-report outcomes, spot request results, downloaded bitmaps, resource completion counts and
 * check replies. The message's what selects the branch, obj carries the response object or bitmap,
 * arg1 an error code for logging or failure callbacks, and the data bundle a url. Settings from a
 * response are saved through the shared settingStore first and then read back into settingHolder,
 * so the holder mirrors what was stored. A check reply either starts SpotActivity with a
 * recommended local spot or ends with the listener's onSpotActivityFinished.
 */
package com.tencent.spotmobwin.support;

import FenraLin.ResCheckSpot;
import FenraLin.ResGetSpot;
import FenraLin.ResSpotAppLaunch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.tencent.spotmobwin.SpotActivity;
import com.tencent.spotmobwin.SpotAdManager;

/**
 * 插屏广告数据请求结果处理类
 */
class SpotMessageHandler extends Handler {
	final SpotManager controller;
	SpotMessageHandler(SpotManager controller){
		this.controller=controller;
	}
	@Override
	public void handleMessage(Message msg) {
		// Once the manager is stopped every message is dropped, including completion messages that
		// would otherwise decrement pendingDownloads.
		if (controller.stopped || msg == null) { // 已经停止
			return;
		}

		switch (msg.what) {

		case 1: // 激活成功
			SpotLogger.logVerbose("SDK", "ACTIVE_SUCCESS");
			SpotActivator.setActivated(SpotManager.context);
			break;

		case 2: // 激活失败
			SpotLogger.logVerbose("SDK", "ACTIVE_Failed" + ":" + msg.arg1);
		
			break;

		case 3: // 应用启动上报成功
			SpotLogger.logVerbose("SDK", "APP_LAUNCH_REPORT_SUCCESS" + ":" + msg.arg1);
			SpotManager.appLaunchReported = true;
			// A success report without a body still marks the launch as reported, but it skips the
			// settings update and the pending-spot display.
			if (msg.obj != null) {
				ResSpotAppLaunch rsp = (ResSpotAppLaunch)msg.obj;
				SpotManager.settingStore.saveSettings(SpotManager.context, rsp.appSetting, rsp.sysSetting);
				if(SpotManager.settingHolder!=null&&SpotManager.settingStore!=null){
					SpotManager.settingHolder.setAppSetting(SpotManager.settingStore.getAppSetting());
					SpotManager.settingHolder.setSysSetting(SpotManager.settingStore.getSysSetting());
				}
				controller.applyAppSetting();
				// A pending spot is shown only after the new settings have been applied.
				if (controller.hasPendingSpot()) {
					controller.showSpot();
				}
			}
			break;

		case 4: // 应用启动上报失败
			SpotLogger.logVerbose("SDK", "APP_LAUNCH_REPORT_FAILED" +":" + msg.arg1);
			
			break;

		case 5: // 请求插屏广告成功
			// A success message without a ResGetSpot body is treated as a failure with its arg1
			// code.
			if (msg.obj instanceof ResGetSpot) {
				controller.onGetSpotSuccess((ResGetSpot) msg.obj);
			} else {

				controller.onGetSpotFailed(msg.arg1);
			}
	
			break;
		case 6: // 请求插屏广告失败
			controller.onGetSpotFailed(msg.arg1);
		
		    break;
		case 15: // 下载资源成功
			try {
				String url = msg.getData().getString("url");
				Bitmap bm = (Bitmap) msg.obj;
				if(bm!=null){
					// Density 0 (Bitmap.DENSITY_NONE) stops the bitmap from being scaled for the
					// screen density when drawn.
					bm.setDensity(0);
				}
				Uri uri = Uri.parse(url);
				// The cache key is only the last path segment, so a url ending in /img/a.png is
				// stored under a.png, and two urls with the same file name share one entry.
				String fileName = uri.getLastPathSegment();
				ResourceCache.getInstance().getBitmapCache().put(fileName, bm);
				SpotLogger.logVerbose("SpotActivity", "download SpotRes ok file:"+fileName);
			} catch (Exception e) {
	
			}

			break;
		
		case 23: // 竖屏资源下载完成
			String vUrl = msg.getData().getString("url");
			// Only the vertical resource url of the current spotResource counts; messages for
			// other urls, or with a null obj, leave the counter unchanged.
			if (vUrl != null && vUrl.equals(controller.spotResource.urls.get("vertical"))) { 
				
					if (msg.obj != null) {
						controller.pendingDownloads--;
						// The ad is inserted into local storage once every pending download has
						// succeeded. For example, with pendingDownloads at 2, the first completion
						// leaves 1 and the second reaches 0 and inserts.
						if (controller.pendingDownloads == 0) {
							SpotManager.localAdStore.insert(controller.pendingAd);
							SpotLogger.logVerbose("IORY", "插入本地广告：" + controller.pendingAd.getAdId());
						}
					} 
				}
			break;

		case 24: // 横屏资源下载完成
			String hUrl = msg.getData().getString("url");
			// This uses the same counting as the vertical case, but for the horizontal url.
			if (hUrl != null && hUrl.equals(controller.spotResource.urls.get("horizontal"))) { 
				
					if (msg.obj != null) {
						controller.pendingDownloads--;
						if (controller.pendingDownloads == 0) {
							SpotManager.localAdStore.insert(controller.pendingAd);
							SpotLogger.logVerbose("IORY", "插入本地广告：" + controller.pendingAd.getAdId());
						}
					}
				}
			break;

	
		case 25: // check成功

			SpotLogger.logError("IORY", "结束check_success:"
					+ System.currentTimeMillis());
			loadAdSucess(msg);
			break;
		case 26: // check失败

			SpotLogger.logError("IORY", "结束check_failed:"
					+ System.currentTimeMillis());
			SpotAdManager.getListener().onSpotActivityFinished();
			break;
		}

	}
	
	
	/**
	 * Handles a successful check reply: it stores any sys and app settings, drops invalid spot
	 * ids, then either starts SpotActivity with the recommended spot or saves a new spot and
	 * reports the activity finished.
	 */
	private void loadAdSucess(Message msg){
		
		// Without a reply, or without a host context to start an activity from, the handler ends
		// at once through the listener.
		if (msg.obj == null||controller.hostContext == null) {
			SpotAdManager.getListener().onSpotActivityFinished();
			return;
		}
		
		ResCheckSpot rs = (ResCheckSpot) msg.obj;
		if(rs.getSysSetting() != null ){
			SpotManager.settingStore.saveSettings(SpotManager.context, null,rs.getSysSetting());
			if(SpotManager.settingHolder!=null){
				SpotManager.settingHolder.setSysSetting(SpotManager.settingStore.getSysSetting());
			}
		}
		if (rs.getAppSetting() != null) {
			SpotManager.settingStore.saveSettings(SpotManager.context, rs.getAppSetting(),null);
			if(SpotManager.settingHolder!=null){
				SpotManager.settingHolder.setAppSetting(SpotManager.settingStore.getAppSetting());
			}
			// applyAppSetting runs only when the reply carried an app setting.
			controller.applyAppSetting();
		}
		
		//设置无效广告ID
		if(rs.invalidSpots != null && rs.invalidSpots.size() > 0){
			controller.removeInvalidSpots(rs.invalidSpots);
		}
	
		if (rs.recommendSpotId > 0) {
			long timeOne = System.currentTimeMillis();
		
			SpotLogger.logVerbose("IORY", "check成功recommend_spot_id：" + rs.recommendSpotId);
			// If findSpot returns null, this branch neither starts an activity nor notifies the
			// listener.
			controller.recommendSpot = controller.findSpot(rs.recommendSpotId);
			if (controller.recommendSpot != null) {
				controller.recommendSpot.setSpotSetting(SpotManager.settingStore.getSpotSetting());
				controller.recommendSpot.setSid(rs.getSid());
				// The check duration runs from checkStartTime to when the reply was handled; for
				// example, a start of 1000 ms and a current time of 1350 ms gives 350.
				controller.recommendSpot.setCheckDuration((int)(timeOne-controller.checkStartTime));
				Intent intent = new Intent(controller.hostContext,SpotActivity.class);
				// A spot with an empty resource path and no in-memory resource data has nothing to
				// show, so the listener is told the activity finished instead of one being
				// started.
				if("".equals(controller.recommendSpot.getResourcePath())&&controller.recommendSpot.getResourceData()==null){
					//无资源返回播放广告
					SpotAdManager.getListener().onSpotActivityFinished();
					return;
				}
				// The spot is passed as an intent extra, so its type must be Parcelable or
				// Serializable.
				intent.putExtra("spotAdData", controller.recommendSpot);
				controller.hostContext.startActivity(intent);
			}
		} else {
			// Without a recommendation, a new spot with a positive id is saved, and the listener
			// is told the activity finished either way.
			if (rs.newSpot != null && rs.newSpot.getSpotId() > 0) {
				controller.saveNewSpot(rs.newSpot);
				
			} 
			SpotAdManager.getListener().onSpotActivityFinished();
		}
	}
}
