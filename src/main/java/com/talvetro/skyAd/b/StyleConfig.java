package com.talvetro.skyAd.b;

public final class StyleConfig {
	
	public int red = 255;
	
	public int green = 255;
	
	public int blue = 255;
	
	public int shadowRed = 0;
	
	public int shadowGreen = 0;
	
	public int shadowBlue = 0;
	
	public int textSize = 30;
	
	public int lineSpacing = 1;
	
}
