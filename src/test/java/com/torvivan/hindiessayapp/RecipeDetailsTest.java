/*
 * Robolectric tests of Recipe_Details, an essay screen that reads the section index from default
 * preferences and the row and title from its intent. The tests cover read-aloud, the favourite
 * box, the share provider's intent and removal of the shared-images folder on back.
 * ShadowPackageMonitor is installed for every test in the class.
 */
package com.torvivan.hindiessayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

/** Recipe_Details started with lstpos and lstval, index 2 stored as DispMenu stores it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPackageMonitor.class)
public class RecipeDetailsTest
{
	private final Context app = RuntimeEnvironment.getApplication();

	private Recipe_Details open()
	{
		// Index 2 is what DispMenu stores for tile position 1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("index", 2).commit();
		Intent intent = new Intent(app, Recipe_Details.class);
		intent.putExtra("lstpos", 1);
		intent.putExtra("lstval", "वृक्षों का महत्व");
		return Robolectric.buildActivity(Recipe_Details.class, intent).setup().get();
	}

	@Test
	public void showsItemTextAndReadsItAloud()
	{
		Recipe_Details details = open();
		assertEquals("वृक्षों का महत्व", details.getActionBar().getTitle().toString());
		String shown = ((TextView) details.findViewById(R.id.txtkruti)).getText().toString();
		assertTrue(shown.startsWith("वृक्ष हमें छाया, फल और शुद्ध हवा देते हैं।"));
		details.findViewById(R.id.button3).performClick();
		// The button speaks exactly the text shown on screen.
		assertEquals(shown, shadowOf(details.tts).getLastSpokenText());
		// The init listener is fired by hand with SUCCESS, and only after that is the Hindi
		// (India) locale expected.
		shadowOf(details.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(new Locale("hi", "IN"), shadowOf(details.tts).getCurrentLanguage());
	}

	@Test
	public void favouriteBoxAddsThenRemoves()
	{
		Recipe_Details details = open();
		details.findViewById(R.id.chkfav).performClick();
		// Here row 1 of index 2 is stored under "211", a different key form from HgViewPager's
		// "30" and "31".
		assertEquals("वृक्षों का महत्व", app.getSharedPreferences("Favourite", 0).getString("211", null));
		assertTrue(((CheckBox) details.findViewById(R.id.chkfav)).isChecked());
		details.findViewById(R.id.chkfav).performClick();
		assertFalse(((CheckBox) details.findViewById(R.id.chkfav)).isChecked());
		// Unticking must clear the key from all three preferences files, not only the title file.
		assertFalse(app.getSharedPreferences("Favourite", 0).contains("211"));
		assertFalse(app.getSharedPreferences("Kruti", 0).contains("211"));
		assertFalse(app.getSharedPreferences("Images", 0).contains("211"));
	}

	@Test
	public void shareProviderGetsPlainTextLink()
	{
		Recipe_Details details = open();
		// ShareActionProvider passes its intent to the ActivityChooserModel named by its history
		// file. Fetching the model under the default name therefore yields the intent the screen
		// set.
		Intent share = android.widget.ActivityChooserModel.get(details, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
	}

	@Test
	public void backDeletesSharedImages() throws Exception
	{
		Recipe_Details details = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "Shared_Images");
		folder.mkdirs();
		// A file is put inside the folder so the test shows that back removes a folder that is not
		// empty, then finishes the screen.
		assertTrue(new File(folder, "essay.png").createNewFile());
		details.onBackPressed();
		assertFalse(folder.exists());
		assertTrue(details.isFinishing());
	}
}
