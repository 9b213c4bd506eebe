/*
 * Builds its whole screen from the starting intent's extras and has no layout file. When a row is
 * tapped, the favourites list supplies the title under "value" and the body text under "kruti".
 */
package com.torvivan.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a saved favourite: the title from "value" in the action bar and the text from "kruti".
 */
public class Recipe extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		getActionBar().setTitle(extras.getString("value"));
		TextView textView = new TextView(this);
		textView.setText(extras.getString("kruti"));
		setContentView(textView);
	}
}
