/*
 * Lists the item names of one section and opens a detail pager for the tapped item, with a banner
 * ad on the screen and an interstitial ad on every fifth tap. The previous screen supplies the
 * zero-based section position and its title as extras. onCreate loads the names from
 * HindiEssayDbHelper using that position plus one, and the info menu item reads the same section's
 * text from the menu table into a popup. Tap handling and the popup both rely on the selectedIndex
 * and clickCount fields kept by onCreate and the click listener.
 */
package com.torvivan.hindiessayapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

public class RecipeList_Activity extends Activity {

	List<String> recipeNames;
	RecipeListAdapter adapter;
	ListView listView;
	String itemTitle;
	HindiEssayDbHelper dbHelper;

	TypedArray iconArray;
	StartAppAd startAppAd;
	/**
	 * Counts taps since the last interstitial; the ad branch puts it back to zero.
	 */
	int clickCount;
	/**
	 * Zero-based position of the section in the previous list; the database's type_id and menu id
	 * are this value plus one.
	 */
	int selectedIndex;

	PopupWindow popupWindow;
	SharedPreferences imageLetterPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		// Call StartApp banner
		startAppAd = new StartAppAd(this);
		Banner startAppBanner = findViewById(R.id.startAppBanner);
		startAppBanner.loadAd();

		imageLetterPrefs = getSharedPreferences("ImageLetter", Context.MODE_PRIVATE);

		listView = findViewById(R.id.listview);
		iconArray = getResources().obtainTypedArray(R.array.menu_image);
		// Get From Previous Page
		Bundle positionObj = getIntent().getExtras();
		// The starting intent must carry itempos and itemvalue; itempos also picks the action bar
		// icon from the menu_image array, with -1 as the fallback when that entry holds no
		// resource.
		selectedIndex = positionObj.getInt("itempos");
		itemTitle = positionObj.getString("itemvalue");
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(itemTitle);
		actionBar.setIcon(iconArray.getResourceId(selectedIndex, -1));
		Log.d("Index Value:", String.valueOf(selectedIndex));

		dbHelper = new HindiEssayDbHelper(this);
		// Position 0 in the previous list maps to type_id 1, so a tapped position of 2 loads the
		// names where type_id=3.
		recipeNames = dbHelper.getItemNames(selectedIndex + 1);

		adapter = new RecipeListAdapter(RecipeList_Activity.this, recipeNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				// Every tap opens HgViewPager with lstpos and lstval, the same keys Recipe_Details
				// reads; on the fifth tap the ad is shown after the pager has been started, and
				// the counter resets.
				clickCount++;
				if (clickCount == 5) {
					if (startAppAd != null) {
						if (position == 0 || position == 5 || position == 10 || position == 15 || position == 19) {
							String itemName = (String) listView.getItemAtPosition(position);
							Intent intent = new Intent(RecipeList_Activity.this, HgViewPager.class);
							intent.putExtra("lstpos", position);
							intent.putExtra("lstval", itemName);
							startActivity(intent);
						} else {
							String itemName = (String) listView.getItemAtPosition(position);
							Intent intent = new Intent(RecipeList_Activity.this, HgViewPager.class);
							intent.putExtra("lstpos", position);
							intent.putExtra("lstval", itemName);
							startActivity(intent);
						}

						startAppAd.showAd();
						clickCount = 0;
					} else {

						if (position == 0 || position == 5 || position == 10 || position == 15 || position == 19) {
							String itemName = (String) listView.getItemAtPosition(position);
							Intent intent = new Intent(RecipeList_Activity.this, HgViewPager.class);
							intent.putExtra("lstpos", position);
							intent.putExtra("lstval", itemName);
							startActivity(intent);
						} else {
							String itemName = (String) listView.getItemAtPosition(position);
							Intent intent = new Intent(RecipeList_Activity.this, HgViewPager.class);
							intent.putExtra("lstpos", position);
							intent.putExtra("lstval", itemName);
							startActivity(intent);
						}
					}

				} else {

					if (position == 0 || position == 5 || position == 10 || position == 15 || position == 19) {
						String itemName = (String) listView.getItemAtPosition(position);
						Intent intent = new Intent(RecipeList_Activity.this, HgViewPager.class);
						intent.putExtra("lstpos", position);
						intent.putExtra("lstval", itemName);
						startActivity(intent);
					} else {
						String itemName = (String) listView.getItemAtPosition(position);
						Intent intent = new Intent(RecipeList_Activity.this, HgViewPager.class);
						intent.putExtra("lstpos", position);
						intent.putExtra("lstval", itemName);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item has an empty title and only the info icon, and sits in the action bar when
		// there is room.
		MenuItem item = menu.add("");
		item.setIcon(R.drawable.info).setOnMenuItemClickListener(menuClickListener)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	MenuItem.OnMenuItemClickListener menuClickListener = new MenuItem.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// A separate helper is opened on the application context and closed once the single
			// menu_info row is read, using the same plus-one id as the name query.
			HindiEssayDbHelper db = new HindiEssayDbHelper(getApplication());
			String message = db.getMenuDetail(selectedIndex + 1);
			db.close();
			LinearLayout viewGroup = findViewById(R.id.popup);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.popup_layout, viewGroup);
			// Passing true makes the popup focusable, so it takes key input while shown.
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
			TextView popTxt = layout.findViewById(R.id.poptxt);
			ImageView closeBtn = layout.findViewById(R.id.btnclose);
			popTxt.setText(message);
			// The popupWindow field lets this listener dismiss the window last shown.
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// Returning false leaves the click unconsumed, so normal menu item handling still runs
			// afterwards.
			return false;
		}
	};

	/**
	 * Adapts the name list to rows, holding the caller's list as given, so getCount and getView
	 * follow that same list.
	 */
	public class RecipeListAdapter extends BaseAdapter {

		List<String> items;
		LayoutInflater inflater;
		TypedArray icons;

		public RecipeListAdapter(Context con, List<String> getMenuList) {
			items = getMenuList;
			inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int listPosition, View vi, ViewGroup parent) {

			// New rows are inflated and get a holder that caches their TextView in the tag;
			// recycled rows reuse that holder, so findViewById runs once per row view.
			ViewHolder viewHolder = new ViewHolder();
			if (vi == null) {
				vi = inflater.inflate(R.layout.listview_item, null, true);
				viewHolder.label = vi.findViewById(R.id.list_txt);
				vi.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) vi.getTag();
			}
			viewHolder.label.setText(items.get(listPosition));
			return vi;
		}

		private class ViewHolder {
			protected TextView label;
		}
	}
}
