/*
 * Asks the user to confirm leaving MyritaActivity, with one or two buttons. setDisplay must be
 * called to show it: it sets the layout, binds views and text, attaches touch listeners, then
 * shows. Cancel or back plays a sound and dismisses; the confirming button reports the stored
 * count to DGC, shows a spinner and starts SaveData, which waits 1.5 s and posts SAVING so the
 * handler closes both dialogs and finishes the activity.
 */
package com.alrator.allen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvetro.gamecenter.DGC;

public class QuitDialog extends Dialog implements View.OnTouchListener {

	public QuitDialog(MyritaActivity context) {
		super(context);
		mActivity = context;
	}

	/**
	 * Coinno is kept as count, the score reported on confirm; the other constructor leaves count
	 * at 0.
	 */
	public QuitDialog(MyritaActivity context, int theme, int Coinno) {
		super(context, theme);
		count=Coinno;
		mActivity = context;
	}

	private MyritaActivity mActivity = null;
	private TextView tvTitle = null;
	private TextView tvContent = null;
	private TextView tvIndex0 = null;
	private TextView tvIndex1 = null;
	private TextView tvOnly0 = null;
	private int mBtnCount = 0;
	Window window = null;

	public void setDisplay(int btnCount, String title, String content, String secBtn) {
		mBtnCount = btnCount;
		setContentView(R.layout.alert_tip);
		getInstance(title, content, secBtn);
		setListener();
		show();
	}

	public void getInstance(String title, String content, String secBtn) {
		tvTitle = (TextView) findViewById(R.id.title);
		tvContent = (TextView) findViewById(R.id.content);
		tvIndex0 = (TextView) findViewById(R.id.index0);
		tvIndex1 = (TextView) findViewById(R.id.index1);
		tvOnly0 = (TextView) findViewById(R.id.only0);
		// The cancel label is set even when this button ends up hidden.
		tvIndex0.setText(mActivity.getString(R.string.cancel));
		tvTitle.setText(title);
		tvContent.setText(content);
		// A count of 0 or 1 shows only the single button with secBtn; any other count shows cancel
		// plus secBtn on index1.
		if (mBtnCount == 0 || mBtnCount == 1) {
			tvOnly0.setVisibility(View.VISIBLE);
			tvIndex0.setVisibility(View.GONE);
			tvIndex1.setVisibility(View.GONE);
			tvOnly0.setText(secBtn);
		} else {
			tvOnly0.setVisibility(View.GONE);
			tvIndex0.setVisibility(View.VISIBLE);
			tvIndex1.setVisibility(View.VISIBLE);
			tvIndex1.setText(secBtn);
		}

	}

	void setListener() {
		tvIndex0.setOnTouchListener(this);
		tvIndex1.setOnTouchListener(this);
		tvOnly0.setOnTouchListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			MyritaActivity.playSound(1);
			dismiss();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {
		case R.id.index0:
			MyritaActivity.playSound(1);
			dismiss();
			System.gc();
			break;
		// The single button shows secBtn, so it acts as the second button does.
		case R.id.only0:
		case R.id.index1:
		{
			DGC.reportScore(count,"com.alrator.allen.highscore");
			pd = new ProgressDialog(getContext());
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage(mActivity.getString(R.string.saving));
			pd.setIndeterminate(false);
			pd.setCancelable(true);
			pd.show();
			Thread save = new Thread(new SaveData());
			save.start();
			break;
		}
		}
		return false;
	}

	private ProgressDialog pd = null;
	private int count;

	public class SaveData implements Runnable {
		@Override
		public void run() {
			try {
				// An interrupt only prints its trace; SAVING is still posted.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(SAVING);
		}
	}

	private static final int SAVING = 0;

	/**
	 * Built without a Looper argument, so it uses the looper of the thread that constructs the
	 * dialog, and handleMessage runs there, not on the save thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SAVING:
				// Closes the spinner first, then this dialog, then finishes the activity.
				pd.dismiss();
				dismiss();
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};
}
