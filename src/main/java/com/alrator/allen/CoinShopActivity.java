/*
 * Runs the coin shop screen. It shows the player's gold balance and lets the player spend gold on
 * five kinds of special coin. It also opens the mall, leaderboard, dashboard, help, share and
 * prize screens, and reports coin changes as broadcasts limited to this package. onCreate builds
 * the full-screen layout, starts DGC with mCallback, binds the sound service and reads the
 * "goldcoin" and "prizedata" extras. After the user logs in, mPaymentDelegate handles purchases
 * and consumption. A second billing path registers DungeonsPurchaseObserver between onStart and
 * onStop, and each path changes mGoldCoinCount and redraws it with showGoldCoinNo.
 */
package com.alrator.allen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.payment.PayableProduct;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.talvetro.gamecenter.payment.PaymentDelegate;
import com.talvetro.gamecenter.payment.PaymentError;
import com.talvetro.gc.DGCInternal;
import com.alrator.allen.billing.BillingService;
import com.alrator.allen.billing.Consts;
import com.alrator.allen.billing.PurchaseDatabase;
import com.alrator.allen.billing.PurchaseObserver;
import com.alrator.allen.billing.ResponseHandler;
import com.mobclick.android.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class CoinShopActivity extends Activity implements View.OnTouchListener, View.OnClickListener {
	
	/**
	 * Upper limit that UpdateCoin clamps the gold balance to.
	 */
	public static final int MAX_GOLD = 999999;
	
	/**
	 * Current gold balance, seeded from the "goldcoin" extra in onCreate and passed on to
	 * PrizeActivity under the same key.
	 */
	private int mGoldCoinCount = 0; 
	/**
	 * Opaque prize data received in the "prizedata" extra; it is only carried through to
	 * PrizeActivity and never read here.
	 */
	private int[] mPrizeData = null;
	
	private Window window = null;
	private ImageButton coinpush = null;
	private ImageButton coinshop = null;
	private ImageButton ibPrize = null; 
	private ImageButton ibPvp = null;
	private ImageButton ibHelp = null;
	private ImageButton ibCup = null;
	private ImageButton ibSocial = null;	
	private ImageButton[] ibBuy = null;
	
	/**
	 * The two mall buttons followed by the five shop items; getInstance fills ibBuy in this same
	 * order, so ibBuy[i] is the button for ibBuyIds[i].
	 */
	private int[] ibBuyIds = new int[] { 
		R.id.productlb, R.id.uselb, 
		R.id.coinshop_spiderman, R.id.coinshop_tree, 
		R.id.coinshop_panda, R.id.coinshop_night, R.id.coinshop_ice };
	
	/**
	 * Cost in gold of each special coin, indexed by the type that performAction receives: 0 is the
	 * ice button, 1 night, 2 panda, 3 tree, 4 spiderman.
	 */
	private static final int[] MINCOIN = {400, 500, 300, 300, 300};
	private static final int[] GAINCOIN = {10, 10, 10, 20, 20};
	/**
	 * TITLEs, CONTENTs and BUYBTN_STRING use the same index as MINCOIN, so all four arrays must
	 * stay the same length and in the same order.
	 */
	private static final String[] TITLEs = {"冰天雪地", "夜长梦多", "功夫熊猫 ", "树桩", "蜘蛛人"};
	private static final String[] CONTENTs = { "购买冰雪硬币，让你感受到滑溜溜的台子。", "购买夜晚币，你就获得这只暴躁的熊帮助。", "购买熊猫币，它会召唤竹子帮你挡住两边掉落的金币。", "购买树桩币，它可以帮你挡住侧漏的金币。", "购买蜘蛛币，它可以帮你拿到你想要的东西。"};
	private static final String[] BUYBTN_STRING = {"购买 10(400 金币)", "购买 10(500 金币)", "购买 10(300 金币)", "购买 20(300 金币)", "购买 20(300 金币)"};
	/**
	 * Type chosen by the last performAction call. SendMsg reads it later, and it defaults to 0 if
	 * nothing has been chosen.
	 */
	private int mType = 0;
	
	private PaymentAPI mAPI = null;
	
	private boolean JumpToPrize = false;
	
	private ViewGroup m_contentView = null;
	
	/**
	 * Static so that the static playSound can reach it, which means every instance of this
	 * activity shares one binder. It stays null until onServiceConnected runs and becomes null
	 * again on disconnect.
	 */
	private static ISoundPoolService mRemoteService = null;
	
	/**
	 * Only called right after onServiceConnected has assigned mRemoteService, so the field is
	 * non-null here.
	 */
	private void initSoundManager() {
		try {
			mRemoteService.prepareSoundService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Assigns and clears the shared sound binder. bindService in onCreate and unbindService in
	 * onDestroy bracket its lifetime.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mRemoteService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service.  We are communicating with our
			// service through an IDL interface, so get a client-side
			// representation of that from the raw service object.
			System.out.println("***********onServiceConnected **************");
			mRemoteService = ISoundPoolService.Stub.asInterface(service);
			initSoundManager();

		}
	};
		
	/**
	 * Once DGC reports a login, the payment delegate is attached and products are synced, so the
	 * payment callbacks below only fire after a login.
	 */
	private DGCDelegate mCallback = new DGCDelegate() {
		public void onUserLoggedIn() {
			//TalveTro
			mAPI = PaymentAPI.getInstance(CoinShopActivity.this);
			mAPI.setDelegate(mPaymentDelegate);
			mAPI.syncProducts();
		}
	};	
	
	private PaymentDelegate mPaymentDelegate = new PaymentDelegate() {

		public void onProductsSynced(List<PayableProduct> products) {

		}

		public void onProductsSyncFailed(PaymentError error) {

		}

		// Sets "hasUnlocked" in the "settings" preferences only if this product id is owned,
		// whatever product the callback reports.
		public void onProductPurchased(PayableProduct product) {

			if (PaymentAPI.getInstance().isProductOwned("p@ssw0rd100")) {
				SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("hasUnlocked", true); // 第一位是Key 第二为value
				editor.commit();
			}
		}

		public void onProductPurchaseFailed(PayableProduct product,
				PaymentError error) {
			
			DGCInternal.getInstance().makeToast("购买失败");
			System.out.println("购买失败-----------------onProductPurchaseFailed");
		}

		// Each successful consumption adds a fixed 300 gold, redraws the balance and broadcasts
		// the same 300 on the goldcoin action.
		public void onProductConsumed(PayableProduct product) {			
			DGCInternal.getInstance().makeToast("兑换成功");
			mGoldCoinCount += 300;
			showGoldCoinNo(mGoldCoinCount);
			sendBroadCastToUnity("com.alrator.allen.goldcoin", 300);			
			System.out.println("消费金币成功-----------------onProductConsumed");
		}

		public void onProductConsumeFailed(PayableProduct product,
				PaymentError error) {
			DGCInternal.getInstance().makeToast(error.getErrorMessage());
			
			System.out.println("消费金币失败-----------------onProductConsumeFailed");

		}

	};
		
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // setDisplay runs before the billing objects and extras are set up, so the first redraw of
        // the balance happens in onStart, after the extras have been read.
        super.onCreate(savedInstanceState);
		setDisplay();
		// Passes mCallback, which leads to the payment setup once the user logs in.
		DGC.initialize(this, new DGCSettings("YOUR_GAME_KEY", "YOUR_GAME_SECRET"), mCallback);		
		// Limited to this app's own package by setPackage, which resolves the sound service inside
		// the app.
		Intent intent = new Intent("com.alrator.allen.ISoundPoolService").setPackage(getPackageName());		
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		Bundle param = this.getIntent().getExtras();
		if(null != param)
		{
			/*传递过来的一些数据*/
			mGoldCoinCount = param.getInt("goldcoin");
			mPrizeData = param.getIntArray("prizedata");
		}
		mHandler = new Handler();
		// The observer is created here but only registered with ResponseHandler in onStart.
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mPurchaseDatabase = new PurchaseDatabase(this);
		// If billing cannot be reached, the cannot-connect dialog is shown through onCreateDialog.
		if (!mBillingService.checkBillingSupported()) {
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
    }
	
	@Override
	protected void onResume() {

	    super.onResume();
	    
	    DGC.setCurrentActivity(this);
	    
	    MobclickAgent.onResume(this);
	    
	}
	
	@Override
	protected void onPause() {

	    super.onPause();
	    MobclickAgent.onPause(this);
	}		
	
	/**
	 * The order matters. Window features must be requested before content is set, or Android
	 * throws. findViewById only works after the layout is inflated, and setListener uses the
	 * fields that getInstance fills.
	 */
	private void setDisplay(){
    	setProperty();
		setContentView(R.layout.coinshop);
		getInstance();
		setListener();			
	}

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the layout into a ViewGroup so that the overload below can keep the root. The
        // layout's root must be a ViewGroup, or the cast fails.
        ViewGroup mainView = (ViewGroup)LayoutInflater.from(this).inflate(layoutResID,null);
        setContentView(mainView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Keeps the root so that onDestroy can walk it and release its drawables.
        m_contentView = (ViewGroup)view;
    }	
    
    @Override
    protected void onStart() {
        // Redraws the gold balance each time the screen becomes visible. The blue coin counter is
        // always drawn as 0.
        showGoldCoinNo(mGoldCoinCount);
        showBlueCoinNo(0);
        // Registration here is paired with unregistering in onStop, so billing callbacks only
        // reach this activity while it is started.
        ResponseHandler.register(mDungeonsPurchaseObserver);
        super.onStart();
    }        
    
    @Override
    protected void onStop() {
        super.onStop();
        ResponseHandler.unregister(mDungeonsPurchaseObserver);
    }    
    
    private void showGoldCoinNo(int coin){
    	//初始化一个图片对象
        calculateAllkindsofNo mImage = new calculateAllkindsofNo(MyritaActivity.GOLDCOINWIDTH[calculateAllkindsofNo.sizeOfInt(coin) - 1<0 ? 0:calculateAllkindsofNo.sizeOfInt(coin) - 1], 
        		42, coin, this.getResources());
        mImage.setType(calculateAllkindsofNo.COIN_TYPE);
        ImageView gold = (ImageView)findViewById(R.id.goldcoinno);
        gold.setImageBitmap(mImage.genrateBitmap());   
        ImageView goldcoin = (ImageView)findViewById(R.id.goldcoin);
        // Replays the gain_gold animation on every redraw, including the one in onStart.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gain_gold);
        goldcoin.startAnimation(anim);
    }
    
    private void showBlueCoinNo(int coin){
    	//初始化一个图片对象
        calculateAllkindsofNo mImage = new calculateAllkindsofNo(MyritaActivity.BLUECOINWIDTH[0], 
        		44, coin, this.getResources());
        mImage.setType(calculateAllkindsofNo.COIN_TYPE);
        ImageView blue = (ImageView)findViewById(R.id.bluecoinno);
        blue.setImageBitmap(mImage.genrateBitmap()); 
    }
    
    /**
     * Makes the window opaque, with no title bar, and full screen. It is called from setDisplay
     * before setContentView, which requestWindowFeature requires.
     */
    public void setProperty(){
    	window = getWindow();//得到窗体
    	WindowManager.LayoutParams wl = window.getAttributes();
    	wl.alpha = 1.0f;//这句就是设置窗体透明度
    	window.setAttributes(wl);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);// 選擇系统风格
		requestWindowFeature(Window.FEATURE_NO_TITLE);//無標題欄
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);// 定義全螢幕參數
	}    
	
	/**
	 * Looks up the nav and shop buttons. It must run after setContentView, or every lookup returns
	 * null.
	 */
	public void getInstance(){
		
		coinshop = (ImageButton)findViewById(R.id.coinshop);
		coinpush = (ImageButton)findViewById(R.id.coinpush);	
		ibPvp = (ImageButton)findViewById(R.id.pvp);
		ibPrize = (ImageButton)findViewById(R.id.prize);	
		ibHelp = (ImageButton)findViewById(R.id.help);
		ibCup = (ImageButton)findViewById(R.id.cup);
		ibSocial = (ImageButton)findViewById(R.id.share);	
		
		int i = 0;
		ibBuy = new ImageButton[ibBuyIds.length];
		for(int id : ibBuyIds){
			ibBuy[i++] = (ImageButton)findViewById(id);
		}
	}
	
    void setListener(){
    	coinpush.setOnClickListener(this);
    	ibPvp.setOnClickListener(this);
    	ibPrize.setOnClickListener(this);
    	// help, cup and share also appear in normalBtn below. Setting the same listener on them
    	// again has no further effect.
    	ibHelp.setOnTouchListener(this);
    	ibCup.setOnTouchListener(this);
    	ibSocial.setOnTouchListener(this);
    	
    	int[] normalBtn = new int[] { R.id.ledou, R.id.share, R.id.cup, R.id.help };  
		for (int id : normalBtn) {
			findViewById(id).setOnTouchListener(this);
		}    	
		
		for(ImageButton ib : ibBuy){
			ib.setOnTouchListener(this);
		}
    } 
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back restores the coin push tab's highlight and closes the shop, and returns true so the
		// default back handling is skipped.
		switch(keyCode)   
		{   
		    case KeyEvent.KEYCODE_BACK:   
		    	coinshop.setBackgroundResource(R.drawable.coinshop);
		    	coinpush.setBackgroundResource(R.drawable.coinpush_focus);
		    	finish();
				return true;   
		}   
		return super.onKeyDown(keyCode, event);   	
	}   	
	

	/**
	 * Every handled button follows one pattern: ACTION_DOWN shows the pressed look and plays sound
	 * 0, and ACTION_UP restores the drawable and runs the action. Returning false leaves the
	 * view's own touch handling in place.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId())
		{  
			case R.id.productlb:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PressEffect.pressEffect(v);
					playSound(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.productlb_up);
					DGC.showMall();
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.productlb_up);
				}			
			break;
			
			case R.id.uselb:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PressEffect.pressEffect(v);
					playSound(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.use);
					// Starts consuming one unit of this product. The result comes back through
					// onProductConsumed or onProductConsumeFailed.
					PaymentAPI.getInstance().consumeProduct("p@ssw0rd100", 1);
					Toast.makeText(this, "正在兑换中...",
							Toast.LENGTH_SHORT).show();
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.use);
				}			
			break;  
			
			case R.id.coinshop_spiderman:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(0);
					PressEffect.pressEffect(v);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_spiderman);
					// The shop buttons pass indexes 4 down to 0 (spiderman, tree, panda, night,
					// ice), which select the matching entries in the MINCOIN and text arrays.
					performAction(4);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_spiderman);
				}					
			break; 			
			
			case R.id.coinshop_tree:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(0);
					PressEffect.pressEffect(v);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_tree);
					performAction(3);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_tree);
				}					
			break;  
			
			case R.id.coinshop_panda:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(0);
					PressEffect.pressEffect(v);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_panda);
					performAction(2);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_panda);
				}					
			break;  		
			
			case R.id.coinshop_night:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(0);
					PressEffect.pressEffect(v);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_night);
					performAction(1);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_night);
				}					
			break;  			
			
			case R.id.coinshop_ice:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					playSound(0);
					PressEffect.pressEffect(v);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_ice);
					performAction(0);
				}
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					PressEffect.unPressEffect(v, R.drawable.coinshop_ice);
				}					
			break;  			
			
			case R.id.help:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PressEffect.pressEffect(v);
					playSound(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					
					PressEffect.unPressEffect(v, R.drawable.help);
					HelpDialog helpDiag = new HelpDialog(this, R.style.Dialog_Help);
					helpDiag.setDisplay();
					helpDiag.setProcId(Const.ProcessID.CoinShopActivity);
				}
			break;  
			
			case R.id.share:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PressEffect.pressEffect(v);
					playSound(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.share);
					SocialDialog social = new SocialDialog(this, R.style.SocialDialog);
					social.setDisplay();
					social.setProcId(Const.ProcessID.CoinShopActivity);
				}
			break;
			
			case R.id.cup:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PressEffect.pressEffect(v);
					playSound(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					PressEffect.unPressEffect(v, R.drawable.cup);
					// Opens the leaderboard, then submits the current gold balance as the score,
					// but only if DGC reports the player as signed in.
					DGC.showLeaderboard("com.alrator.allen.highscore");
					if (DGC.isPlayerAuthenticated())
					{
						DGC.reportScore(mGoldCoinCount, "com.alrator.allen.highscore");
					}
					else
					{
						Toast.makeText(this, "没有登录成功，请过会在提交",
							Toast.LENGTH_SHORT).show();	
					}
				}				
			break; 
			
			case R.id.ledou:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PressEffect.pressEffect(v);
					playSound(0);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

					PressEffect.unPressEffect(v, R.drawable.dgc_hiledou_icon);					
					// Submits the score without checking sign-in, then opens the dashboard.
					DGC.reportScore(mGoldCoinCount, "com.alrator.allen.highscore");
					DGC.showDashboard();
				}			
			break; 			
		}
	
		return false;
	}
	
	public void onClick(View v) {    	
    	switch (v.getId())
    	{
	    	case R.id.coinpush://跳转到coinpush
	    		coinshop.setBackgroundResource(R.drawable.coinshop);
	    		coinpush.setBackgroundResource(R.drawable.coinpush_focus);	
	    		finish();
			break;	
			
	    	// Passes the balance and prize data on under the same extra keys that onCreate reads,
	    	// so PrizeActivity receives the same state.
	    	case R.id.prize://跳转到prize
	    		finish();
	    		JumpToPrize = true;
	    		if (JumpToPrize)
	    		{
	    			coinpush.setBackgroundResource(R.drawable.coinpush);
	    			ibPrize.setBackgroundResource(R.drawable.prize_focus);
	    			Intent intent = new Intent(this, PrizeActivity.class);
	    			intent.putExtra("goldcoin", mGoldCoinCount);
	    			intent.putExtra("prizedata", mPrizeData);
	    			startActivity(intent);	
	    		}
	    		break;
			
	    	case R.id.pvp:
    			playSound(0);
				ComingSoonDialog pvp = new ComingSoonDialog(this, R.style.PvpDialog, 0);
				pvp.setDisplay();
				pvp.setProcId(Const.ProcessID.CoinShopActivity);
			break;	    	
    		    	
    	}
    }	
	
	/**
	 * Static so that other screens can play sounds through the shared binder. It does nothing
	 * while the service is unbound or disconnected.
	 */
	public static void playSound(int id) {
		// the sound service may not be bound yet or may have disconnected
		if (mRemoteService == null) {
			return;
		}
		try {
			mRemoteService.playSound(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with bindService in onCreate.
		unbindService(mServiceConnection);
		System.out.println(" Coin shop Activity destory !!!!");
		
		System.out.println(" allocate memory " + Debug.getNativeHeapAllocatedSize() + " free memory" + Debug.getNativeHeapFreeSize());
	
		// Walks the root saved by setContentView and clears its drawables, then drops the
		// reference so the view tree can be collected.
		Const.nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;
		System.gc();
	}	
	
	/**
	 * Shows the buy dialog for the chosen type and remembers the type for SendMsg. The dialog is
	 * this app's own AlertDialog class, not Android's.
	 */
	private void performAction(int type){
		AlertDialog alert = new AlertDialog(this, R.style.AlertDialog);
		alert.setDisplay(2, TITLEs[type], CONTENTs[type], BUYBTN_STRING[type]);
		mType = type;
	}
	
	/**
	 * Spends gold on the type last chosen by performAction. With 350 gold and type 0 (cost 400),
	 * only the not-enough-gold dialog is shown. With 1000 gold the balance drops to 600, is
	 * redrawn, and the speccoin action is broadcast with COIN_TYPE 0.
	 */
	public void SendMsg(){
		if(mGoldCoinCount < MINCOIN[mType]){
			AlertDialog alert = new AlertDialog(this, R.style.AlertDialog);
			alert.setDisplay(1, TITLEs[mType], "您的金币数量不够.", "OK");
		}else{
			mGoldCoinCount -= MINCOIN[mType];
			showGoldCoinNo(mGoldCoinCount);
			//send to unity
			sendBroadCastToUnity("com.alrator.allen.speccoin",mType);					
		}
	}
	
	/*Billing*/
	
    private static final String DB_INITIALIZED = "db_initialized";
    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
    private Handler mHandler;

    private BillingService mBillingService;
    private PurchaseDatabase mPurchaseDatabase;
    private static final String TAG = "CoinShop";
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

    private float lcoin;
    private boolean supportedBilling = true;
    private String mSku = null;
    /**
     * Gold that UpdateCoin adds for each purchase that reaches PURCHASED.
     */
    private int requiredCoin = 0;
    private String mPayloadContents = null;
    
    /**
     * Adds requiredCoin and clamps the result at MAX_GOLD. It broadcasts only the amount actually
     * added. For example, 999900 plus 200 is capped at 999999, so 99 is broadcast. If nothing is
     * added, no broadcast is sent, but the display is still redrawn.
     */
    private void UpdateCoin(){
    	int old = mGoldCoinCount;
    	mGoldCoinCount += requiredCoin;
    	if(mGoldCoinCount > MAX_GOLD) mGoldCoinCount = MAX_GOLD;
    	if(mGoldCoinCount - old > 0)
    		sendBroadCastToUnity("com.alrator.allen.goldcoin",mGoldCoinCount - old);
    	
    	showGoldCoinNo(mGoldCoinCount);
    }
    
	/**
	 * Sends a broadcast restricted to this package, with the amount or coin type in the COIN_TYPE
	 * extra. The goldcoin action carries an amount, and the speccoin action carries a type index.
	 */
	private void sendBroadCastToUnity(String action_string,int grade){
		Intent sendIntent = new Intent(action_string);
		sendIntent.setPackage(getPackageName());
		sendIntent.putExtra("COIN_TYPE", grade);
		sendBroadcast(sendIntent);
	}
    
    /**
     * Builds the two billing dialogs requested through showDialog. Any other id returns null, so
     * no dialog is shown.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case DIALOG_CANNOT_CONNECT_ID:
                dialog = createDialog(R.string.cannot_connect_title,R.string.cannot_connect_message);
                break;
            case DIALOG_BILLING_NOT_SUPPORTED_ID:
                dialog = createDialog(R.string.billing_not_supported_title,R.string.billing_not_supported_message);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    private Dialog createDialog(int titleId, int messageId) {
        // Fills the language and region placeholders in the help URL before it is parsed and
        // logged.
        String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
        Log.i(TAG, helpUrl);
        final Uri helpUri = Uri.parse(helpUrl);

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                        startActivity(intent);
                    }
                });
        return builder.create();
    }

    /**
     * Replaces every %lang% and %region% with the lower-cased default locale codes, so for en_US
     * they become "en" and "us". Strings without either placeholder are returned unchanged.
     */
    private String replaceLanguageAndRegion(String str) {
        if (str.contains("%lang%") || str.contains("%region%")) {
            Locale locale = Locale.getDefault();
            str = str.replace("%lang%", locale.getLanguage().toLowerCase());
            str = str.replace("%region%", locale.getCountry().toLowerCase());
        }
        return str;
    }

    /**
     * A {@link PurchaseObserver} is used to get callbacks when Android Market sends
     * messages to this application so that we can update the UI.
     */
    private class DungeonsPurchaseObserver extends PurchaseObserver {
        public DungeonsPurchaseObserver(Handler handler) {
            super(CoinShopActivity.this, handler);
        }

        /**
         * Records whether billing is available. If it is, it starts the one-time restore; if not,
         * it shows the billing-not-supported dialog.
         */
        @Override
        public void onBillingSupported(boolean supported) {
            supportedBilling = supported;
            if (supported) {
            	restoreDatabase();
            } else {
                showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

            if (developerPayload == null) {
                Log.w(TAG, purchaseState.toString());
            } else {
                Log.w(TAG, purchaseState.toString() + "\n\t" + developerPayload);
            }

            // Only PURCHASED changes the balance, and it always adds the same requiredCoin,
            // whatever itemId or quantity is reported.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
            	UpdateCoin();
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,Consts.ResponseCode response) {
            Log.d(TAG, request.mProductId + ": " + response);
            if (response == Consts.ResponseCode.RESULT_OK) {
                Log.i(TAG, "purchase was successfully sent to server");
                Log.w(request.mProductId, "sending purchase request");
            } else if (response == Consts.ResponseCode.RESULT_USER_CANCELED) {
                Log.i(TAG, "user canceled purchase");
                Log.w(request.mProductId, "dismissed purchase dialog");
            } else {
                Log.i(TAG, "purchase failed");
                Log.w(request.mProductId, "request purchase returned " + response);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode response) {
            // The flag is set only on success, so after an error restoreDatabase will request a
            // restore again the next time billing is reported as supported.
            if (response == Consts.ResponseCode.RESULT_OK) {
                Log.d(TAG, "completed RestoreTransactions request");
                // Update the shared preferences so that we don't perform
                // a RestoreTransactions again.
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            } else {
                Log.d(TAG, "RestoreTransactions error: " + response);
            }
        }
    }
    
    /**
     * Restores the transactions once, if the database has not been initialized yet.
     */
    private void restoreDatabase() {
        // Reads the flag that onRestoreTransactionsResponse sets. Once it is true, this method
        // does nothing.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
        if (!initialized) {
            mBillingService.restoreTransactions();
            Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
        }
    }    
    
    private static enum Managed { MANAGED, UNMANAGED }    
	
}
