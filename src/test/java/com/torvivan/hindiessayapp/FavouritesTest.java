/*
 * Robolectric tests of the favourites flow. Ticking the favourite box on an essay screen stores
 * the title in the "Favourite" preferences file. Unticking must clear that key from "Favourite",
 * "Kruti" and "Images". The favourites screen, reached through the menu's first action, lists the
 * stored titles and opens what is stored for a row. Robolectric gives each test a fresh
 * application with empty preferences, so tests never see each other's favourites, and the
 * empty-list test relies on that.
 */
package com.torvivan.hindiessayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.torvivan.adapters.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Favourite box, favourites list with delete, saved essay. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest
{
	private final Context app = RuntimeEnvironment.getApplication();

	private Intent nextStarted()
	{
		// Takes the oldest intent the shadow application recorded from startActivity, so each call
		// consumes one intent; it gives null when none is pending.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the essay of section 3, row lstpos + 1, as the list does, and returns its favourite box. */
	private CheckBox essayBox(int lstpos, String name)
	{
		// Section index 3 is the value DispMenu stores for its third tile (position 2 plus 1), so
		// the essay screen loads the same section the list would.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("index", 3).commit();
		Intent intent = new Intent(app, HgViewPager.class);
		intent.putExtra("lstpos", lstpos);
		intent.putExtra("lstval", name);
		// setup runs create, start and resume, so the box's click handling is in place before it
		// is returned.
		return Robolectric.buildActivity(HgViewPager.class, intent).setup().get().findViewById(R.id.checkBox);
	}

	private FavouriteRecipe openFavourites()
	{
		// Options item 0 is the favourites action. invoke runs its handler, and the intent that
		// handler recorded is reused, so FavouriteRecipe gets exactly the extras the menu sends.
		DispMenu menu = Robolectric.buildActivity(DispMenu.class).setup().get();
		((MenuItemImpl) shadowOf(menu).getOptionsMenu().getItem(0)).invoke();
		return Robolectric.buildActivity(FavouriteRecipe.class, nextStarted()).setup().get();
	}

	private boolean inAnyFile(String key)
	{
		// Used after unticking, when a favourite's key must be gone from every file, not only from
		// the title file.
		return app.getSharedPreferences("Favourite", 0).contains(key) || app.getSharedPreferences("Kruti", 0).contains(key)
				|| app.getSharedPreferences("Images", 0).contains(key);
	}

	@Test
	public void boxAddsAndRemovesAndListOpensSavedEssay()
	{
		CheckBox gandhi = essayBox(0, "महात्मा गांधी");
		gandhi.performClick();
		CheckBox vivekananda = essayBox(1, "स्वामी विवेकानंद");
		vivekananda.performClick();
		// Rows 0 and 1 of section 3 are expected under keys "30" and "31": the index followed by
		// the row.
		assertEquals("महात्मा गांधी", app.getSharedPreferences("Favourite", 0).getString("30", null));
		assertEquals("स्वामी विवेकानंद", app.getSharedPreferences("Favourite", 0).getString("31", null));
		// A second click on the same box unticks it, leaving only the second essay stored.
		gandhi.performClick();
		assertFalse(gandhi.isChecked());
		assertFalse(inAnyFile("30"));

		FavouriteRecipe favourites = openFavourites();
		ListView listView = favourites.findViewById(R.id.listview);
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("स्वामी विवेकानंद", listView.getAdapter().getItem(0));
		// performItemClick with a null view still reaches the list's item listener. The intent it
		// starts is then built into a Recipe screen to check the stored body text.
		listView.performItemClick(null, 0, 0);
		Intent intent = nextStarted();
		assertEquals(Recipe.class.getName(), intent.getComponent().getClassName());
		Recipe recipe = Robolectric.buildActivity(Recipe.class, intent).setup().get();
		assertEquals("स्वामी विवेकानंद", recipe.getActionBar().getTitle().toString());
		ViewGroup content = recipe.findViewById(android.R.id.content);
		// Recipe sets a bare TextView as its content, so child 0 of the content frame is that
		// text.
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("स्वामी विवेकानंद महान संत थे।"));
	}

	@Test
	public void deleteKeepsRowsPaired()
	{
		essayBox(0, "महात्मा गांधी").performClick();
		essayBox(1, "स्वामी विवेकानंद").performClick();
		FavouriteRecipe favourites = openFavourites();
		ListView listView = favourites.findViewById(R.id.listview);
		// Reads which title sits at each row instead of assuming the order in which the favourites
		// were stored.
		String deleted = (String) listView.getAdapter().getItem(0);
		String kept = (String) listView.getAdapter().getItem(1);
		// The listener is called directly with row 0, so the delete that follows applies to that
		// row.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		assertTrue(favourites.onContextItemSelected(new RoboMenuItem(R.id.delete_action)));
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals(kept, listView.getAdapter().getItem(0));
		assertFalse(app.getSharedPreferences("Favourite", 0).getAll().containsValue(deleted));
		// After one of two favourites is deleted, each of the other two files keeps exactly one
		// entry. This shows the delete removed the matching entries everywhere, not only the
		// title.
		assertEquals(1, app.getSharedPreferences("Kruti", 0).getAll().size());
		assertEquals(1, app.getSharedPreferences("Images", 0).getAll().size());

		// If the files fell out of step after the delete, the remaining row would open a body
		// belonging to another essay.
		listView.performItemClick(null, 0, 0);
		Intent intent = nextStarted();
		assertEquals(kept, intent.getStringExtra("value"));
		assertTrue(intent.getStringExtra("kruti").startsWith(kept));
	}

	@Test
	public void emptyListSaysNoFavorites()
	{
		FavouriteRecipe favourites = openFavourites();
		assertEquals(0, ((ListView) favourites.findViewById(R.id.listview)).getAdapter().getCount());
		// With nothing stored, the adapter is empty and a toast is shown. ShadowToast keeps the
		// text of the latest one.
		assertEquals("No Favorite Items", ShadowToast.getTextOfLatestToast());
	}
}
