/*
 * Display settings with defaults: white text RGB, black background RGB, cycle time 30, location
 * on.
 */
package com.talvetro.skyAd.b;

public final class StyleConfig {
	
	public int red = 255;
	
	public int green = 255;
	
	public int blue = 255;
	
	public int backgroundRed = 0;
	
	public int backgroundGreen = 0;
	
	public int backgroundBlue = 0;
	
	public int cycleTime = 30;
	
	public int locationOn = 1;
	
}
