/*
 * Shows a spinning-wheel dialog: the go button starts the ArrowView rotating and swaps itself for
 * the stop button, which stops it. animationEndListener takes a final angle, picks one ANGLE
 * entry, sends it to Unity, stops the rotation sound and closes the dialog. The static isRunning
 * flag is true from construction until that point, and getRunning reports it. setDisplay must be
 * called to display the wheel; it adds the rotate sound, sets the layout and window, shows, then
 * binds views and listeners.
 */
package com.alrator.allen;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.alrator.allen.nativedefine.UnityDefinition;
import com.unity3d.player.UnityPlayer;

public class RussianRoulette extends Dialog implements View.OnTouchListener {

	/**
	 * Twenty entries, one per 18° sector of the circle; the chosen string is sent to Unity as it
	 * stands.
	 */
	private static final String[] ANGLE = { "15", "9", "10", "15", "15", "16", "12", "15", "15", "17", "14", "15", "15",
			"8", "11", "15", "15", "13", "7", "15" };

	/**
	 * Static, so shared by all instances; any new instance sets it.
	 */
	private static boolean isRunning = false;

	public RussianRoulette(Context context, int theme) {
		super(context, theme);
		isRunning = true;
		mContext = context;
		initSound();
	}

	public RussianRoulette(Context context) {
		super(context);
		isRunning = true;
		mContext = context;
		initSound();
	}

	private ImageButton btn_wheel_go = null;
	private ImageButton btn_wheel_stop = null;
	private ArrowView ivArrow = null;

	private Window window = null;
	private Animation mScale = null;
	private Context mContext = null;

	private void initSound() {
		SoundManager.getInstance();
		SoundManager.initSounds(mContext);
		SoundManager.loadSounds();
	}

	public void setDisplay() {
		// Slot 2 is the rotation sound started on go and stopped in animationEndListener.
		SoundManager.addSound(2, R.raw.rotate);
		setContentView(R.layout.russianroulette);
		setProperty();
		show();
		// Views are looked up after setContentView, and listeners are attached only once they
		// exist.
		getInstance();
		setListener();
	}

	public void setProperty() {
		window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.alpha = 0.9f;
		window.setAttributes(wl);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void getInstance() {
		btn_wheel_go = (ImageButton) findViewById(R.id.go_wheel);
		btn_wheel_stop = (ImageButton) findViewById(R.id.stop_wheel);
		ivArrow = (ArrowView) findViewById(R.id.arrow_rotate);
		mScale = AnimationUtils.loadAnimation(getContext(), R.anim.wheel_scale);
	}

	void setListener() {
		btn_wheel_go.setOnTouchListener(this);
		btn_wheel_stop.setOnTouchListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// back key is swallowed while the wheel is shown
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.go_wheel:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				SoundManager.playSound(0, 1);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				SoundManager.playSound(2, 1);

				ivArrow.registerCallback(this);
				ivArrow.startRotate();
				ivArrow.startAnimation(mScale);
				btn_wheel_go.setVisibility(View.GONE);
				btn_wheel_stop.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.stop_wheel:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				SoundManager.playSound(1, 1);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				ivArrow.stopRotate();
				// Disabled after one use so the arrow is stopped only once; the go button is
				// already hidden.
				btn_wheel_stop.setEnabled(false);
				ivArrow.startAnimation(mScale);
			}
			break;
		}

		return false;
	}

	public void animationEndListener(float degree) {

		System.out.println("Animation Stop Degree = " + degree);
		// 18° per sector; a rounded 360° wraps back to the first sector
		int idx = (Math.round(degree % 360) / 18) % ANGLE.length;
		UnityPlayer.UnitySendMessage(UnityDefinition.ANDROID_TO_UNITY, UnityDefinition.MSG_TO_UNITY[UnityDefinition.DISC_TO_UNITY], ANGLE[idx]);

		SoundManager.stopSound(2);
		dismiss();
		System.gc();
		isRunning = false;
	}

	public static boolean getRunning() {
		return isRunning;
	}
}
