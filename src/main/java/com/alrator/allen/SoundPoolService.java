package com.alrator.allen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The button sounds for the screens, which bind it by the action
 * com.alrator.allen.ISoundPoolService: prepareSoundService loads them, playSound(0 or 1) plays one.
 */
public class SoundPoolService extends Service {

	private final ISoundPoolService.Stub mBinder = new ISoundPoolService.Stub() {
		@Override
		public void prepareSoundService() {
			SoundManager.getInstance();
			SoundManager.initSounds(SoundPoolService.this);
			SoundManager.loadSounds();
		}

		@Override
		public void playSound(int type) {
			SoundManager.playSound(type, 1);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
