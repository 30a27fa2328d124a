/* Stand-in for the game-center SDK's internal helper: makeToast shows a short toast on the current activity. */
package com.talvetro.gc;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public final class DGCInternal {
	private static final DGCInternal INSTANCE = new DGCInternal();
	private Activity activity;

	public static DGCInternal getInstance() {
		return INSTANCE;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void makeToast(String text) {
		Log.i("DGC", "toast " + text);
		if (activity != null)
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
