/*
 * Robolectric tests of one section. RecipeList_Activity lists the names of the section given in
 * its extras and opens HgViewPager for a row. HgViewPager shows the essay, reads it aloud, speaks
 * the caller's number when the phone rings and shares a link. The list extras copy what DispMenu
 * sends for its third tile. The essay helper stores index 3 in default preferences, because
 * HgViewPager takes the section from there and only the row and title from the intent. startEssay
 * returns the controller so a test can drive later lifecycle steps such as destroy.
 */
package com.torvivan.hindiessayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Section list, section note, essay, read aloud, share. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest
{
	/**
	 * Names of section 3 in list order; a name's position here is the lstpos the list sends.
	 */
	private static final String[] NAMES = { "महात्मा गांधी", "स्वामी विवेकानंद", "डॉ. ए. पी. जे. अब्दुल कलाम" };

	private Intent nextStarted()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private RecipeList_Activity openSection()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeList_Activity.class);
		intent.putExtra("itempos", 2);
		intent.putExtra("itemvalue", "महापुरुष");
		intent.putExtra("img", R.drawable.menu_img3);
		return Robolectric.buildActivity(RecipeList_Activity.class, intent).setup().get();
	}

	private ActivityController<HgViewPager> startEssay()
	{
		Context app = RuntimeEnvironment.getApplication();
		// Index 3 matches itempos 2 plus 1, as DispMenu stores it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("index", 3).commit();
		Intent intent = new Intent(app, HgViewPager.class);
		intent.putExtra("lstpos", 1);
		intent.putExtra("lstval", NAMES[1]);
		return Robolectric.buildActivity(HgViewPager.class, intent).setup();
	}

	private HgViewPager openEssay()
	{
		return startEssay().get();
	}

	@Test
	public void listShowsSectionNamesAndOpensEssay()
	{
		RecipeList_Activity list = openSection();
		assertEquals("महापुरुष", list.getActionBar().getTitle().toString());
		ListView listView = list.findViewById(R.id.listview);
		assertEquals(3, listView.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
		{
			assertEquals(NAMES[i], listView.getAdapter().getItem(i));
		}
		listView.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(HgViewPager.class.getName(), intent.getComponent().getClassName());
		// The tapped position is passed on unchanged as lstpos, with its name as lstval.
		assertEquals(1, intent.getIntExtra("lstpos", -1));
		assertEquals(NAMES[1], intent.getStringExtra("lstval"));
	}

	@Test
	public void infoActionShowsSectionNote()
	{
		RecipeList_Activity list = openSection();
		((MenuItemImpl) shadowOf(list).getOptionsMenu().getItem(0)).invoke();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup is shown synchronously by the list's first options action. The close button
		// dismisses it without any looper idle.
		assertTrue(popup.isShowing());
		TextView note = popup.getContentView().findViewById(R.id.poptxt);
		assertEquals("महापुरुषों पर छोटे निबंध।", note.getText().toString());
		popup.getContentView().findViewById(R.id.btnclose).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void essayShowsStoredSectionRow()
	{
		HgViewPager essay = openEssay();
		assertEquals(NAMES[1], essay.getActionBar().getTitle().toString());
		TextView text = essay.findViewById(R.id.txtkruti);
		assertTrue(text.getText().toString().startsWith("स्वामी विवेकानंद महान संत थे।"));
	}

	@Test
	public void speakBoxReadsAloudAndRingingSpeaksCaller()
	{
		HgViewPager essay = openEssay();
		CheckBox speak = essay.findViewById(R.id.button3);
		speak.performClick();
		String shown = ((TextView) essay.findViewById(R.id.txtkruti)).getText().toString();
		assertEquals(shown, shadowOf(essay.tts).getLastSpokenText());
		// The box toggles: the first click speaks the shown text and the second stops speech.
		speak.performClick();
		assertTrue(shadowOf(essay.tts).isStopped());
		TelephonyManager phone = (TelephonyManager) essay.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting the call state on the shadow telephony manager notifies the registered listener,
		// which speaks the number followed by " calling".
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		assertEquals("123 calling", shadowOf(essay.tts).getLastSpokenText());
	}

	@Test
	public void closingEssayStopsListeningForCalls()
	{
		ActivityController<HgViewPager> controller = startEssay();
		controller.destroy();
		TelephonyManager phone = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		// After destroy, the same listener object is still the registered one but with LISTEN_NONE
		// flags. The screen therefore stops call events by re-registering the listener, not by
		// swapping it.
		assertSame(controller.get().callListener, shadowOf(phone).getListener());
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}

	@Test
	public void shareButtonSendsStoreLink()
	{
		HgViewPager essay = openEssay();
		// Unlike Recipe_Details, which uses a share provider, this button starts the send intent
		// directly.
		essay.findViewById(R.id.share).performClick();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.torvivan.hindiessayapp"));
	}
}
