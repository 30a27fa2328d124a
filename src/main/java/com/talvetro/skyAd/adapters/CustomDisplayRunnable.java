/*
 * Runs the adapter's displayCustom when executed. CustomFetchRunnable posts it to the layout's
 * handler once a custom ad has been fetched.
 */
package com.talvetro.skyAd.adapters;

final class CustomDisplayRunnable
     implements Runnable
   {
       private CustomAdapter adapter;
    
       public CustomDisplayRunnable(CustomAdapter adapter)
       {
           this.adapter = adapter;
       }
    
       @Override
	public final void run()
       {
           adapter.displayCustom();
       }
}
