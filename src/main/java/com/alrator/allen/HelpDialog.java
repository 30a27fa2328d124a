/*
 * Shows three help pages in a ViewFlipper that the user flings left or right, with three dot
 * images marking the current page and a close button. onCreate sets the layout, then getInstance
 * builds the views, animations, gesture detector and timer, then setListener hooks the close
 * button. dispatchTouchEvent passes every touch to MyGestureListener, and each accepted fling
 * flips one page and relights the dots. The bFlipping flag blocks further flings until
 * TimerForAnimation clears it after 800 ms or stop() runs.
 */
package com.alrator.allen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.Timer;
import java.util.TimerTask;

public class HelpDialog extends Dialog implements View.OnTouchListener {

	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITX = 200;
	/**
	 * Number of pages counted by the index; it matches the three ids in mIndications, so mCurrent
	 * stays within 0 to 2.
	 */
	private static final int mPointCount = 3;
	/**
	 * Static, so the flag is shared by every HelpDialog: at most one is shown through setDisplay
	 * until it is dismissed, however that happens.
	 */
	private static boolean hasShown = false;

	public HelpDialog(Context context) {
		super(context);
	}

	public HelpDialog(Context context, int theme) {
		super(context, theme);
	}

	private ImageButton btn_cancel = null;

	private Const.ProcessID bProcess = Const.ProcessID.MyritaActivity;

	public void setProcId(Const.ProcessID proc) {
		bProcess = proc;
	}

	/**
	 * Calling show() directly skips the hasShown check, so only this path keeps the one-dialog
	 * rule.
	 */
	public void setDisplay() {
		if (!hasShown) {
			hasShown = true;
			show();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scroll_help);
		getInstance();
		setListener();
	}

	@Override
	protected void onStop() {
		// Runs on every dismissal (close button, back, a touch outside): the timer stops and help may
		// be shown again.
		waiting.stop();
		hasShown = false;
		super.onStop();
	}

	private ViewFlipper flipper = null;
	private Animation inAnim = null;
	private Animation outAnim = null;
	private Animation inAnim2 = null;
	private Animation outAnim2 = null;
	/**
	 * True from an accepted fling until the timer task or stop() resets it; flings in that window
	 * are ignored.
	 */
	private boolean bFlipping = false;
	private TimerForAnimation waiting = null;
	private int mCurrent = 0;
	private int mPreIndex = 0;

	private int[] mIndications = { R.id.idx0, R.id.idx1, R.id.idx2 };
	private ImageView[] mivIdx = null;
	private Drawable mWhite = null;
	private Drawable mGray = null;

	/**
	 * Must run after setContentView, since each findViewById looks in that layout; onStop and
	 * dispatchTouchEvent rely on the timer and detector made here.
	 */
	private void getInstance() {
		flipper = (ViewFlipper) findViewById(R.id.scrollhandler);
		btn_cancel = (ImageButton) findViewById(R.id.help_close);
		mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
		inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_left);
		outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_to_left);
		inAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.flipper_slide_from_left);
		outAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.flipper_slide_to_right);
		mCurrent = 0;
		mivIdx = new ImageView[mIndications.length];
		int i = 0;
		for (int res : mIndications) {
			mivIdx[i++] = (ImageView) findViewById(res);
		}
		mWhite = getContext().getResources().getDrawable(R.drawable.white_point_indicator);
		mGray = getContext().getResources().getDrawable(R.drawable.gray_point_indicator);
		waiting = new TimerForAnimation();
	}

	private void setListener() {
		btn_cancel.setOnTouchListener(this);
	}

	private void changeIndication() {
		mivIdx[mPreIndex].setImageDrawable(mGray);
		mivIdx[mCurrent].setImageDrawable(mWhite);
	}

	private GestureDetector mGestureDetector;

	/**
	 * The detector sees every event, touches on the close button included, and its result is
	 * dropped so normal dispatch always follows.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.help_close:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				PressEffect.pressEffect(v);
				playSound(1);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				PressEffect.unPressEffect(v, R.drawable.help_back);
				dismiss();
				// Stopping the timer and clearing the flag here, as onStop also does, frees
				// setDisplay at once.
				waiting.stop();
				hasShown = false;
				System.gc();
			}
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			playSound(1);
			waiting.stop();
			hasShown = false;
			System.gc();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 播放音频
	private void playSound(int id) {
		// For any process value not listed here no sound plays.
		switch (bProcess) {
		case MyritaActivity:
			MyritaActivity.playSound(id);
			break;
		case CoinShopActivity:
			CoinShopActivity.playSound(id);
			break;
		case PrizeActivity:
			PrizeActivity.playSound(id);
			break;
		}
	}

	/**
	 * setSchedule makes the Timer when none runs; stop() cancels it and lets flings through again, so
	 * the dialog flings again when shown again.
	 */
	public class TimerForAnimation {
		private int delay = 800;// delay to run
		private Timer timer = null;
		private scheduleRunTask task;

		/**
		 * 设置计时器，延时后允许再次翻页
		 */
		public void setSchedule() {
			// A fresh task each call; the Timer is reused and is only created again after stop()
			// has dropped it.
			task = new scheduleRunTask();
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(task, delay, delay);
		}

		public void stop() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			bFlipping = false;
		}

		// 每隔一定时间自动调用的方法
		class scheduleRunTask extends TimerTask {
			@Override
			public void run() {
				// Runs on the Timer's thread. Clearing the flag and then cancelling the task held
				// in task makes the fixed-rate schedule fire once: a fling at 0 ms unblocks flings
				// at 800 ms and no later run follows.
				bFlipping = false;
				task.cancel();
			}
		}
	}

	/********************* Gesture ************************/

	public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Positive when the finger moved right between the down event and the fling; zero
			// counts as right.
			int intDeltaX = (int) (e2.getX() - e1.getX());
			boolean left2Right = true;
			if (intDeltaX >= 0) {
				left2Right = true;
			} else {
				left2Right = false;
			}
			// Example: a drag of 150 px to the left at 400 px/s gives deltaX -150 and passes both
			// limits of 100 px and 200 px/s, so the page moves forward if no flip is pending.
			if (Math.abs(intDeltaX) >= FLING_MIN_DISTANCE && Math.abs(velocityX) >= FLING_MIN_VELOCITX
					&& !bFlipping) {
				bFlipping = true;
				waiting.setSchedule();
				mPreIndex = mCurrent;
				if (left2Right) {
					// A rightward fling goes back one page, wrapping 0 to 2.
					mCurrent -= 1;
					if (mCurrent < 0) {
						mCurrent = mPointCount - 1;
					}
					flipper.setInAnimation(inAnim2);
					flipper.setOutAnimation(outAnim2);
					flipper.showPrevious();// show previous screen
				} else {
					// A leftward fling goes forward one page, wrapping 2 to 0.
					mCurrent = (mCurrent + 1) % mPointCount;
					flipper.setInAnimation(inAnim);
					flipper.setOutAnimation(outAnim);
					flipper.showNext();// show next screen
				}
				changeIndication();
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			System.out.println("onScroll");
			return true;
		}
	}
}
