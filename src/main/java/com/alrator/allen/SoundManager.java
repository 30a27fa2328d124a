package com.alrator.allen;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * One SoundPool for the whole process. Sounds are kept by index: 0 and 1 are the button sounds
 * (press and close), others are added by the screens that need them.
 */
public class SoundManager {

	private static SoundManager mInstance = null;
	private static SoundPool mSoundPool = null;
	private static HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Integer> mStreams = new HashMap<Integer, Integer>();
	private static Context mContext = null;

	private SoundManager() {
	}

	public static synchronized SoundManager getInstance() {
		if (mInstance == null) {
			mInstance = new SoundManager();
		}
		return mInstance;
	}

	/**
	 * Starts a new pool; the sounds of an earlier pool are gone and must be loaded again.
	 */
	public static void initSounds(Context context) {
		mContext = context;
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap.clear();
		mStreams.clear();
	}

	public static void loadSounds() {
		addSound(0, R.raw.appear);
		addSound(1, R.raw.disappear);
	}

	public static void addSound(int index, int rawId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, rawId, 1));
	}

	/**
	 * speed is the playback rate, 1 for normal. An index that was never added plays nothing.
	 */
	public static void playSound(int index, float speed) {
		Integer soundId = mSoundPoolMap.get(index);
		if (soundId != null) {
			mStreams.put(index, mSoundPool.play(soundId, 1.0f, 1.0f, 1, 0, speed));
		}
	}

	public static void stopSound(int index) {
		Integer streamId = mStreams.remove(index);
		if (streamId != null) {
			mSoundPool.stop(streamId);
		}
	}
}
