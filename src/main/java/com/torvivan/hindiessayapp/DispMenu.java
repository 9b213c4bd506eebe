/*
 * Shows the home grid of six titled image tiles after making sure the essay database file exists.
 * Tapping one of the first five tiles stores its one-based number under the default preference key
 * index. It then opens RecipeList_Activity with the position, title and image resource, and every
 * third counted tap also shows a StartApp interstitial. The sixth tile opens a store page instead,
 * and the action bar holds favourites and information buttons. GridAdapter builds each tile from
 * the title array and the menu_image typed array, which must list images in the same order.
 */
package com.torvivan.hindiessayapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppAd;
import com.torvivan.adapters.Information;

public class DispMenu extends Activity
{
	GridView gridView;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor; 
	/**
	 * Kept for the activity's lifetime because the click handler reads tile image IDs from it by
	 * grid position.
	 */
	TypedArray menuImages;
	Resources resources;
	GridAdapter adapter;
	HindiEssayDbHelper dbHelper;
	StartAppAd startAppAd;
	Intent intent;
	/**
	 * Counts grid taps since the last interstitial; as an int field it starts at 0.
	 */
	int clickCount;
	/**
	 * Only when no file named hindiessay.sqlite exists yet does it open a readable database
	 * through the helper and close it again, so later launches skip that step.
	 */
	private void initDatabase()
	{
		dbHelper = new HindiEssayDbHelper(this);
		if(!getApplicationContext().getDatabasePath("hindiessay.sqlite").exists())
		{
			dbHelper.getReadableDatabase();
			dbHelper.close();
		}
	}
	
