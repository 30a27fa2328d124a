/*
 * Hosts the Unity game with an Android HUD over it and relays between the two. The game pushes
 * counters through setNativeValue and awards through gainAward, and both are moved onto the UI
 * thread. Taps on the HUD open the prize or coin screen with the current gold and prize data as
 * extras, or send a special coin's message to the game through mHandler. Broadcasts from the other
 * screens become Unity messages in mReceiver. Button sounds go to a bound service whose proxy sits
 * in a static field, so dialogs can reach it too.
 */
package com.alrator.allen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrator.allen.messagequeue.Event;
import com.alrator.allen.messagequeue.EventParam;
import com.alrator.allen.messagequeue.MessageQueue;
import com.alrator.allen.nativedefine.NativeDefinition;
import com.alrator.allen.nativedefine.UnityDefinition;
import com.talvetro.skyAd.SkyAd;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

/**
 * The game screen: the Unity view with the Android HUD over it. The game calls setNativeValue and
 * gainAward on it; taps and the other screens' broadcasts go back to the game as Unity messages.
 */
public class MyritaActivity extends Activity implements View.OnTouchListener {

	/**
	 * Defaults until onCreate reads the real display size.
	 */
	public static int ScreenWidth = 480;
	public static int ScreenHeight = 800;

	/**
	 * Width of the gold number image, indexed by its digit count - 1 (24 px a digit).
	 */
	public static final int[] GOLDCOINWIDTH = { 24, 48, 72, 96, 120, 144, 168, 192, 216, 240 };
	public static final int[] BLUECOINWIDTH = { 24 };

	/**
	 * The digit images 0 to 9, decoded once at start.
	 */
	public static Bitmap[] mPoints = null;

	/**
	 * The award popup images, loaded into mPopup by a screen that needs them at hand.
	 */
	public static int[] mPopRes = UnityDefinition.GAIN_AWARD_NEXT_LV;
	public static HashMap<Integer, Drawable> mPopup = new HashMap<Integer, Drawable>();

	/**
	 * Index i is the image of digit i; onCreate decodes them in this order into mPoints.
	 */
	private static final int[] POINT_RES = { R.drawable.point_0, R.drawable.point_1, R.drawable.point_2,
			R.drawable.point_3, R.drawable.point_4, R.drawable.point_5, R.drawable.point_6, R.drawable.point_7,
			R.drawable.point_8, R.drawable.point_9 };

	/**
	 * In the order of MSG_ICE..MSG_SPIDER and ICE_COIN_NUM..SPIDER_COIN_NUM.
	 */
	private static final int[] SPEC_COIN_IDS = { R.id.icecoin, R.id.nightcoin, R.id.pandacoin, R.id.treecoin,
			R.id.spidercoin };
	/**
	 * Same order as SPEC_COIN_IDS, so onTouch restores a coin's normal image by the same index.
	 */
	private static final int[] SPEC_COIN_RES = { R.drawable.icecoin, R.drawable.nightcoin, R.drawable.pandacoin,
			R.drawable.treecoin, R.drawable.spidercoin };
	private static final int[] SPEC_COIN_NO_IDS = { R.id.icecoin_no, R.id.nightcoin_no, R.id.pandacoin_no,
			R.id.treecoin_no, R.id.spidercoin_no };

	/**
	 * The coin shop's type (0 ice, 1 night, 2 panda, 3 tree, 4 spider) to the game's buy code.
	 */
	private static final short[] BUY_CODES = { UnityDefinition.BUY_ICE, UnityDefinition.BUY_DREAMING,
			UnityDefinition.BUY_BAMBOO, UnityDefinition.BUY_TREE, UnityDefinition.BUY_SPIDER };

	/**
	 * Static so that the static playSound, which SocialDialog.playSound calls for dialogs, can
	 * reach it. Null until the service connects and again after it disconnects.
	 */
	private static ISoundPoolService mRemoteService = null;

	private int mGoldCoinCount = 0;
	/**
	 * One count per special coin, indexed by key - ICE_COIN_NUM. onTouch sends a coin's message
	 * only while its count is above 0.
	 */
	private int[] mSpecCoinCount = new int[SPEC_COIN_IDS.length];
	/**
	 * Books first, in the order of COLLECTION_BOOK1..COLLECTION_CACTI.
	 */
	private int[] mPrizeData = new int[NativeDefinition.COLLECTION_CACTI - NativeDefinition.COLLECTION_BOOK1 + 1];

