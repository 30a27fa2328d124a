package com.alrator.allen;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * The wheel's arrow. It draws its image turned by the degree reached so far; startRotate turns it
 * at full speed until stopRotate, which slows it down by a random amount each frame, so it stops
 * at a random angle and then tells the wheel the whole degree turned.
 */
public class ArrowView extends ImageView {

	private static final int FRAME_MS = 20;
	private static final float MAX_SPEED = 24.0f;

	private RussianRoulette mCallback = null;
	private float mDegree = 0;
	private float mSpeed = 0;
	private float mSlowDown = 0;
	private boolean mRotating = false;
	private Random mRandom = new Random();

	private Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			mDegree += mSpeed;
			mSpeed -= mSlowDown;
			invalidate();
			if (mSpeed > 0) {
				postDelayed(this, FRAME_MS);
			} else {
				mRotating = false;
				if (mCallback != null) {
					mCallback.animationEndListener(mDegree);
				}
			}
		}
	};

	public ArrowView(Context context) {
		super(context);
	}

	public ArrowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerCallback(RussianRoulette callback) {
		mCallback = callback;
	}

	public void startRotate() {
		mSpeed = MAX_SPEED;
		mSlowDown = 0;
		if (!mRotating) {
			mRotating = true;
			postDelayed(mFrame, FRAME_MS);
		}
	}

	/**
	 * Between about 1 and 3 seconds of slowing down, picked at random.
	 */
	public void stopRotate() {
		mSlowDown = MAX_SPEED / (50 + mRandom.nextInt(100));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(mDegree % 360, getWidth() / 2.0f, getHeight() / 2.0f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
