/*
 * Shows the app's information text, taken from a string resource, as one TextView that fills the
 * whole content area.
 */
package com.torvivan.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torvivan.hindiessayapp.R;

/**
 * Shows a short text about the app.
 */
public class Information extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(R.string.information);
		setContentView(textView);
	}
}