	private UnityPlayer mUnityPlayer = null;
	private ImageView mLevel = null;
	private ImageView mPopupReward = null;
	private MessageQueue mQueue = new MessageQueue();

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mRemoteService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// The proxy is stored first and the sounds are then loaded, once per connection.
			mRemoteService = ISoundPoolService.Stub.asInterface(service);
			try {
				mRemoteService.prepareSoundService();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NativeDefinition.MSG_ICE:
			case NativeDefinition.MSG_DREAMING:
			case NativeDefinition.MSG_BAMBOO:
			case NativeDefinition.MSG_TREE:
			case NativeDefinition.MSG_SPIDER:
				// msg.what indexes MSG_TO_UNITY directly, so each of these five MSG_ values must
				// also be a valid index into that table.
				UnityPlayer.UnitySendMessage(UnityDefinition.ANDROID_TO_UNITY, UnityDefinition.MSG_TO_UNITY[msg.what], "");
				break;
			case NativeDefinition.MSG_RUSSIAN_ROULETTE:
				// Prevents a second wheel dialog while one is already running.
				if (!RussianRoulette.getRunning()) {
					new RussianRoulette(MyritaActivity.this, R.style.russiandialog).setDisplay();
				}
				break;
			}
		}
	};

	/**
	 * Forwards the screens' broadcasts to the game with their COIN_TYPE value.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0.
			int value = intent.getIntExtra("COIN_TYPE", 0);
			int code;
			if ("com.alrator.allen.sellprize".equals(intent.getAction())) {
				code = UnityDefinition.SELL_COLLECION;
			} else if ("com.alrator.allen.goldcoin".equals(intent.getAction())) {
				code = UnityDefinition.PRESENTCOIN;
			} else {
				// Only speccoin reaches here, since the filter admits just three actions.
				// COIN_TYPE is then a shop type from 0 to 4; for example, 2 maps to BUY_BAMBOO. A
				// value outside 0 to 4 throws on the array index.
				code = BUY_CODES[value];
			}
			// The value reaches the game as its decimal string, for example "2".
			UnityPlayer.UnitySendMessage(UnityDefinition.ANDROID_TO_UNITY, UnityDefinition.MSG_TO_UNITY[code],
					String.valueOf(value));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		ScreenWidth = display.getWidth();
		ScreenHeight = display.getHeight();
		// mPoints is static, so each onCreate decodes a fresh array and replaces the old one.
		mPoints = new Bitmap[POINT_RES.length];
		for (int i = 0; i < POINT_RES.length; ++i) {
			mPoints[i] = BitmapFactory.decodeResource(getResources(), POINT_RES[i]);
		}

		setContentView(R.layout.main);
		mUnityPlayer = new UnityPlayer(this);
		((ViewGroup) findViewById(R.id.gameview)).addView(mUnityPlayer);
		mLevel = (ImageView) findViewById(R.id.level);
		mPopupReward = (ImageView) findViewById(R.id.popup_reward_middle);
		for (int id : SPEC_COIN_IDS) {
			findViewById(id).setOnTouchListener(this);
		}
		findViewById(R.id.prize).setOnTouchListener(this);
		findViewById(R.id.coinshop).setOnTouchListener(this);
		findViewById(R.id.help).setOnTouchListener(this);
		SkyAd.ShowAds(this, (LinearLayout) findViewById(R.id.ad_container), null);
		SkyAd.PreLoadFullScreenAd(this);
		SkyAd.PreLoadInterstitialAd(this);

		// The three actions match the branches in mReceiver. The receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("com.alrator.allen.sellprize");
		filter.addAction("com.alrator.allen.goldcoin");
		filter.addAction("com.alrator.allen.speccoin");
		registerReceiver(mReceiver, filter);
		// setPackage keeps the bind inside this app, and BIND_AUTO_CREATE starts the service if
		// needed. The proxy only becomes available later, in onServiceConnected.
		bindService(new Intent("com.alrator.allen.ISoundPoolService").setPackage(getPackageName()), mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// The quit message goes to the game before the receiver and the service connection are
		// released.
		UnityPlayer.UnitySendMessage(UnityDefinition.QUIT_MSG_TO_UNITY,
				UnityDefinition.MSG_TO_UNITY[UnityDefinition.QUIT_GAME], "");
		unregisterReceiver(mReceiver);
		unbindService(mServiceConnection);
		super.onDestroy();
	}

	/**
	 * Called by the game with a NativeDefinition key. Keys this screen doesn't show are ignored.
	 */
	public void setNativeValue(final int key, final int value) {
		// The game calls in from its own thread, so view updates are posted to the UI thread; key
		// and value are final so the Runnable can capture them.
		runOnUiThread(new Runnable() {
			public void run() {
				// Gold is only stored here; startScreen and QuitDialog read it later.
				if (key == NativeDefinition.SHOW_COIN_NUM) {
					mGoldCoinCount = value;
				} else if (key == NativeDefinition.CUR_LEVEL) {
					showLevel(value);
				} else if (key >= NativeDefinition.ICE_COIN_NUM && key <= NativeDefinition.SPIDER_COIN_NUM) {
					// For example, key ICE_COIN_NUM + 2 stores into index 2 and updates the
					// pandacoin_no text.
					mSpecCoinCount[key - NativeDefinition.ICE_COIN_NUM] = value;
					((TextView) findViewById(SPEC_COIN_NO_IDS[key - NativeDefinition.ICE_COIN_NUM]))
							.setText(String.valueOf(value));
				} else if (key >= NativeDefinition.COLLECTION_BOOK1 && key <= NativeDefinition.COLLECTION_CACTI) {
					// Stored only; the whole array goes to the prize and coin screens as
					// "prizedata".
					mPrizeData[key - NativeDefinition.COLLECTION_BOOK1] = value;
				}
			}
		});
	}

	/**
	 * Called by the game with an award (UnityDefinition 6..17): the wheel is queued, any other
	 * award shows its image.
	 */
	public void gainAward(final int award) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (award == UnityDefinition.WHEEL_AWARD) {
					// The wheel award is queued, and the next queued event, if there is one, is
					// injected into mHandler with 0.
					mQueue.addNewEvent(new EventParam(Event.EVENT_TYPE_RUSSIAN_ROULETTE));
					Event event = mQueue.getNextEvent();
					if (event != null) {
						event.injectEvent(mHandler, 0);
					}
				} else {
					// Awards are numbered from 6, so award 6 shows image 0 of GAIN_AWARD_NEXT_LV
					// and award 17 shows image 11.
					mPopupReward.setImageResource(UnityDefinition.GAIN_AWARD_NEXT_LV[award - 6]);
					mPopupReward.startAnimation(AnimationUtils.loadAnimation(MyritaActivity.this, R.anim.pop_award_down_up));
				}
			}
		});
	}

	private void showLevel(int level) {
		// The plate is decoded only for its width and height, which size the generated level
		// image.
		Bitmap plate = BitmapFactory.decodeResource(getResources(), R.drawable.lev_no);
		calculateAllkindsofNo image = new calculateAllkindsofNo(plate.getWidth(), plate.getHeight(), level, getResources());
		image.setType(calculateAllkindsofNo.LEVEL_TYPE);
		mLevel.setImageBitmap(image.genrateBitmap());
	}

	/**
	 * Press feedback and sound on DOWN, the action on UP.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false at the end of every path leaves the touch to the view's own handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			PressEffect.pressEffect(v);
			playSound(0);
		}
		// Moves and cancels stop here, so only UP runs an action.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		switch (v.getId()) {
		case R.id.prize:
			PressEffect.unPressEffect(v, R.drawable.prize);
			startScreen(PrizeActivity.class);
			break;
		case R.id.coinshop:
			PressEffect.unPressEffect(v, R.drawable.coinshop);
			startScreen(CoinShopActivity.class);
			break;
		case R.id.help:
			PressEffect.unPressEffect(v, R.drawable.help);
			HelpDialog helpDiag = new HelpDialog(this, R.style.Dialog_Help);
			helpDiag.setDisplay();
			helpDiag.setProcId(Const.ProcessID.MyritaActivity);
			break;
		default:
			// MSG_ICE + i assumes the MSG_ constants are consecutive in SPEC_COIN_IDS order. A
			// coin with count 0 only gets its normal image back and sends no message.
			for (int i = 0; i < SPEC_COIN_IDS.length; ++i) {
				if (v.getId() == SPEC_COIN_IDS[i]) {
					PressEffect.unPressEffect(v, SPEC_COIN_RES[i]);
					if (mSpecCoinCount[i] > 0) {
						mHandler.sendEmptyMessage(NativeDefinition.MSG_ICE + i);
					}
				}
			}
			break;
		}
		return false;
	}

	private void startScreen(Class<? extends Activity> screen) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("goldcoin", mGoldCoinCount);
		intent.putExtra("prizedata", mPrizeData);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows a two-button quit dialog instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new QuitDialog(this, R.style.AlertDialog, mGoldCoinCount).setDisplay(2, getString(R.string.app_name),
					"确定要退出游戏吗？", "退出");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static void playSound(int type) {
		// the sound service may not be bound yet
		if (mRemoteService == null) {
			// Calls made before the bind completes, or after a disconnect, play nothing.
			return;
		}
		try {
			mRemoteService.playSound(type);
		} catch (RemoteException e) {
			// A failed remote call is logged and the sound is skipped.
			e.printStackTrace();
		}
	}
}
