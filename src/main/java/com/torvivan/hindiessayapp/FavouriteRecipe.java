/*
 * Lists the entries saved as favourites and lets the user open or delete them. onCreate reads
 * every entry of the Images, Kruti and Favourite preference files into parallel key and value
 * lists. It shows the Favourite values, the titles written by HgViewPager, through
 * FavouriteAdapter. A tap opens Recipe with the Kruti text, the title and the Images value found
 * at the same list position. A long press records that position and opens a context menu whose
 * delete action calls removeSelectedFavourite.
 */
package com.torvivan.hindiessayapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivan.adapters.Recipe;

import java.util.ArrayList;
import java.util.Map;

public class FavouriteRecipe extends Activity 
{
	SharedPreferences favouritePrefs,sahityaPrefs,krutiPrefs,imagesPrefs;
	SharedPreferences.Editor favouriteEditor,krutiEditor,imagesEditor;
	/**
	 * Used in key and value pairs per file; handlers read several of these lists at one position,
	 * so they must keep the same length and order.
	 */
	ArrayList<String> favouriteKeys,krutiKeys,imageKeys,krutiValues,imageValues,favouriteValues;
	ListView listView;
	FavouriteAdapter adapter;
	private int selectedPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		listView=findViewById(R.id.listview);
		
		favouriteValues = new ArrayList<String>();
		krutiKeys = new ArrayList<String>();
		favouriteKeys = new ArrayList<String>();
		krutiValues = new ArrayList<String>();
		imageKeys = new ArrayList<String>();
		imageValues = new ArrayList<String>();
		
		imagesPrefs = getSharedPreferences("Images", Context.MODE_PRIVATE);
		imagesEditor = imagesPrefs.edit();
		favouritePrefs = getSharedPreferences("Favourite", Context.MODE_PRIVATE);
		sahityaPrefs = getSharedPreferences("Sahitya", Context.MODE_PRIVATE);
		krutiPrefs = getSharedPreferences("Kruti", Context.MODE_PRIVATE);
	    krutiEditor = krutiPrefs.edit();
	    
	    // Values are kept as text through toString, matching the putString calls HgViewPager makes
	    // under these keys.
	    for(Map.Entry<String, ?> imageEntry : imagesPrefs.getAll( ).entrySet( ))
		 {
			 imageKeys.add(imageEntry.getKey( ));
			 imageValues.add(imageEntry.getValue().toString());
			 Log.e("image values:",imageEntry.getValue().toString());
		 }
		 Map<String,?> krutiEntries = krutiPrefs.getAll();
		 for(Map.Entry<String,?> krutiEntry : krutiEntries.entrySet())
		 {
		    krutiKeys.add(krutiEntry.getKey());
		    krutiValues.add(krutiEntry.getValue().toString());
		    
		 }
		 for(Map.Entry<String, ?> entry : favouritePrefs.getAll( ).entrySet( ))
		 {
		    favouriteKeys.add(entry.getKey( ));
		    favouriteValues.add(entry.getValue().toString());
		 }
	    // The adapter holds references to favouriteValues and imageValues themselves, not copies,
	    // so removals in removeSelectedFavourite show up after notifyDataSetChanged.
	    adapter= new FavouriteAdapter(this, favouriteValues, imageValues);
	    listView.setAdapter(adapter);
	         
	    // The toast appears when the Kruti file has no entries; the adapter is still attached and
	    // simply has no rows to show.
	    if(krutiEntries.isEmpty())
	    {
	    	Toast.makeText(this, "No Favorite Items",Toast.LENGTH_LONG).show();
	    }
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			 @Override
			 public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			 {
				Log.d("Fav List",favouriteValues.get(position));
				Log.d("FavList Postion",String.valueOf(position));
				// All three extras come from the same position: kruti carries the stored essay
				// text, value the title and ipos the image letter code.
				Intent i = new Intent(FavouriteRecipe.this, Recipe.class);
		      	i.putExtra("kruti",krutiValues.get(position));
		      	i.putExtra("value",favouriteValues.get(position));
		      	i.putExtra("ipos",imageValues.get(position));
		      	startActivity(i);
			 }
		 }); 
	    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{

			 @Override
			 public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
			 {
				// Kept in a field because onContextItemSelected receives no list position of its
				// own.
				selectedPosition = position;
				// Registering on each long press makes the list eligible just before
				// openContextMenu shows the menu; returning true marks the long press as handled.
				registerForContextMenu(listView);
				openContextMenu(listView);
				return true;
			}
		});	
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.contextmenu, menu);
		menu.setHeaderTitle("Select Actions");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// Only delete_action is handled here; any other item goes to the default handling.
		switch (item.getItemId()) {
		case R.id.delete_action: 
		{
			removeSelectedFavourite();
			return true;
		}
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Removes the key at selectedPosition from all three files, and the row from every list so
	 * that the lists stay paired by position.
	 */
	private void removeSelectedFavourite()
	{
		// A fresh editor is taken for Favourite, while the Kruti and Images editors are the ones
		// created in onCreate; all three files are committed before any list changes.
		favouriteEditor = favouritePrefs.edit();
		favouriteEditor.remove(favouriteKeys.get(selectedPosition));
		imagesEditor.remove(imageKeys.get(selectedPosition));
		krutiEditor.remove(krutiKeys.get(selectedPosition));
		favouriteEditor.commit();
		krutiEditor.commit();
		imagesEditor.commit();
		
		// Each list drops the same index, so later rows shift down by one together; deleting
		// position 1 of three rows moves the old row 2 to position 1.
		favouriteValues.remove(selectedPosition);
		favouriteKeys.remove(selectedPosition);
		krutiKeys.remove(selectedPosition);
		imageKeys.remove(selectedPosition);
		krutiValues.remove(selectedPosition);
		imageValues.remove(selectedPosition);
		adapter.notifyDataSetChanged();
		listView.invalidateViews();
	}
	
	public class FavouriteAdapter extends BaseAdapter
	{
		ArrayList<String> texts;
		Context context;
		Resources resources;
		ArrayList<String> keys;
		private LayoutInflater inflater=null;
		
		public FavouriteAdapter(Context context, ArrayList<String> texts, ArrayList<String> keys)
		{
			this.context = context;
			this.texts =texts;
			this.keys =keys;
			
			resources= context.getResources();
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		@Override
		public int getCount()
		{
			return texts.size();
		}
		@Override
		public Object getItem(int position) 
		{
			return texts.get(position);
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		public class FavouriteViewHolder
		{
		    TextView  textView;
		}
		
		/**
		 * A new row is inflated on every call, and only the title text is set on it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		   	FavouriteViewHolder holder = new FavouriteViewHolder();
		   	convertView = inflater.inflate(R.layout.listview_item,null);
		   	holder.textView=convertView.findViewById(R.id.list_txt);
		   	holder.textView.setText(texts.get(position));
		   	int imageResId = resources.getIdentifier(keys.get(position), "raw", context.getPackageName());
		  	return convertView;
		}
	 }
}
