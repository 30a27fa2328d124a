/*
 * Fetches the custom ad named by the adapter's ration into the layout's shared custom field. If
 * none comes back it rotates at once; otherwise it posts a CustomDisplayRunnable to the layout's
 * handler so that displayCustom runs there.
 */
package com.talvetro.skyAd.adapters;

import com.talvetro.skyAd.AdBannerView;

final class CustomFetchRunnable
   implements Runnable
{
        private CustomAdapter adapter;
        
        public CustomFetchRunnable(CustomAdapter adapter)
        {
            this.adapter = adapter;
        }
        
        @Override
		public final void run()
        {
            AdBannerView adWhirlLayout = adapter.adWhirlLayoutReference.get();
            // If the layout has been collected, the run does nothing at all.
            if (adWhirlLayout != null)
            {
                adWhirlLayout.custom = adWhirlLayout.adManager.fetchCustomAd(adapter.ration.name);
                if (adWhirlLayout.custom == null)
                    adWhirlLayout.rotateNow();
                else
                    adWhirlLayout.handler.post(new CustomDisplayRunnable(adapter));
            }
        }
}
