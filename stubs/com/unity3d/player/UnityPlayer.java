/*
 * Stand-in for the Unity engine's player (the host engine, not rebuilt here): a plain view where the game
 * would draw, and UnitySendMessage, which logs each message (tag "Unity") so a run can read what the game was told.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(20, 60, 40));
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
