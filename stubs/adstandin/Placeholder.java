/*
 * Shared by the ad network stand-ins in stubs/ (ad services, not rebuilt here): the plain placeholder, one solid
 * block in the network's colour with its name on it, that each shows where the network would show an ad.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {
	private Placeholder() {
	}

	public static TextView label(Context context, String text, int color) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.WHITE);
		label.setBackgroundColor(color);
		label.setGravity(Gravity.CENTER);
		label.setPadding(40, 0, 40, 0);
		return label;
	}
}
