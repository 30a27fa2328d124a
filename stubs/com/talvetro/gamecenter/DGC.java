/*
 * Stand-in for the game-center SDK's entry point (a sign-in and leaderboard service, not rebuilt here).
 * initialize() signs a local player in at once and, as the SDK does, resends the stored offline orders on a worker
 * thread (OfflineSupport); scores and screens are only logged (tag "DGC").
 */
package com.talvetro.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class DGC {
	private static final String TAG = "DGC";
	private static DGCDelegate sDelegate;
	private static Activity sCurrentActivity;
	private static boolean sAuthenticated;

	private DGC() {
	}

	public static void initialize(Context context, DGCSettings settings, DGCDelegate delegate) {
		sDelegate = delegate;
		sAuthenticated = true;
		com.talvetro.gc.offline.OfflineSupport.start(context);
		Log.i(TAG, "initialize " + settings.gameKey + ": local player signed in");
		if (delegate != null)
			delegate.onUserLoggedIn();
	}

	public static void setCurrentActivity(Activity activity) {
		sCurrentActivity = activity;
		com.talvetro.gc.DGCInternal.getInstance().setActivity(activity);
	}

	public static boolean isPlayerAuthenticated() {
		return sAuthenticated;
	}

	public static void reportScore(long score, String leaderboardId) {
		Log.i(TAG, "reportScore " + score + " to " + leaderboardId);
	}

	public static void showLeaderboard(String leaderboardId) {
		Log.i(TAG, "showLeaderboard " + leaderboardId);
	}

	public static void showDashboard() {
		Log.i(TAG, "showDashboard");
		if (sDelegate != null)
			sDelegate.onDashboardAppear();
	}

	public static void showMall() {
		Log.i(TAG, "showMall");
	}
}
