/*
 * Stand-in for the ad service's banner view: an empty View for the layouts. It shows nothing and
 * fetches nothing.
 */
package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View
{
	public Banner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd()
	{
	}
}
