/*
 * Splash screen: shows activity_main, then after about two seconds on a background thread closes
 * itself and starts DispMenu, so Back from the menu cannot return here.
 */
package com.torvivan.hindiessayapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity 
{
	private Thread splashThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		splashThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// wait needs the thread's own monitor, hence the synchronized block; an
					// interrupt just ends the wait early.
					synchronized(this)
					{
						wait(2000);
					}
				}
				catch(InterruptedException ex)
				{
				}
				finish();
				// Run next activity
				Intent intent = new Intent(MainActivity.this, DispMenu.class);
				startActivity(intent);
			}
		};
		
		splashThread.start();
	}
}
