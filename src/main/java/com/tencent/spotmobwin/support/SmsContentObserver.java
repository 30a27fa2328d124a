/*
 * On the first change notification seen while the controller's reported flag is false, this
 * reports action 2, sets the flag and unregisters the controller's stored observer, so later
 * changes report nothing.
 */
package com.tencent.spotmobwin.support;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 插屏广告短信监控类
 */
class SmsContentObserver extends ContentObserver {
		final SpotSmsController controller;
		 SmsContentObserver(SpotSmsController controller,Handler handler){
			 super(handler);
			 this.controller=controller;
		 }
		@Override
		public void onChange(boolean selfChange) {
			try {
				if (!controller.isSmsReported()) {
					controller.reportAction(2);
					SpotLogger.logError("IORY", "mSmsContentObserver监控到发短信");
					// The flag is set before unregistering, so even if unregistering throws, later
					// changes skip the report.
					controller.setSmsReported(true);
					controller.context.getApplicationContext().getContentResolver().// 移除监听
							unregisterContentObserver(controller.smsObserver);
					SpotLogger
							.logError("IORY", "mSmsContentObserver解除监控");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}
