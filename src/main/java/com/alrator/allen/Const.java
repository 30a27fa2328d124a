package com.alrator.allen;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Const {

	/**
	 * The screen that opened a dialog; the dialog plays its sounds through that screen.
	 */
	public enum ProcessID {
		MyritaActivity, CoinShopActivity, PrizeActivity
	}

	/**
	 * Drops the background and image drawables of a view and all its children, so their bitmaps
	 * can be reclaimed once the screen is gone.
	 */
	public static void nullViewDrawablesRecursive(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackgroundDrawable(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				nullViewDrawablesRecursive(group.getChildAt(i));
			}
		}
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
