/*
 * Robolectric tests of launch and the main menu. The splash screen hands over to DispMenu, whose
 * grid has six tiles: the first five open the section list and the last opens a store page. Back
 * asks for confirmation, and the second options action opens Information. Most targets are checked
 * only through the intents the shadow application records; only Information is actually built.
 */
package com.torvivan.hindiessayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.torvivan.adapters.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Splash, menu, sections, store tile, leaving, information. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	/**
	 * Tile captions in grid order, so index i is tile position i. Index 2 is the section the other
	 * test files use.
	 */
	private static final String[] TITLES = { "त्योहार", "प्रकृति", "महापुरुष", "विज्ञान", "सामाजिक विषय", "और ऐप्स" };

	private Intent nextStarted()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void splashOpensMenuAfterTwoSeconds() throws Exception
	{
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(splash.isFinishing());
		// The 500 ms margin over the two-second delay gives the splash time to finish and start
		// the menu while the test thread sleeps.
		Thread.sleep(2500);
		assertTrue(splash.isFinishing());
		assertEquals(DispMenu.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void menuShowsSixTilesAndCreatesDatabase()
	{
		DispMenu menu = Robolectric.buildActivity(DispMenu.class).setup().get();
		GridView grid = menu.findViewById(R.id.gridView1);
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++)
		{
			// A null convertView makes the adapter inflate a fresh tile for each position.
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(TITLES[i], ((TextView) tile.findViewById(R.id.grid_txt)).getText().toString());
			assertNotNull(((ImageView) tile.findViewById(R.id.grid_img)).getDrawable());
		}
		// The database file already exists right after setup, so DispMenu prepares it at start-up,
		// before any section is opened.
		assertTrue(menu.getDatabasePath("hindiessay.sqlite").exists());
	}

	@Test
	public void sectionTileOpensListAndStoresIndex()
	{
		DispMenu menu = Robolectric.buildActivity(DispMenu.class).setup().get();
		GridView grid = menu.findViewById(R.id.gridView1);
		grid.performItemClick(null, 2, 2);
		Intent intent = nextStarted();
		assertEquals(RecipeList_Activity.class.getName(), intent.getComponent().getClassName());
		// The list receives the tile position unchanged, but the stored preference index is the
		// position plus one: tile 2 stores 3, the value the essay screens read.
		assertEquals(2, intent.getIntExtra("itempos", -1));
		assertEquals(TITLES[2], intent.getStringExtra("itemvalue"));
		assertEquals(R.drawable.menu_img3, intent.getIntExtra("img", -1));
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(menu).getInt("index", 0));
	}

	@Test
	public void storeTileOpensStorePage()
	{
		DispMenu menu = Robolectric.buildActivity(DispMenu.class).setup().get();
		((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, 5, 5);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer"));
	}

	@Test
	public void backAsksBeforeLeaving()
	{
		DispMenu menu = Robolectric.buildActivity(DispMenu.class).setup().get();
		menu.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks post the dismiss to the main looper, so the looper is idled before
		// isShowing and isFinishing are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog; the positive button, clicked on a second
		// dialog, finishes the menu.
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void infoActionOpensInformation()
	{
		DispMenu menu = Robolectric.buildActivity(DispMenu.class).setup().get();
		Menu options = shadowOf(menu).getOptionsMenu();
		((MenuItemImpl) options.getItem(1)).invoke();
		Intent intent = nextStarted();
		assertEquals(Information.class.getName(), intent.getComponent().getClassName());
		Information info = Robolectric.buildActivity(Information.class, intent).setup().get();
		ViewGroup content = info.findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("हिंदी निबंध"));
	}
}
