/*
 * Holds one ad entry's fields and sorts entries by ascending priority.
 */
package com.talvetro.skyAd.b;

public class AdItem implements Comparable{
	
	public String name = "";
	
	public int type = 0;
	
	public String description = "";
	
	public double weight = 0;
	
	public String key = "";
	
	public String publisherId = "";
	
	public int priority = 0;

    @Override
    public int compareTo(Object obj) {
        int x = ((AdItem)obj).priority;
        // Compares without subtraction, e.g. this 2 against another 5 gives -1.
        return (this.priority < x) ? -1 : ((this.priority > x) ? 1 : 0);
    }
	
	
	
}
