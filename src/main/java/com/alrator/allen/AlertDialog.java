package com.alrator.allen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The coin shop's tip on R.layout.alert_tip. With two buttons, cancel closes it and the other
 * button buys through the shop's SendMsg; with one, the button only closes it.
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

	private Context mContext = null;

	public AlertDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public void setDisplay(int btnCount, String title, String content, String button) {
		setContentView(R.layout.alert_tip);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.content)).setText(content);
		TextView cancel = (TextView) findViewById(R.id.index0);
		TextView second = (TextView) findViewById(R.id.index1);
		TextView only = (TextView) findViewById(R.id.only0);
		cancel.setText(mContext.getString(R.string.cancel));
		second.setText(button);
		only.setText(button);
		cancel.setVisibility(btnCount == 2 ? View.VISIBLE : View.GONE);
		second.setVisibility(btnCount == 2 ? View.VISIBLE : View.GONE);
		only.setVisibility(btnCount == 2 ? View.GONE : View.VISIBLE);
		cancel.setOnClickListener(this);
		second.setOnClickListener(this);
		only.setOnClickListener(this);
		show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.index1) {
			((CoinShopActivity) mContext).SendMsg();
		} else {
			CoinShopActivity.playSound(1);
		}
		dismiss();
	}
}
