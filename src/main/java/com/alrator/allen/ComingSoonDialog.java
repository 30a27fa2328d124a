/*
 * Shows one of two fixed layouts, picked by the kind given at construction. Its single close
 * button plays the close sound through the screen set with setProcId, which defaults to the game
 * screen.
 */
package com.alrator.allen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A "coming soon" page: kind 0 is pvp (R.layout.pvp), 1 is mail (R.layout.message).
 */
public class ComingSoonDialog extends Dialog implements View.OnClickListener {

	private int mKind = 0;
	private Const.ProcessID bProcess = Const.ProcessID.MyritaActivity;

	public ComingSoonDialog(Context context, int theme, int kind) {
		super(context, theme);
		mKind = kind;
	}

	public void setProcId(Const.ProcessID proc) {
		bProcess = proc;
	}

	public void setDisplay() {
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any kind other than 0 gets the mail layout.
		setContentView(mKind == 0 ? R.layout.pvp : R.layout.message);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		SocialDialog.playSound(bProcess, 1);
		dismiss();
	}
}
