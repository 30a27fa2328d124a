/*
 * Decodes a GIF stream into a Movie, sizes the view to the movie's width and height within the
 * parent's limits, and on each draw picks the frame from the time elapsed since setStream, so the
 * animation loops. A null stream clears the movie and the view falls back to plain measuring.
 */
package com.talvetro.skyAd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * Plays a cover ad: the GIF read from the stream it is given, looped from the moment it was set.
 */
public class CoverView extends View {
	private ViewType viewType;
	private Movie movie;
	private long start;

	public CoverView(Context context) {
		super(context);
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public void setStream(InputStream stream) {
		movie = stream == null ? null : Movie.decodeStream(stream);
		start = SystemClock.uptimeMillis();
		requestLayout();
		invalidate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
					resolveSize(movie.height(), heightMeasureSpec));
	}

	protected void onDraw(Canvas canvas) {
		if (movie == null)
			return;
		int duration = movie.duration();
		// Elapsed time modulo duration loops the movie: with duration 1000 and 2500 ms elapsed,
		// frame time is 500. A zero duration stays on frame 0.
		movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
		movie.draw(canvas, 0, 0);
		// Only a movie with a duration keeps asking for redraws; a still one is drawn once.
		if (duration > 0)
			invalidate();
	}
}
