/*
 * Stand-in for the ad service's interstitial. It shows nothing and fetches nothing.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd
{
	public StartAppAd(Context context)
	{
	}

	public void showAd()
	{
	}
}