	@Override
	public void onBackPressed()
	{
			// Back asks for confirmation instead of closing at once: only the positive button
			// finishes the activity, and the negative button has no listener, so it just dismisses
			// the dialog.
			new AlertDialog.Builder(this)
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle("हिंदी निबंध ")
	        .setMessage(getResources().getString(R.string.closemsg))
	        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	            {
	                finish();    
	            }

	        })
	        .setNegativeButton(R.string.no, null)
	        .show();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rec_menu_activity);
		
		initDatabase();
		startAppAd = new StartAppAd(this);
		Banner startAppBanner = findViewById(R.id.startAppBanner);
		startAppBanner.loadAd();
		
		// These six titles fix the grid size through getCount, and their order must match
		// menu_image, since both are indexed by the same position.
		final String[] menuTitles = { getResources().getString(R.string.menu1),getResources().getString(R.string.menu2),getResources().getString(R.string.menu3),getResources().getString(R.string.menu4),getResources().getString(R.string.menu5),getResources().getString(R.string.menu6) };
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		prefsEditor = prefs.edit();
		
		resources = getResources();
		gridView = findViewById(R.id.gridView1);
		menuImages = resources.obtainTypedArray(R.array.menu_image);

		adapter = new GridAdapter(this,menuTitles,menuImages);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The count rises on every tap, including the store tile, so a store tap also
				// counts toward the three that trigger an ad.
				clickCount++;
				// getItem returns the title string at this position, which is why the cast holds.
				String itemValue = (String) gridView.getItemAtPosition(position);
				// Position 5 is the sixth tile; it leaves the app for a store page rather than
				// opening a list.
				if(position==5)
				{
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer&hl=en"));
    		    	startActivity(rateIntent);
				}
				else
				{
		    		// Once three taps are counted, the list screen starts first and the interstitial
		    		// is shown over it. The count resets to 0 only on this path when startAppAd
		    		// exists.
		    		if(clickCount>=3)
		    		{
		    			if(startAppAd!=null)
		    			{
		    				
		    				intent = new Intent(DispMenu.this, RecipeList_Activity.class);
		    				intent.putExtra("itempos", position);
		    				intent.putExtra("itemvalue", itemValue);
		    				// getResourceId yields -1 here if the typed array holds no resource at
		    				// this position.
		    				intent.putExtra("img", menuImages.getResourceId(position, -1));
		    				startActivity(intent);
		    				startAppAd.showAd();
		    				clickCount =0;
		    			}
		    			else
		    			{	
		    				intent = new Intent(DispMenu.this, RecipeList_Activity.class);
		    				intent.putExtra("itempos", position);
		    				intent.putExtra("itemvalue", itemValue);
		    				intent.putExtra("img", menuImages.getResourceId(position, -1));
		    				startActivity(intent);
		    			}    		
		    		}
		    		else
					{
		    			intent = new Intent(DispMenu.this, RecipeList_Activity.class);
	    				intent.putExtra("itempos", position);
	    				intent.putExtra("itemvalue", itemValue);
	    				intent.putExtra("img", menuImages.getResourceId(position, -1));
	    				startActivity(intent);
					}
				}
				// Stored one-based, so tapping the third tile (position 2) writes 3; HgViewPager
				// later passes this value to getDescription along with the row. commit writes it
				// synchronously.
				prefsEditor.putInt("index", position+1);
				prefsEditor.commit();
				Log.d("ItemValue",itemValue);
				Log.d("Item Position",String.valueOf(position));
			}
		});	
	}
	
	MenuItem.OnMenuItemClickListener favouriteMenuListener =new MenuItem.OnMenuItemClickListener() 
	{
		@Override
		public boolean onMenuItemClick(MenuItem item) 
		{
			Intent intent = new Intent(getApplication(),FavouriteRecipe.class);
			startActivity(intent);
			return true;
		}
	};
	MenuItem.OnMenuItemClickListener infoMenuListener =new MenuItem.OnMenuItemClickListener() 
	{

		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			Intent infoIntent = new Intent(DispMenu.this, Information.class);
			startActivity(infoIntent);

			return false;
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Both items have empty titles, so only their icons identify them; SHOW_AS_ACTION_IF_ROOM
		// places them in the action bar when space allows.
		menu.add("").setIcon(R.drawable.fav)
		 .setOnMenuItemClickListener(favouriteMenuListener)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);	
		menu.add("").setIcon(R.drawable.info)
		 .setOnMenuItemClickListener(infoMenuListener)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Backs the home grid; a position doubles as the item ID and indexes both titles and images.
	 */
	public class GridAdapter extends BaseAdapter  
	{
		Context context;
		String[]titles;
		TypedArray images;
		private LayoutInflater inflater = null;

		public GridAdapter(Context context, String[]titles, TypedArray images) 
		{
			this.context = context;
			this.titles = titles;
			this.images = images;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * Doubles the factor while both halved sides, divided by it, still exceed the target. For
		 * a 400 by 400 image and 80 by 80 target: 200/1 and 200/2 are above 80, so the factor
		 * reaches 4; 200/4 is 50, so it stops and returns 4, decoding at 100 by 100. Images
		 * already within the target keep factor 1.
		 */
		public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) 
		{
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;
			if (height > reqHeight || width > reqWidth) 
			{
				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				while ((halfHeight / inSampleSize) > reqHeight
						&& (halfWidth / inSampleSize) > reqWidth) 
				{
					inSampleSize *= 2;
				}
			}
			return inSampleSize;
		}
		
		/**
		 * Decodes twice: the first pass with inJustDecodeBounds only fills outWidth and outHeight,
		 * which set the sample factor; the second pass decodes the downsampled bitmap.
		 */
		public Bitmap decodeSampledBitmap(Resources res, int resId,int reqWidth, int reqHeight) 
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resId, options);
		}

		@Override
		public int getCount()
		{
			return titles.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return titles[position];
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		public class GridViewHolder 
		{	
			TextView textView;
			ImageView imageView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each call inflates a new tile and decodes its image for an 80 by 80 target, so the
			// bitmap is reduced by a power of two but may still exceed 80 pixels.
			GridViewHolder holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item,null);
			holder.textView = convertView.findViewById(R.id.grid_txt);
			holder.imageView = convertView.findViewById(R.id.grid_img);
			holder.textView.setText(titles[position]);
			holder.imageView.setImageBitmap(decodeSampledBitmap(context.getResources(),images.getResourceId(position, 1), 80, 80));
			return convertView;	
		}
	}
}
