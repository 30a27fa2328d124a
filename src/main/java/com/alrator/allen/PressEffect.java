/*
 * Gives a view a pressed look by darkening its background drawable, and undoes it by reloading a
 * background resource.
 */
package com.alrator.allen;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

public class PressEffect {

	public static void pressEffect(View view) {
		ColorMatrix cm = new ColorMatrix();
		// Scales red, green and blue to 60% and keeps alpha, so a channel value of 200 becomes
		// 120.
		cm.setScale(0.6f, 0.6f, 0.6f, 1.0f);

		Drawable myImage = view.getBackground();
		myImage.mutate();
		myImage.clearColorFilter();
		myImage.setColorFilter(new ColorMatrixColorFilter(cm));
		view.setBackgroundDrawable(myImage);
	}

	public static void unPressEffect(View view, int id) {

		view.setBackgroundResource(id);
	}
}
