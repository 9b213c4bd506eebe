/*
 * Shows one item's stored text, reads it aloud in Hindi on request, and lets the user mark it as a
 * favourite. The section comes from the default preferences key index, and the list position comes
 * from the intent. Both feed the database query and the key under which a favourite is written to
 * the Favourite, Sahitya, Kruti and Images preference files. Each favourite toggle commits its
 * edits and then calls onCreate again, which re-reads everything and binds the opposite toggle.
 * onDestroy releases the last speech engine and call listener.
 */
package com.torvivan.hindiessayapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Recipe_Details extends Activity {

	TextView textView;
	CheckBox speakCheckBox, favCheckBox;
	Bundle savedState;
	String sahityaText, krutiText;
	HindiEssayDbHelper dbHelper;
	/**
	 * sectionIndex is the section number from preferences, listPos the zero-based list position,
	 * and languageStatus the result code of setLanguage.
	 */
	int sectionIndex, listPos, languageStatus;
	List<String> favouriteKeys, sahityaKeys, krutiKeys, imageKeys;
	String itemName, favKey, letterCode;

	SharedPreferences defaultPrefs, favouritePrefs, sahityaPrefs, krutiPrefs, imageLetterPrefs, imagesPrefs;
	SharedPreferences.Editor favouriteEditor, sahityaEditor, krutiEditor, imagesEditor;

	TextToSpeech tts;
	PhoneStateListener phoneStateListener;
	// Images
	TypedArray section0Icons, section1Icons, section2Icons, section3Icons, section4Icons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sahitya_kruti);
		sahityaPrefs = getSharedPreferences("Sahitya", Context.MODE_PRIVATE);
		sahityaEditor = sahityaPrefs.edit();
		krutiPrefs = getSharedPreferences("Kruti", Context.MODE_PRIVATE);
		krutiEditor = krutiPrefs.edit();
		favouritePrefs = getSharedPreferences("Favourite", Context.MODE_PRIVATE);
		favouriteEditor = favouritePrefs.edit();
		// Shared prefrences for getting selected menu
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A missing key gives 0; the branches below handle only 1 to 5, and the same number is the
		// type_id for the description query.
		sectionIndex = defaultPrefs.getInt("index", 0);

		imagesPrefs = getSharedPreferences("Images", Context.MODE_PRIVATE);
		imagesEditor = imagesPrefs.edit();
		imageLetterPrefs = getSharedPreferences("ImageLetter", Context.MODE_PRIVATE);
		textView = findViewById(R.id.txtkruti);
		favCheckBox = findViewById(R.id.chkfav);
		speakCheckBox = findViewById(R.id.button3);
		// getting selected item from list
		Bundle listObj = getIntent().getExtras();
		listPos = listObj.getInt("lstpos");
		itemName = listObj.getString("lstval");

		// Action bar
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(itemName);

		// Initialize image resource
		if (sectionIndex == 1) {
			section0Icons = getResources().obtainTypedArray(R.array.arr0);
			Drawable drawable = section0Icons.getDrawable(0);

		} else if (sectionIndex == 2) {
			section1Icons = getResources().obtainTypedArray(R.array.arr1);
			Drawable drawable1 = section1Icons.getDrawable(0);

		} else if (sectionIndex == 3) {
			section2Icons = getResources().obtainTypedArray(R.array.arr2);
			Drawable drawable2 = section2Icons.getDrawable(0);
		} else if (sectionIndex == 4) {
			section3Icons = getResources().obtainTypedArray(R.array.arr3);
			Drawable drawable3 = section3Icons.getDrawable(0);

		} else if (sectionIndex == 5) {
			section4Icons = getResources().obtainTypedArray(R.array.arr4);
			Drawable drawable4 = section4Icons.getDrawable(0);
		}

		// The stored Letter prefix is joined with the one-based position, so Letter b and listPos
		// 2 give b3; with no Letter stored, the prefix becomes the text null.
		letterCode = imageLetterPrefs.getString("Letter", null) + (listPos + 1);

		dbHelper = new HindiEssayDbHelper(this);
		// Queries type_id equal to sectionIndex and row_id equal to listPos plus one; the shown
		// text is then copied into a final string for the speak listener.
		krutiText = dbHelper.getDescription(sectionIndex, listPos);
		textView.setText(krutiText);
		final String displayed = textView.getText().toString();
		// Sets the key for favourite
		favKey = String.valueOf(sectionIndex) + String.valueOf(listPos) + String.valueOf(listPos);

		// A favourite tap re-runs onCreate, so the engine made by the last run is shut down first.
		if (tts != null) {
			tts.shutdown();
		}
		// Initialisation completes asynchronously; the Hindi India locale is requested only on
		// success, and otherwise a toast is shown.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					languageStatus = tts.setLanguage(new Locale("hi", "IN"));
				} else
					Toast.makeText(Recipe_Details.this, "language not supported", Toast.LENGTH_SHORT).show();
			}
		});
		// Bind favourite toggle
		if (isFavorite(Integer.parseInt(favKey))) {
			favCheckBox.setChecked(true);
			bindRemoveFavorite(listPos);
		} else {
			favCheckBox.setChecked(false);
			bindAddFavorite(listPos);
		}
		// Sound control
		speakCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checking the box speaks the whole text, with QUEUE_FLUSH dropping anything
				// queued before; unchecking it stops speech.
				if (speakCheckBox.isChecked()) {
					tts.speak(displayed, TextToSpeech.QUEUE_FLUSH, null);
				} else if (!speakCheckBox.isChecked()) {
					tts.stop();
				}
			}
		});

		// Likewise the listener registered by the last run is removed before a new one is made.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The main menu must contain action_share with a ShareActionProvider, which receives the
		// intent built below.
		MenuItem item = menu.findItem(R.id.action_share);
		ShareActionProvider shareActionProvider = (ShareActionProvider) item.getActionProvider();
		shareActionProvider.setShareIntent(createShareIntent());
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds an ACTION_SEND intent with a fixed message, typed text/plain so that share targets
	 * accepting plain text are offered.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		String shareText = "Hindi Essay app: https://play.google.com/store/apps/details?id=com.example.hindiessayapp&hl=en";
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

		shareIntent.setType("text/plain");
		return shareIntent;
	}

	/**
	 * The listPos parameter shadows the field, and both are used in valueId; callers pass the
	 * field, so valueId equals favKey.
	 */
	public void bindAddFavorite(final int listPos) {
		favCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String valueId = String.valueOf(sectionIndex) + String.valueOf(Recipe_Details.this.listPos)
						+ String.valueOf(listPos);
				favCheckBox.setChecked(true);
				favouriteEditor.putString(valueId, itemName);
				// commit applies each edit before returning, so isFavorite in the re-run of
				// onCreate sees the new key and rebinds the box to removal.
				favouriteEditor.commit();
				sahityaEditor.putString(valueId, sahityaText);
				sahityaEditor.commit();
				krutiEditor.putString(valueId, krutiText);
				krutiEditor.commit();
				letterCode = imageLetterPrefs.getString("Letter", null) + (listPos + 1);
				imagesEditor.putString(valueId, letterCode);
				imagesEditor.commit();

				Log.d("Added Item: ", valueId);
				Toast.makeText(getApplication(), "Added To Favorites", Toast.LENGTH_LONG).show();
				// For updating the text
				onCreate(savedState);
			}
		});

	}

	/**
	 * Refreshes the key lists of all four favourite stores into the fields; the result depends on
	 * the Favourite keys alone. It is true at the first key equal to the number's decimal string,
	 * and false when none match or the store is empty.
	 */
	public boolean isFavorite(int favouriteKey) {
		// Initialize Favourite key
		favouriteKeys = new ArrayList<String>();
		sahityaKeys = new ArrayList<String>();
		krutiKeys = new ArrayList<String>();
		imageKeys = new ArrayList<String>();
		// Adding All Images to imagesKey List
		Map<String, ?> entriesImages = imagesPrefs.getAll();
		for (Map.Entry<String, ?> entry : entriesImages.entrySet()) {
			imageKeys.add(entry.getKey());
		}
		// Adding All Sahitaya to sahityaKeys List
		Map<String, ?> entriesSahityas = sahityaPrefs.getAll();
		for (Map.Entry<String, ?> entry : entriesSahityas.entrySet()) {
			sahityaKeys.add(entry.getKey());
		}
		// Adding All Kruties to KrutiKeys list
		Map<String, ?> entries = krutiPrefs.getAll();
		for (Map.Entry<String, ?> entry : entries.entrySet()) {
			krutiKeys.add(entry.getKey());
		}
		// Adding All Key to favouriteKeys list
		Map<String, ?> favouriteEntries = favouritePrefs.getAll();
		for (Map.Entry<String, ?> entry : favouriteEntries.entrySet()) {
			favouriteKeys.add(entry.getKey());
		}
		for (String item : favouriteKeys) {
			if (item.equals(String.valueOf(favouriteKey))) {
				return true;
			} else
				Log.d("Equal Check", item + "\n" + String.valueOf(favouriteKey));
		}
		return false;
	}

	/**
	 * Mirrors bindAddFavorite with the same valueId, so a stored favourite is removed under
	 * exactly the key it was added with.
	 */
	public void bindRemoveFavorite(final int listPos) {
		favCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String valueId = String.valueOf(sectionIndex) + String.valueOf(Recipe_Details.this.listPos)
						+ String.valueOf(listPos);
				favCheckBox.setChecked(false);
				// Removes the key from Favourite, Kruti and Images, which FavouriteRecipe pairs by
				// position. The sahitya entry stays stored.
				favouriteEditor.remove(valueId);
				favouriteEditor.commit();
				krutiEditor.remove(valueId).commit();
				imagesEditor.remove(valueId).commit();
				Toast.makeText(getApplication(), "Removed From Favorites", Toast.LENGTH_LONG).show();
				// For updating the text
				onCreate(savedState);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling, the Shared_Images folder at the external storage root
		// is deleted with its contents; if the folder does not exist, the single delete call fails
		// and nothing changes.
		String imagePath = Environment.getExternalStorageDirectory().toString();
		File sharedImageDir = new File(imagePath + "/Shared_Images");
		deleteRecursive(sharedImageDir);
		finish();

	}

	/**
	 * Deletes children before their directory, since File.delete removes a directory only when it
	 * is empty.
	 */
	private void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}
		fileOrDirectory.delete();

	}

	@Override
	protected void onDestroy() {
		// The call listener is removed. stop() ends any speech in progress, and shutdown() then
		// releases the engine.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
}
