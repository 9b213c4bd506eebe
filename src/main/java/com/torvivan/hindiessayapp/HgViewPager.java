/*
 * Shows one essay and lets the user mark it as a favourite, share the app link or have the text
 * read aloud in Hindi. onCreate takes the row and title from the launching intent, reads the menu
 * index that DispMenu saved, and loads the text from HindiEssayDbHelper for that index and row.
 * Checking the favourite box writes the title, text and image letter code, under one key built
 * from index and row, into the files FavouriteRecipe reads. A single TextToSpeech instance serves
 * both the read-aloud box and a phone-state listener, and onDestroy releases both.
 */
package com.torvivan.hindiessayapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.sdk.ads.banner.Banner;

import java.util.Locale;

public class HgViewPager extends Activity
{
	public CheckBox speakCheckBox,favouriteCheckBox;
	Button shareButton;
	int index,listPosition,languageResult,letterCount;
	String title,text,krutiText,letterCode;
	TextView textView;
	SharedPreferences defaultPrefs;
	SharedPreferences sahityaPrefs,krutiPrefs,imagesPrefs,favouritePrefs,letterPrefs;
	SharedPreferences.Editor sahityaEditor, krutiEditor, imagesEditor, favouriteEditor;
	TypedArray images;
	TextToSpeech tts;
	TelephonyManager telephonyManager;
	PhoneStateListener callListener;
	HindiEssayDbHelper dbHelper;
	Handler mHandler = new Handler();
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgegrid);
		Bundle bundle = getIntent().getExtras();
		// lstpos and lstval come from the launching intent; getInt returns 0 if lstpos is absent.
		listPosition = bundle.getInt("lstpos");
		title = bundle.getString("lstval");
		
		final ActionBar actionBar = getActionBar(); 
		actionBar.setTitle(title);
		
		Banner startAppBanner = findViewById(R.id.startAppBanner);
		startAppBanner.loadAd();
		sahityaPrefs = getSharedPreferences("Sahitya", Context.MODE_PRIVATE);
	    sahityaEditor = sahityaPrefs.edit();
	    krutiPrefs = getSharedPreferences("Kruti", Context.MODE_PRIVATE);
	    krutiEditor = krutiPrefs.edit();
	    
	    favouritePrefs = getSharedPreferences("Favourite", Context.MODE_PRIVATE);
		favouriteEditor = favouritePrefs.edit();
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// If DispMenu has not stored an index yet, the fallback is letterCount, an int field still
		// at its initial 0.
		index = defaultPrefs.getInt("index", letterCount);
		
		imagesPrefs = getSharedPreferences("Images", Context.MODE_PRIVATE);
	    imagesEditor = imagesPrefs.edit();
	    letterPrefs = getSharedPreferences("ImageLetter", Context.MODE_PRIVATE);
	    
		shareButton = findViewById(R.id.share);
		textView = findViewById(R.id.txtkruti);
		favouriteCheckBox = findViewById(R.id.checkBox);
		speakCheckBox= findViewById(R.id.button3);
	    images = getResources().obtainTypedArray(R.array.arr0);
		
		// If the stored Letter were A and listPosition 4, letterCode would be A5; with no Letter
		// stored, getString returns null and concatenation produces null5.
		letterCode = letterPrefs.getString("Letter", null)+(listPosition+1);
		dbHelper = new HindiEssayDbHelper(this);
		// getDescription receives the one-based menu index saved by DispMenu and this screen's row
		// position.
		text = dbHelper.getDescription(index, listPosition);
		textView.setText(text);
		// Captured once here, so the read-aloud box always speaks the text loaded when the screen
		// was created.
		final String textToRead = textView.getText().toString();
		
		// Setup is asynchronous: the Hindi (India) locale is set only once onInit reports success,
		// and setLanguage's result is kept in languageResult.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if(status == TextToSpeech.SUCCESS)
				{
					languageResult = tts.setLanguage(new Locale("hi", "IN"));
				}
				else
				{
					Toast.makeText(HgViewPager.this, "language not supported", Toast.LENGTH_SHORT).show();
				}
			}
		});
		favouriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
		     @Override
		     public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		          // The key joins index and row as text, so index 3 and row 12 give 312; adding
		          // and removing both use this same key.
		          final String name = String.valueOf(index)+String.valueOf(listPosition);
		           // Checking the box adds the entry. Unchecking removes the key from the Favourite,
		           // Kruti and Images files, which FavouriteRecipe pairs by position.
		           if(compoundButton.isChecked())
		           {
		               favouriteEditor.putString(name, title);
		               favouriteEditor.commit();
		               
		               sahityaEditor.putString(name, krutiText);
		               sahityaEditor.commit();
		                    				               
		               krutiEditor.putString(name, text);
		               krutiEditor.commit();
		               
		               // letterCode was set from the stored letter and the one-based row when the
		               // screen opened.
		               imagesEditor.putString(name, letterCode);
		               imagesEditor.commit();
		               Log.d("Added Item: ", name);
		               Toast.makeText(getApplication(),"Added To Favorites", Toast.LENGTH_SHORT).show();
		           }
		          else
		           {
		                  favouriteEditor.remove(name);
		                  favouriteEditor.commit();
		                  krutiEditor.remove(name).commit();
		                  imagesEditor.remove(name).commit();
		                  Toast.makeText(getApplication(),"Removed From Favorites", Toast.LENGTH_SHORT).show();
		           }
		     }      
		});
		shareButton.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v)
			{
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				// Only a line of text with the app's store link is shared, as plain text, not the
				// essay itself.
				share.putExtra(Intent.EXTRA_TEXT, "Hindi Essay App"+" at: "+"https://play.google.com/store/apps/details?id=com.torvivan.hindiessayapp");
		        share.setType("text/plain");
		        startActivity(share);
			}
		});
		speakCheckBox.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// QUEUE_FLUSH drops anything already speaking or queued and starts this text at
				// once; unchecking the box stops speech.
				if(speakCheckBox.isChecked())
				{
					Toast.makeText(HgViewPager.this, "कृपया कुछ सेकंड के लिए प्रतीक्षा करें|", Toast.LENGTH_SHORT).show();
					tts.speak(textToRead, TextToSpeech.QUEUE_FLUSH, null);
				}
				else if(!speakCheckBox.isChecked())
				{
					tts.stop();
				}			
			}		
		});
		telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// While the listener is registered, a ringing call is announced by speaking the number,
		// which also flushes any essay being read.
		callListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber)
			{
				if(state==TelephonyManager.CALL_STATE_RINGING)
				{
						tts.speak(incomingNumber + " calling", TextToSpeech.QUEUE_FLUSH, null);
				}
			}
		};
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	/**
	 * The call listener is removed, and the speech engine is stopped and shut down before the
	 * activity is destroyed, so neither keeps running afterwards.
	 */
	@Override
	public void onDestroy(){
	    telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
	    if(tts !=null){
	        tts.stop();
	        tts.shutdown();
	    }
	    super.onDestroy();
	}
	@Override
	   public void onPause() {
	   super.onPause();
	   // System.gc only asks the runtime to collect garbage; when it runs is up to the runtime.
	   System.gc();
	  }
}
