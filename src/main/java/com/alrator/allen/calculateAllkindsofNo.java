/*
 * Renders a non-negative integer as a bitmap made of digit images. The caller builds an instance
 * with the target width, height and number, sets the type with setType, then calls genrateBitmap.
 * The type decides both the canvas and the layout: COIN_TYPE draws on a blank width by height
 * bitmap with digits packed from the left edge, and any other type draws on a copy of the lev_no
 * drawable starting at an offset that is scaled to the screen size. Each path splits the number
 * into digits with sizeOfInt and bitPerInt, gets one Rect per digit from calculateRect, and draws
 * that digit's image into it.
 */
package com.alrator.allen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class calculateAllkindsofNo {
	
	/**
	 * Only this value selects the coin path; every other type, including the default 0, takes the
	 * level path.
	 */
	public final static int COIN_TYPE  =  1;
	public final static int LEVEL_TYPE =  2;

	private int point = 0;
	private int width = 0;
	private int height = 0;
	private int type = 0;
	/**
	 * Each entry is the largest number with index+1 digits; sizeOfInt scans it, and the final
	 * Integer.MAX_VALUE stops the scan for any int.
	 */
	final static int sizeTable[] = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
	private Resources res = null;
	/**
	 * Negative, so each coin digit starts 4 pixels to the left of the previous digit's right edge,
	 * which makes neighbours overlap.
	 */
	private final static int X_OFFSET = -4;
	private final static int LEVEL_OFFSETX = 74;
	private final static int LEVEL_OFFSETY = 5;
	public calculateAllkindsofNo(int w, int h, int no, Resources r)
	{
		width = w;
		height = h;
		point = no;
		res = r;
	}
	
	public void setType(int Type)
	{
		type = Type;
	}
	
	/**
	 * Call setType first, because type is also read by calculateRect.
	 */
	public Bitmap genrateBitmap()
	{
		 return (type == COIN_TYPE) ? genrateCoinBitmap(): 
			 						  genrateLevelBitmap();
	}
	
	public Bitmap genrateLevelBitmap()
	{
		 Bitmap bm;
		 if (Const.getSDKVersion() > 7)
		 {
			 // Copied as a mutable ARGB_8888 bitmap because a Canvas can only draw into a mutable
			 // bitmap.
			 bm = BitmapFactory.decodeResource(res, R.drawable.lev_no)
			  			  	   .copy(Bitmap.Config.ARGB_8888, true);
		 }else {
			 bm = BitmapFactory.decodeResource(res, R.drawable.lev_no)
	  						   .copy(Bitmap.Config.ARGB_8888, true);
		 }
		 
		 Canvas canvas = new Canvas(bm);
		 int size = sizeOfInt(point),
		 digi[] = bitPerInt(point, size);
		 Rect dst[] = calculateRect(size),
			  src = null;
		 Bitmap pointBm = MyritaActivity.mPoints[digi[0]];
		 // The source rect comes from the first digit image and is reused for every digit, so all
		 // digit images are expected to be this size.
		 src = new Rect(0, 0, pointBm.getWidth(),
				 		pointBm.getHeight());
		 
		 for (int i = 0; i < size; ++i) {
			 pointBm = (i == 0) ? pointBm: MyritaActivity.mPoints[digi[i]];
			 canvas.drawBitmap(pointBm, src, dst[i], null);
		}
		return bm;
	}
	
	public Bitmap genrateCoinBitmap()
	{
		 Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(bm);
		 int size = sizeOfInt(point),
		 digi[] = bitPerInt(point, size);
		 Rect dst[] = calculateRect(size),
			  src = null;
		 Bitmap pointBm;
		 // Uses the preloaded digit images when they exist; otherwise each digit is decoded from
		 // its point_N drawable.
		 if (MyritaActivity.mPoints != null)
			 pointBm = MyritaActivity.mPoints[digi[0]];
		 else
		     pointBm = BitmapFactory.decodeResource(res, translateToResID(digi[0]));
		 src = new Rect(0, 0, pointBm.getWidth(),
				 		pointBm.getHeight());
		 
		 for (int i = 0; i < size; ++i) {
			 if (i != 0)
			 {
				 if (MyritaActivity.mPoints != null)
					   pointBm = MyritaActivity.mPoints[digi[i]];
				 else
			         pointBm = BitmapFactory.decodeResource(res, translateToResID(digi[i]));
			 }
			 canvas.drawBitmap(pointBm, src, dst[i], null);
		}
		return bm;
	}
	
	public static int sizeOfInt(int no) //根据输入的数，返回该数的位数
	{
		int i = 0;
		// Example: 0 stops at once (0 > 9 is false) and gives 1; 123 passes 9 and 99 and stops at
		// 999, giving i=2 and 3 digits.
		for (i = 0; no > sizeTable[i]; i++) {}
		return (i + 1);
	}

	private static int digit(int number, int position) { //求输入的数的某一位数是多少
	    double pos = Math.pow(10.0, position);
	    // The cast applies before % 10. Example: digit(4567, 2) gives 4567/100.0 = 45.67, then 45,
	    // then 5.
	    return (int) (number / pos) % 10;
	}

	private int [] bitPerInt(int no, int count) { //按照位数切割成数组
	    int No[] = new int[count];
	    // Fills the array most significant digit first. Example: 4567 with count 4 gives [4, 5, 6,
	    // 7].
	    for (int i = count - 1; i >= 0; --i)
	        No[count - 1 - i] = digit(no, i);
	    return No;
	}

	private Rect[] calculateRect(int Digi) //根据位数计算数字在Base中所处的位置
	{
		Rect[] rects = new Rect[Digi];
	    int left = 0, top = 0, right, bottom;

	    bottom = height;
	    if (type == COIN_TYPE)
	    {
	        // Example: width 100 and 4 digits give w 25 and rects at 0-25, 21-46, 42-67 and 63-88,
	        // so the last digit ends 12 pixels short of the width.
	        int w = width / Digi; //每个数字的宽度
	        for (int i = 0; i < Digi; i++)
	        {
	            right = left + w;
	            rects[i] = new Rect(left, top, right, bottom);
	            left = right + X_OFFSET;
	        }
	    }else {
	
				// Screens at least 800 tall use the fixed offsets. Smaller screens scale left by
				// width/480 and top by height/800 plus 1. Example: a 320x480 screen gives left
				// 74*320/480 = 49 and top round(3 + 1) = 4.
				if (MyritaActivity.ScreenHeight >= 800) {
					left = LEVEL_OFFSETX;
					top = LEVEL_OFFSETY;
				} else {

					left = LEVEL_OFFSETX * MyritaActivity.ScreenWidth / 480;
					top = Math.round((LEVEL_OFFSETY * MyritaActivity.ScreenHeight / 800.0F) + 1.0F);
				}
	        // Integer division shares what is left after the offset. Example: width 200, left 74
	        // and 3 digits give w 42 with no gaps between digits.
	        int w = Math.abs(((width - left)/Digi));
	        for (int i  = 0; i < Digi; i++)
	        {
	        	right = left + w;
	            rects[i] = new Rect(left, top, right, bottom);
	            left = right;
	        }
	    }
	    return rects;
	}

	private int translateToResID(int idx)
	{
		int resId = 0;
		// Maps digit 0-9 to its point_N drawable; any other index returns 0.
		switch (idx) {
		case 0:
			resId = R.drawable.point_0;
			break;
		case 1:
			resId = R.drawable.point_1;
			break;
		case 2:
			resId = R.drawable.point_2;
			break;
		case 3:
			resId = R.drawable.point_3;
			break;
		case 4:
			resId = R.drawable.point_4;
			break;
		case 5:
			resId = R.drawable.point_5;
			break;
		case 6:
			resId = R.drawable.point_6;
			break;
		case 7:
			resId = R.drawable.point_7;
			break;
		case 8:
			resId = R.drawable.point_8;
			break;
		case 9:
			resId = R.drawable.point_9;
			break;
		default:
			break;
		}
		return resId;
	}
}
