/*
 * Shows the player's collected items and books, lets items be sold for gold, and opens popups with
 * item details. onCreate scales the popup size to the screen, builds the layout and caches its
 * views, reads the gold count and item counts from the launching intent, binds the sound service
 * and starts the game center. onStart draws the coin counts, the per-item tips and the books from
 * PrizeData. Clicking an item opens a shared popup whose level digit and progress slots come from
 * the item's count. The popup's sell button lowers that count, adds gold, broadcasts the sale and
 * redraws the item. Touch handlers open dialogs, the leaderboard or the shop, which receives the
 * current gold and counts, or finish the activity.
 */
package com.alrator.allen;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.payment.PaymentAPI;
import com.mobclick.android.MobclickAgent;

public class PrizeActivity extends Activity
						      implements View.OnTouchListener,View.OnClickListener{
	
	/**
	 * Alpha 0x80 (128 of 255) is applied to an item's image while its count is not a multiple of
	 * COUNT_PER_LEVEL; a multiple sets alpha 0 instead, both in showTip and in the sell path.
	 */
	private static final int ALPHA = 0x80;
	/**
	 * Items per level: a count splits into count / 5 for the level digit and count % 5 (0 to 4)
	 * for the filled progress slots, so 12 gives level 2 with 2 slots filled.
	 */
	private static final int COUNT_PER_LEVEL = 5;
	
	private int mGoldCoinCount = 0;
	private int[] PrizeData = null;//--- item counts; the first three entries are the books
	private ViewGroup m_contentView = null;
	/**
	 * Static so that the static playSound can reach it; null before the service connects and after
	 * it disconnects.
	 */
	private static ISoundPoolService     mRemoteService       = null;
	
	/**
	 * Game center callback passed to DGC.initialize; after each login it asks the payment API to
	 * sync products.
	 */
	private DGCDelegate mCallback = new DGCDelegate()
    {
        @Override
        public void onUserLoggedIn()
        {
            PaymentAPI.getInstance().syncProducts();
        }

        @Override
		public void onDashboardAppear() {
			super.onDashboardAppear();
		}
    };
    
	/**
	 * Connection used by the bindService call in onCreate; until onServiceConnected stores the
	 * interface, playSound drops every request.
	 */
	private ServiceConnection        mServiceConnection   = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mRemoteService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			System.out.println("***********onServiceConnected **************");
			mRemoteService = ISoundPoolService.Stub.asInterface(binder);
			// Runs on every connection, once mRemoteService has been set.
			initSoundManager();
		}
	};
	
	private ImageButton ibPrize  = null;
	private ImageButton ibCoinpush = null;
	private ImageButton ibPvp = null;
	private ImageButton ibShop  = null;
	private ImageButton ibLightOn = null;
	private ImageButton ibLightOff = null; 
	private ImageView ivHeader = null;
	private ImageView ivLevel = null;
	private TextView tvDes = null;
	private TextView tvDesMore = null;
	private ImageButton ibSellFor = null;
	
	/**
	 * Book views, matched by position to PrizeData entries 0 to 2.
	 */
	private int Books[] = {
			R.id.graybook,R.id.bluebook,R.id.redbook
	};
	
	//--- maps an item index to its coin type in unity
	private String[] AndroidToUnity = {"16","5","19","12","9","1","7","13","10","0","6","8","2","11","3","4",
									   "17","22","23","24","25","20","21","18",};
	
	/**
	 * Text views for each item's gold value. This and the other item tables below share one item
	 * order, and item k sits at PrizeData[k + 3]. The ring is picked out of this table by its id
	 * to pay 15 gold instead of 5.
	 */
	private int[] GainCoins = {
			R.id.ex_snake_no,R.id.ex_cast_no,R.id.ex_aubergine_no,R.id.ex_watermelon_no,R.id.ex_melebird_no,R.id.ex_femelebird_no,
			R.id.ex_leaf_no,R.id.ex_eye_no,R.id.ex_claw_no,R.id.ex_bear_no,R.id.ex_mushroom1_no,R.id.ex_mushroom2_no,
			R.id.ex_meat_no,R.id.ex_ring_no,R.id.ex_malefish_no,R.id.ex_femalefish_no,R.id.ex_carrot_no,R.id.ex_ghost1_no,R.id.ex_ghost2_no,
			R.id.ex_ghost3_no,R.id.ex_ghost4_no,R.id.ex_watermelon2_no,R.id.ex_helianthus_no,R.id.ex_cacti_no,
	};
	
	/**
	 * Text views showing each item's raw count.
	 */
	private int[] SpecCoinNos = new int[]{
			R.id.snake_level,R.id.cast_level,R.id.aubergine_level,R.id.watermelon_level,R.id.melebird_level,R.id.femelebird_level,
			R.id.leaf_level,R.id.eye_level,R.id.claw_level,R.id.bear_level,R.id.mushroom1_level,R.id.mushroom2_level,
			R.id.meat_level,R.id.ring_level,R.id.malefish_level,R.id.femalefish_level,R.id.carrot_level,R.id.ghost1_level,R.id.ghost2_level,
			R.id.ghost3_level,R.id.ghost4_level,R.id.watermelon2_level,R.id.helianthus_level,R.id.cacti_level,
	};
	
	/**
	 * The four progress slot views in the item popup, one for each count step below a full level.
	 */
	private int Levels[] = {
			R.id.level1,R.id.level2,R.id.level3,R.id.level4,
	};
	
	/**
	 * Filled in getInstance after the popup view is inflated.
	 */
	private ImageView[] IVLevels = new ImageView[Levels.length];
	
	/**
	 * Groups holding each item's tip texts; made visible only for items whose count is nonzero.
	 */
	private int ViewGroupID[] = {
			R.id.snake_no,R.id.cast_no,R.id.aubergine_no,R.id.watermelon_no,R.id.melebird_no,R.id.femelebird_no,
			R.id.leaf_no,R.id.eye_no,R.id.claw_no,R.id.bear_no,R.id.mushroom1_no,R.id.mushroom2_no,
			R.id.meat_no,R.id.ring_no,R.id.malefish_no,R.id.femalefish_no,R.id.carrot_no,R.id.ghost1_no,R.id.ghost2_no,
			R.id.ghost3_no,R.id.ghost4_no,R.id.watermelon2_no,R.id.helianthus_no,R.id.cacti_no,
	};
	/**
	 * Built once in getInstance; the null check keeps an existing array if getInstance runs again.
	 */
	private ViewGroup[] VGs = null;
	
	/**
	 * Clickable item images; their ids are also the case labels in onClick and the keys searched
	 * to find an item's position.
	 */
	private int ImageViewID[] =  {
		R.id.snake,R.id.cast,R.id.aubergine,R.id.watermelon,R.id.malebird,R.id.femalebird,R.id.leaf,R.id.eye,R.id.claw,R.id.bear,R.id.mushroom1,R.id.mushroom2,
		R.id.meat,R.id.ring,R.id.malefish,R.id.femalefish,R.id.carrot,R.id.ghost1,R.id.ghost2,R.id.ghost3,R.id.ghost4,R.id.watermelon2,R.id.helianthus,R.id.cacti,
	};
	
	/**
	 * Image set on an item while its count is nonzero.
	 */
	private int ImageViewNQ[] =  {
		R.drawable.snake_nq,R.drawable.cast_nq,R.drawable.aubergine_nq,R.drawable.watermelon_nq,R.drawable.malebird_nq,R.drawable.femalebird_nq,
		R.drawable.leaf_nq,R.drawable.eye_nq,R.drawable.claw_nq,R.drawable.bear_nq,R.drawable.mushroom1_nq,R.drawable.mushroom2_nq,
		R.drawable.meat_nq,R.drawable.ring_nq,R.drawable.malefish_nq,R.drawable.femalefish_nq,R.drawable.carrot_nq,R.drawable.ghost1_nq,R.drawable.ghost2_nq,
		R.drawable.ghost3_nq,R.drawable.ghost4_nq,R.drawable.watermelon2_nq,R.drawable.helianthus_nq,R.drawable.cacti_nq,
	};
	
	/**
	 * Background image set once a sold item's count reaches 0.
	 */
	private int ImageViewQ[] = {
			R.drawable.snake,R.drawable.cast,R.drawable.aubergine,R.drawable.watermelon,R.drawable.malebird,R.drawable.femalebird,
			R.drawable.leaf,R.drawable.eye,R.drawable.claw,R.drawable.bear,R.drawable.mushroom1,R.drawable.mushroom2,
			R.drawable.meat,R.drawable.ring,R.drawable.malefish,R.drawable.femalefish,R.drawable.carrot,R.drawable.ghost1,R.drawable.ghost2,
			R.drawable.ghost3,R.drawable.ghost4,R.drawable.watermelon2,R.drawable.helianthus,R.drawable.cacti,
	};
	
	private ImageView[] IVs = null;
	
	/**
	 * Header image for each item in the popup, chosen by position in showPopWindow.
	 */
	private int HeaderViewID[] = {
			R.drawable.sell_snake,R.drawable.sell_honey_jar,R.drawable.sell_egg,R.drawable.sell_watermelon,R.drawable.sell_chick,R.drawable.sell_pullet,
			R.drawable.sell_leaf,R.drawable.sell_paul,R.drawable.sell_bigpaw,R.drawable.sell_bear,R.drawable.sell_mushroom1,R.drawable.sell_mushroom2,
			R.drawable.sell_meat,R.drawable.sell_ring,R.drawable.sell_jade_fish,R.drawable.sell_rubyfish,R.drawable.sell_carrot,R.drawable.sell_potato,R.drawable.sell_spades_potato,
			R.drawable.sell_hearts_potato,R.drawable.sell_diamond_potato,R.drawable.sell_evil_watermelon,R.drawable.sell_sunflower,R.drawable.sell_cactus,
	};
	
	/** Beginning of popping up window */
	private int POP_WIDTH = 230;
	/**
	 * Base popup size for an 800-pixel-high screen; resizePopWindow scales both values before any
	 * popup is built.
	 */
	private int POP_HEIGHT = 553;
	private PopupWindow pw = null;
	private View popView = null;
	/**
	 * PrizeData index (item position + 3) of the item whose popup was last opened; the sell button
	 * acts on this entry.
	 */
	private int mClickID = 0;
	
	//--- indexed in the same order as ImageViewID
	private static final String[] Des = {
			"\u589e\u52a0\u6389\u843d\u7279\u6b8a\u5e01\u7684\u540c\u65f6\u989d\u5916\u83b7\u5f97\u8718\u86db\u5e01\u7684\u51e0\u7387.",
			"\u51cf\u5c11\u7ebf\u4e0b\u91d1\u5e01\u5956\u52b1\u65f6\u95f4\u7684\u95f4\u9694 \u3002",
			"\u589e\u52a0\u591c\u665a\u573a\u666f\u7684\u6301\u7eed\u65f6\u95f4.",
			"\u589e\u52a0\u6536\u96c6\u54c1\u6389\u843d\u51e0\u7387.",
			"\u6bcf\u5f53\u7279\u6b8a\u5e01\u6ed1\u843d\u5c31\u6709\u51e0\u7387\u83b7\u5f971\u679a\u91d1\u5e01\u3002",
			"\u6bcf\u5f53\u6536\u96c6\u54c1\u6ed1\u843d\u5c31\u6709\u51e0\u7387\u83b7\u5f971\u679a\u91d1\u5e01\u3002",
			"\u589e\u52a0\u6811\u6869\u5e01\u7684\u6301\u7eed\u65f6\u95f4 \u3002",
			"\u6bcf\u5f53\u7279\u6b8a\u5e01\u548c\u6536\u96c6\u54c1\u4e22\u5931\u5c31\u6709\u51e0\u7387\u843d\u56de\u821e\u53f0\u3002",
			"\u589e\u52a030&50\u7ecf\u9a8c\u5e01\u51fa\u73b0\u7684\u51e0\u7387\u3002",
			"\u589e\u52a0\u7531\u7279\u6b8a\u5e01\u548c\u6536\u96c6\u54c1\u83b7\u5f97\u7684\u989d\u5916\u7ecf\u9a8c\u70b9\u6570\u3002",
			"\u589e\u52a0\u6389\u843d\u7279\u6b8a\u5e01\u7684\u540c\u65f6\u989d\u5916\u83b7\u5f97\u7ea2\u5e01\u7684\u51e0\u7387 \u3002",
			"\u589e\u52a0\u51b0\u96ea\u573a\u666f\u7684\u6301\u7eed\u65f6\u95f4\u3002",
			"\u51cf\u5c11\u7ebf\u4e0a\u91d1\u5e01\u5956\u52b1\u65f6\u95f4\u7684\u95f4\u9694 \u3002",
			"\u5347\u7ea7\u94bb\u77f3\u6212\u6307\u7684\u6570\u91cf\u4e0d\u4f1a\u5f97\u5230\u4efb\u4f55\u6548\u679c\uff01 ",
			"\u6bcf\u5f53\u91d1\u5e01\u6ed1\u843d\u5c31\u6709\u51e0\u7387\u83b7\u5f97\u635f\u5931\u7684\u91d1\u5e01 \u3002",
			"\u589e\u52a0\u91d1\u5e01\u7684\u6062\u590d\u9650\u5236\u3002",
			"\u6bcf\u5f53\u5927\u820c\u5934\u5e01\u751f\u6548\u540e\u989d\u5916\u6389\u843d\u91d1\u5e01 .",
			"\u5f53\u4f7f\u7528\u8718\u86db\u6295\u5165\u9713\u8679\u7bee\u91d1\u5e01\uff0c\u6709\u51e0\u7387\u7acb\u5373\u83b7\u5f97\u4e00\u53ea\u989d\u5916\u7684\u8718\u86db.",
			"\u6bcf\u5347\u4e00\u7ea7\u964d\u4f4e2\uff05\u7684\u79fb\u52a8\u901f\u5ea6\uff0c\u5e76\u4e14\u5ef6\u957f2\uff05\u7684\u4eae\u706f\u65f6\u95f4.",
			"\u589e\u52a0\u9713\u8679\u7bee\u7684\u70b9\u4eae\u7684\u6301\u7eed\u65f6\u95f4.",
			"\u6295\u5165\u706f\u7bee\u7279\u6b8a\u5e01\u6709\u51e0\u7387\u751f\u6210\u4e00\u679a\u56fd\u738b\u5e01.",
			"\u51cf\u5c11\u6536\u96c6\u54c1\u6389\u843d\u51e0\u7387 .",
			"\u589e\u52a0\u6389\u843d\u7279\u6b8a\u5e01\u7684\u540c\u65f6\u989d\u5916\u83b7\u5f97\u8f6e\u76d8\u5e01\u7684\u51e0\u7387.",
			"\u589e\u52a0\u7af9\u6797\u573a\u666f\u7684\u6301\u7eed\u65f6\u95f4."
			
	};
	
	/**
	 * Second description line shown under Des, in the same item order; one entry is empty, so that
	 * item's text view shows nothing.
	 */
	private static final String[] DesMore = {
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a01\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u52305\uff05",
			" \u6bcf\u7ea720s\uff0c\u5c01\u9876100s",
			"\u6bcf\u4e00\u7ea7\u589e\u52a06\u79d2\uff0c\u6700\u591a\u53ef\u52a0\u523030\u79d2",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a02\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u523010\uff05",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a010\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u523050\uff05",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a010\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u523050\uff05",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a04\u79d2\uff0c\u6700\u591a\u80fd\u52a0\u523020\u79d2",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a04\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u523020\uff05",
			"\u6bcf\u7ea710\uff05\uff0c\u5c01\u987650\uff05",
			"\u6bcf\u7ea710%\uff0c\u5c01\u987650%",
			"\u6bcf\u7ea71\uff05\uff0c\u5c01\u98765\uff05",
			"\u6bcf\u7ea74s\uff0c\u5c01\u987620s",
			"\u6bcf\u7ea71s\uff0c\u5c01\u98765s",
			"\u4f46\u662f\u4ed6\u4ef7\u503c\u4e0d\u83f2\u3002",
			"\u6bcf\u7ea72\uff05\uff0c\u5c01\u987610\uff05",
			"\u6bcf\u7ea74\u679a\uff0c\u9876\u7ea720\u679a",
			"\u6bcf\u4e00\u7ea7\u589e\u52a02\u4e2a\uff0c\u6700\u591a\u53ef\u52a0\u523010\u4e2a",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a05\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u523025\uff05",
			"",
			"\u6bcf\u4e00\u7ea7\u589e\u52a03\u79d2\uff0c\u6700\u591a\u53ef\u52a0\u523015\u79d2",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a05\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u523025\uff05",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a01\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u52305\uff05",
			"\u6bcf\u5347\u4e00\u7ea7\u589e\u52a01\uff05\u7684\u51e0\u7387\uff0c\u6700\u591a\u80fd\u52a0\u52305\uff05",
			"\u6bcf\u4e00\u7ea7\u589e\u52a06\u79d2\uff0c\u6700\u591a\u53ef\u52a0\u523030\u79d2",
	};
	
	/** End of poping up window */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before setDisplay, because getInstance builds the item popup from POP_WIDTH and
		// POP_HEIGHT.
		resizePopWindow();
		// Builds the layout and caches views; onStart later relies on IVs, VGs and the text views
		// found here.
		setDisplay();
		
		Bundle param = this.getIntent().getExtras();
		if(param != null){
			// Without extras the gold count stays 0.
			mGoldCoinCount = param.getInt("goldcoin");
			// The array from the extras is kept and changed in place by selling, so its layout
			// must match the default below: 3 books, then the items.
			PrizeData = param.getIntArray("prizedata");
		}
		if(PrizeData == null){
			// Without prizedata nothing is collected: the books and items all count 0.
			PrizeData = new int[Books.length + ImageViewID.length];
		}
		
		// The intent is limited to this app's package; BIND_AUTO_CREATE starts the service if
		// needed, and the result arrives later in mServiceConnection.
		bindService(new Intent("com.alrator.allen.ISoundPoolService").setPackage(getPackageName()), 
						 mServiceConnection, Context.BIND_AUTO_CREATE);
		
		// Passing mCallback ties user logins to the product sync.
		DGC.initialize(this, new DGCSettings("YOUR_GAME_KEY", "YOUR_GAME_SECRET"), mCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the game center which activity to draw over, each time this one returns to the
		// front.
		DGC.setCurrentActivity(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private int ScreenWidth;
	private int ScreenHeight;
	
	private void requireResolution(){
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// getWidth and getHeight report pixels.
		ScreenWidth = display.getWidth();
		ScreenHeight = display.getHeight();	
	}
	
	private void resizePopWindow() {
		requireResolution();
		// Only screens below 800 pixels high are scaled, with integer division: width by
		// ScreenWidth/480, height by ScreenHeight/800 plus 30. For 320x480 that gives 320*230/480
		// = 153 and 480*553/800 + 30 = 331 + 30 = 361; taller screens keep 230x553.
		if (ScreenHeight < 800) {
			POP_WIDTH = ScreenWidth * POP_WIDTH / 480;
			POP_HEIGHT = ScreenHeight * POP_HEIGHT / 800 + 30;
		}
	}
	
	@Override
	protected void onStart() {
		// Runs each time the activity becomes visible, redrawing from mGoldCoinCount and PrizeData
		// as they stand after any sales.
		showGoldCoinNo(mGoldCoinCount);
		// The blue coin count is always drawn as 0 here.
		showBlueCoinNo(0);
		showTip();
		showBook();
		super.onStart();
	}
	
	

	@Override
	protected void onDestroy() {
		// Pairs with the bindService in onCreate.
		unbindService(mServiceConnection);
		// Clears the drawables under the root stored by setContentView, then drops the reference
		// so the view tree can be collected.
		Const.nullViewDrawablesRecursive(m_contentView);
		m_contentView = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating here and passing the root to setContentView(View) lets that overload record
		// it; the cast requires the layout root to be a ViewGroup.
		ViewGroup mainView = (ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(mainView); 
	}
	
	@Override
	public void setContentView(View view){
		super.setContentView(view);
		// Kept for the drawable cleanup in onDestroy.
		m_contentView = (ViewGroup)view;
	}

	private void showGoldCoinNo(int coin){
			int len = calculateAllkindsofNo.sizeOfInt(coin);
			// The helper's length value picks a width from MyritaActivity.GOLDCOINWIDTH; the
			// ternary clamps the index to 0 when the length is below 1.
			calculateAllkindsofNo helper = new calculateAllkindsofNo(MyritaActivity.GOLDCOINWIDTH[ len- 1 <0 ? 0 :len - 1] , 42, coin, getResources());
			helper.setType(calculateAllkindsofNo.COIN_TYPE);
			ImageView gold = (ImageView)findViewById(R.id.goldcoinno);
			// The count is drawn as a bitmap made by the helper, not as text.
			gold.setImageBitmap(helper.genrateBitmap());
			ImageView goldcoin = (ImageView)findViewById(R.id.goldcoin);
			// The coin icon replays its animation every time the count is redrawn, such as after
			// each sale.
			Animation coinAnimation = AnimationUtils.loadAnimation(this, R.anim.gain_gold);
			goldcoin.startAnimation(coinAnimation);
	}
	
	private void showBlueCoinNo(int coin){
		// Always uses the first width entry, whatever the number.
		calculateAllkindsofNo helper = new calculateAllkindsofNo(MyritaActivity.BLUECOINWIDTH[0] , 44, coin, getResources());
		helper.setType(calculateAllkindsofNo.COIN_TYPE);
		ImageView blue = (ImageView)findViewById(R.id.bluecoinno);
		blue.setImageBitmap(helper.genrateBitmap());
	}
	
	
	/**
	 * For each item count above zero, shows the coin amount at 5 per item (15 per ring, as selling
	 * pays), shows the raw count, sets the greyed image with the same alpha rule as selling, and
	 * shows the item's tip group.
	 * Book entries 0 to 2 are skipped.
	 */
	private void showTip()
	{
		
		if(PrizeData != null)
		{
			int i = 0;
			for(int data : PrizeData)
			{
				// Entries 0 to 2 are books, so position i maps to item i - 3 in every item table.
				if(i != 0 && i != 1 && i != 2)
				{
					if(data != 0)
					{
						TextView tv = (TextView)findViewById(GainCoins[i-3]);
						// For example, 3 rings show 45 and 3 of any other item show 15.
						tv.setText(String.valueOf(data * (GainCoins[i-3] == R.id.ex_ring_no ? 15 : 5)));
						TextView tv1 = (TextView)findViewById(SpecCoinNos[i-3]);
						tv1.setText(String.valueOf(data));
						
						IVs[i-3].setImageResource(ImageViewNQ[i-3]);
						// For example, a count of 7 gets half alpha and a count of 10 gets alpha
						// 0.
						if(data % COUNT_PER_LEVEL != 0)
						{
							IVs[i-3].setAlpha(ALPHA);
						}
						else
						{
							IVs[i-3].setAlpha(0);
						}
						VGs[i-3].setVisibility(View.VISIBLE);
					}
					// Incremented on both branches so that i stays equal to the PrizeData
					// position.
					i++;
				}
				else
					i++;
			}
		}
	}
	
	private void showBook(){
		int index = 0;
		// Reads only the three book entries; a book whose entry is 0 keeps the visibility the
		// layout gave it.
		int len = 3;
		for(index = 0; index < len; ++index){
			if(PrizeData[index] != 0){
				((ImageView)findViewById(Books[index])).setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void releaseMemory()
	{
		// Removes each resource id in MyritaActivity.mPopRes from the shared mPopup map;
		// Integer.valueOf gives an object key that matches the boxed keys allocMemory puts in.
		int len = MyritaActivity.mPopRes.length;
		for(int i = 0; i < len; ++i)
		{
			MyritaActivity.mPopup.remove(Integer.valueOf(MyritaActivity.mPopRes[i]));
		}
		System.gc();
	}
	
	private void allocMemory(){
		int len = MyritaActivity.mPopRes.length;
		for(int i = 0; i < len; ++i){
			// Loads each drawable and stores it under its resource id, undoing releaseMemory.
			MyritaActivity.mPopup.put(MyritaActivity.mPopRes[i], getResources().getDrawable(MyritaActivity.mPopRes[i]));
		}
	}
	
	private void initSoundManager(){
		try {
			// Called from onServiceConnected, so mRemoteService is already set here.
			mRemoteService.prepareSoundService();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static so the popup touch interceptors can call it as PrizeActivity.playSound; a failing
	 * remote call is printed and ignored.
	 */
	public static void playSound(int type){
		// the sound service may not be bound yet or may have disconnected
		if (mRemoteService == null) {
			return;
		}
		try {
			mRemoteService.playSound(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	private void setDisplay(){
		// Window features must be requested before content is set, so setProperty comes first;
		// getInstance needs the inflated layout, and setListener needs the views getInstance
		// found.
		setProperty();
		setContentView(R.layout.prize);
		getInstance();
		setListener();
	}

	/**
	 * Sets the theme, no title bar and full-screen.
	 */
	public void setProperty() {
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// requestWindowFeature throws if it is called after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void getInstance() {
		ibPrize = (ImageButton)findViewById(R.id.prize);
		ibCoinpush = (ImageButton)findViewById(R.id.coinpush);
		ibPvp = (ImageButton)findViewById(R.id.pvp);
		ibShop = (ImageButton)findViewById(R.id.coinshop);
		ibLightOn = (ImageButton)findViewById(R.id.switch_light_on);
		ibLightOff = (ImageButton)findViewById(R.id.switch_light_off);
		
		int length = ImageViewID.length;
		IVs = new ImageView[length];
		for(int i = 0; i < length; ++i)
		{
			// Item images are cached by position so that showTip, onClick and setListener index
			// them like the other item tables.
			IVs[i] = (ImageView)findViewById(ImageViewID[i]);
		}
		//---get instance about the pop window.
		popView = (LayoutInflater.from(this)).inflate(R.layout.popup, null);
		// A focusable popup at the size from resizePopWindow, reused for every item; showPopWindow
		// fills its content each time.
		pw = new PopupWindow(popView,POP_WIDTH,POP_HEIGHT,true); 
		// initPopupWindow needs pw to exist.
		initPopupWindow();
		ivHeader = (ImageView)popView.findViewById(R.id.header);
		ivLevel = (ImageView)popView.findViewById(R.id.level);
		tvDes = (TextView)popView.findViewById(R.id.describtion);
		tvDesMore = (TextView)popView.findViewById(R.id.describtion_more);
		// The sell button lives in the popup view, so it is looked up there and not in the
		// activity layout.
		ibSellFor = (ImageButton)popView.findViewById(R.id.sellfor);
		length = IVLevels.length;
		for(int index = 0; index < length; ++index){
			IVLevels[index] = (ImageView)popView.findViewById(Levels[index]);
		}
		
		length = ViewGroupID.length;
		if(null == VGs){
			VGs = new ViewGroup[length];
			for(int j = 0; j < length; ++j){
				VGs[j] = (ViewGroup)findViewById(ViewGroupID[j]);
			}
		}
		
	}

	
	void setListener() {
		//--- set listener about touch event.
		ibCoinpush.setOnTouchListener(this);
		ibLightOn.setOnTouchListener(this);
		ibLightOff.setOnTouchListener(this);
		ibPvp.setOnTouchListener(this);
		ibShop.setOnTouchListener(this);
		
		int[] normalBtn = {
			R.id.share,R.id.mail,R.id.cup,R.id.help
		};
		for(int id : normalBtn)
		{
			findViewById(id).setOnTouchListener(this);
		}
		// Books get touch listeners even when showBook leaves them hidden.
		for(int id : Books){
			findViewById(id).setOnTouchListener(this);
		}
		//--- set listener about click event.
		int length = ImageViewID.length;
		for(int i = 0; i < length; ++i)
		{
			IVs[i].setOnClickListener(this);
		}
		ibSellFor.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each case acts only on the event phases it checks, so other actions such as MOVE do
		// nothing; false is returned in every case.
		switch(v.getId())
		{
			case R.id.help:
			{
				// Press shows the pressed look and plays sound 0; release restores the drawable
				// and opens the dialog.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					PressEffect.pressEffect(v);
					this.playSound(0);
					System.out.println("=========--------- MotionEvent.ACTION_DOWN");
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					PressEffect.unPressEffect(v,R.drawable.help);
					System.out.println("=========--------- MotionEvent.ACTION_UP");
					HelpDialog helpDiag = new HelpDialog(this,R.style.Dialog_Help);
					helpDiag.setDisplay();
					helpDiag.setProcId(Const.ProcessID.PrizeActivity);
				}
				break;
			}	
			case R.id.share:
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					PressEffect.pressEffect(v);
					this.playSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					PressEffect.unPressEffect(v, R.drawable.share);
					SocialDialog social = new SocialDialog(this,R.style.SocialDialog);
					social.setDisplay();
					social.setProcId(Const.ProcessID.PrizeActivity);
				}
				break;
			}
			case R.id.cup:
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					PressEffect.pressEffect(v);
					this.playSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					PressEffect.unPressEffect(v, R.drawable.cup);
					// The current gold count is reported as the score under the same leaderboard
					// id.
					DGC.showLeaderboard("com.alrator.allen.highscore");
					DGC.reportScore(mGoldCoinCount,"com.alrator.allen.highscore");
				}
				break;
			}
			case R.id.mail:
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					PressEffect.pressEffect(v);
					this.playSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					PressEffect.unPressEffect(v, R.drawable.mail);
					ComingSoonDialog message = new ComingSoonDialog(this,R.style.PvpDialog,1);
					message.setProcId(Const.ProcessID.PrizeActivity);
					message.setDisplay();
				}
				break;
			}
			case R.id.coinpush:
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// The prize button image is reset before finishing back to the activity below.
					ibPrize.setBackgroundResource(R.drawable.prize);
					finish();
				}
				break;
			}
			case R.id.coinshop:
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					// The activity finishes first and then starts the shop, passing the gold count
					// and prizedata.
					finish();
					System.gc();
					System.out.println(" allocate memory " + Debug.getNativeHeapAllocatedSize() + " free memory" + Debug.getNativeHeapFreeSize());
					ibPrize.setBackgroundResource(R.drawable.prize);
					ibShop.setBackgroundResource(R.drawable.coinshop_pressed);
					Intent intent = new Intent(this,CoinShopActivity.class);
					intent.putExtra("goldcoin", mGoldCoinCount);
					// Extras are added only when PrizeData is non-null; the shop then receives the
					// counts as changed by sales here.
					if(null != PrizeData)
					{
						intent.putExtra("prizedata", PrizeData);
					}
					startActivity(intent);
					// Slide transition for the switch to the shop.
					overridePendingTransition(R.anim.activity_from_right_to_left, R.anim.activity_from_left_to_left);
				}
				break;
			}
			case R.id.pvp:
			{
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					this.playSound(0);
					ComingSoonDialog pvp = new ComingSoonDialog(this,R.style.PvpDialog,0);
					pvp.setProcId(Const.ProcessID.PrizeActivity);
					pvp.setDisplay();
				}
				break;
			}
			case R.id.graybook:{
				// Books open on press, not on release.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					this.displayBook(R.drawable.war_story1);
				}
				break;
			}
			case R.id.bluebook:{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					this.displayBook(R.drawable.war_story2);
				}
				break;
			}
			case R.id.redbook:{
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					this.displayBook(R.drawable.war_story3);
				}
				break;
			}
			case R.id.switch_light_on:
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					PressEffect.pressEffect(v);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					PressEffect.unPressEffect(v,R.drawable.on);
					
					// Turning the light off hides every item's tip group and swaps this button for
					// the off one.
					ibLightOn.setVisibility(View.GONE);
					ibLightOff.setVisibility(View.VISIBLE);
					
					hideAllTip();
				}
				break;
			}
			case R.id.switch_light_off:
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					PressEffect.pressEffect(v);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					PressEffect.unPressEffect(v,R.drawable.off);
					
					ibLightOn.setVisibility(View.VISIBLE);
					ibLightOff.setVisibility(View.GONE);
					
					// Shows the tip groups again, but only for items whose count is nonzero.
					showAllTip();
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Builds a new popup on each call, showing the book image at the same size as the item popup.
	 */
	private void displayBook(int resID){
		System.out.println("--------- pop up window xxxxxxxx ----------- ");
		ImageView iv = new ImageView(this);
		iv.setImageResource(resID);
		PopupWindow pw2 = new PopupWindow(iv,POP_WIDTH,POP_HEIGHT,true); 
		pw2.setAnimationStyle(R.style.PopupAnimation);
		// A background drawable together with outside touchability lets the PopupWindow close when
		// touched outside its bounds.
		pw2.setBackgroundDrawable(new BitmapDrawable());
		pw2.setOutsideTouchable(true);
		pw2.setTouchable(true);
		pw2.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("--------- pop up window ----------- " + event.getAction());
				int x = (int)event.getX();
				int y = (int)event.getY();
				// Coordinates are relative to the popup content, so anything outside 0..POP_WIDTH
				// or 0..POP_HEIGHT is an outside touch; sound 1 plays only on its down phase.
				if (x< 0 || x > POP_WIDTH || y <0 || y > POP_HEIGHT) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						PrizeActivity.playSound(1);
					}
				}
				System.gc();
				// Returning false lets the popup's own handling, including its dismissal, go on.
				return false;
			}
		});
		pw2.update();
		this.playSound(0);
		// popView serves as the parent for showAtLocation, and the popup is centred on the screen.
		pw2.showAtLocation(popView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.sellfor:
			{
				// Selling does nothing once the count is 0.
				if(PrizeData[mClickID] > 0)
				{
					// The item's AndroidToUnity entry is parsed to an int and broadcast as
					// COIN_TYPE; item 0 (mClickID 3), for example, sends 16.
					sendBroadCastToUnity("com.alrator.allen.sellprize",Integer.valueOf(AndroidToUnity[mClickID - 3]));
					if(GainCoins[mClickID-3] == R.id.ex_ring_no)
					{
						mGoldCoinCount += 15;
					}
					else
					{
						mGoldCoinCount += 5;
					}
					// The count changes in place in PrizeData, so later redraws and the shop
					// intent see the lower count.
					PrizeData[mClickID]--;
					
					//--- re-display the gold coin count.
					showGoldCoinNo(mGoldCoinCount);
					
					// After the decrement, for example from 7 to 6, inner is 1 and level is 1, so
					// slot 1 is emptied while slot 0 stays filled.
					int inner = (PrizeData[mClickID] % COUNT_PER_LEVEL);
					int level = (PrizeData[mClickID] / COUNT_PER_LEVEL);
					ivLevel.setImageResource(translateToResID(level));
					// An inner of 4 means the count just dropped below a multiple of 5; for
					// example, going from 5 to 4 drops the level digit to 0 and fills all four
					// slots.
					if(inner != COUNT_PER_LEVEL - 1)
					{
						IVLevels[inner].setImageResource(R.drawable.sell_level_bk);
					}
					else
					{
						for(int idx = 0; idx < COUNT_PER_LEVEL - 1; ++idx)
						{
							IVLevels[idx].setImageResource(R.drawable.sell_level);
						}
					}
					int data = PrizeData[mClickID];
					//--- show the number of extendable coin.
					TextView tv = (TextView)findViewById(GainCoins[mClickID-3]);
					if(GainCoins[mClickID-3] == R.id.ex_ring_no)
					{
						tv.setText(String.valueOf(data * 15));
					}
					else
					{
						tv.setText(String.valueOf(data * 5));
					}
					//--- show the level number
					 TextView tv1 = (TextView)findViewById(SpecCoinNos[mClickID-3]);
					 tv1.setText(String.valueOf(data));
					// Same alpha rule as showTip for a remaining count.
					if(data != 0)
					{
						if(data % COUNT_PER_LEVEL != 0)
						{
							IVs[mClickID-3].setAlpha(ALPHA);
						}
						else
						{
							IVs[mClickID-3].setAlpha(0);
						}
					}
					else
					{
						//--- if PrizeData[mClickID] is 0, set its background back to the normal image.
						IVs[mClickID-3].setBackgroundResource(ImageViewQ[mClickID-3]);
						// At 0 the image is made fully opaque and the item's tip group is hidden.
						IVs[mClickID-3].setAlpha(255);
						VGs[mClickID-3].setVisibility(View.INVISIBLE);
					}
				}
				break;
			}
			// The empty case blocks fall through to the last one, so every item image runs the
			// same lookup.
			case R.id.snake:{}
			case R.id.cast:{}
			case R.id.aubergine:{}
			case R.id.watermelon:{}
			case R.id.malebird:{}
			case R.id.femalebird:{}
			case R.id.eye:{}
			case R.id.leaf:{}
			case R.id.bear:{}
			case R.id.ring:{}
			case R.id.meat:{}
			case R.id.mushroom1:{}
			case R.id.mushroom2:{}
			case R.id.claw:{}
			case R.id.malefish:{}
			case R.id.femalefish:{}
			case R.id.carrot:{}
			case R.id.helianthus:{}
			case R.id.cacti:{}
			case R.id.ghost1:{}
			case R.id.ghost2:{}
			case R.id.ghost3:{}
			case R.id.ghost4:{}
			case R.id.watermelon2:{
				int i = 0;
				// Finds the clicked image's position in ImageViewID; i + 3 is its PrizeData index.
				for(int id : ImageViewID)
				{
					if(id == v.getId())
					{
						break;
					}
					i++;
				}
				// For example, a count of 12 opens the popup with level 2 and 2 filled slots.
				showPopWindow(v.getId(),PrizeData[i+3] / COUNT_PER_LEVEL,PrizeData[i+3] % COUNT_PER_LEVEL);
				// Stored so that a later sell button click knows which item to sell.
				mClickID = i+3;
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Back resets the prize button image, finishes and returns true so the key is
				// consumed.
				ibPrize.setBackgroundResource(R.drawable.prize);
				finish();
				ret = true;
				break;
			}
			default:
				// Other keys keep the default behaviour.
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	private void initPopupWindow(){
		pw.setAnimationStyle(R.style.PopupAnimation);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
		pw.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("--------- pop up window ----------- ");
				int x = (int)event.getX();
				int y = (int)event.getY();
				// Unlike the book popup, any touch phase outside the bounds plays sound 1 here.
				if (x< 0 || x > POP_WIDTH || y <0 || y > POP_HEIGHT) {
					PrizeActivity.playSound(1);
				}
				return false;
			}
		});
		pw.update();
	}
	
	private void showPopWindow(int id,int level,int innerLevel){
		int index = -1;
		int len = ImageViewID.length;
		// Scans the whole table without stopping, so the last matching position is the one kept.
		for(int i = 0; i < len; ++i){
			if(ImageViewID[i] == id){
				index = i;
			}
		}
		// The ring gets its own sell button image, to go with its 15-gold sale.
		if(id == R.id.ring){
			ibSellFor.setBackgroundResource(R.drawable.btn_sell_for_more);
		}else{
			ibSellFor.setBackgroundResource(R.drawable.btn_sell_for);
		}
		ivHeader.setImageResource(HeaderViewID[index]);
		tvDes.setText(Des[index]);
		tvDesMore.setText(DesMore[index]);
		ivLevel.setImageResource(translateToResID(level));
		
		// Fills the slots below innerLevel and empties the rest; innerLevel comes from count % 5,
		// so it is 0 to 4.
		for(int i = 0; i < innerLevel; ++i){
			IVLevels[i].setImageResource(R.drawable.sell_level);
		}
		for(int j = innerLevel; j < 4; ++j){
			IVLevels[j].setImageResource(R.drawable.sell_level_bk);
		}
		this.playSound(0);
		// Reuses the popup built in getInstance.
		pw.showAtLocation(popView, Gravity.CENTER, 0, 0);
	}
	
	private void hideAllTip()
	{
		int length = ViewGroupID.length;
		for(int i = 0; i < length; ++i)
		{
			// Hides every tip group, whatever its count.
			VGs[i].setVisibility(View.INVISIBLE);
		}
	}
	
	private void showAllTip()
	{
		int i = 0;
		
		// Entries 0 to 2 are books and are skipped; the rest map to item i - 3.
		for(int data : PrizeData)
		{
			if(i == 0 || i == 1 || i == 2){
				i++;
			}else{
				if(data != 0)
				{
					VGs[i-3].setVisibility(View.VISIBLE);
				}
				i++;
			}
		}
	}
	
	private int translateToResID(int idx)
	{
		// Maps a level from 0 to 9 to its digit image; any other value, including anything above
		// 9, gets the 9 image.
		int resId = -1;
		switch(idx)
		{
			case 0:
				resId = R.drawable.no_0;
				break;
			case 1:
				resId = R.drawable.no_1;
				break;
			case 2:
				resId = R.drawable.no_2;
				break;
			case 3:
				resId = R.drawable.no_3;
				break;
			case 4:
				resId = R.drawable.no_4;
				break;
			case 5:
				resId = R.drawable.no_5;
				break;
			case 6:
				resId = R.drawable.no_6;
				break;
			case 7:
				resId = R.drawable.no_7;
				break;
			case 8:
				resId = R.drawable.no_8;
				break;
			case 9:
				resId = R.drawable.no_9;
				break;
			default:
				resId = R.drawable.no_9;
				break;
		
		}
		return resId;
	}
	
	private void sendBroadCastToUnity(String action,int type)
	{
		Intent intent = new Intent(action);
		// The action string becomes the broadcast's action, and the coin type goes along as the
		// COIN_TYPE int extra.
		intent.putExtra("COIN_TYPE", type);
		sendBroadcast(intent);
	}
	
	
}
