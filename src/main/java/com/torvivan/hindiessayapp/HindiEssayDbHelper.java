/*
 * Reads text for the app's screens from a bundled SQLite database that SQLiteAssetHelper supplies
 * under the name hindiessay.sqlite at version 1. Each query method first calls getWritableDatabase
 * and then ensureDatabaseOpen, which reopens the file by path when the shared database field is
 * null or closed. It then runs one raw query and closes its cursor before returning.
 */
package com.torvivan.hindiessayapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class HindiEssayDbHelper extends SQLiteAssetHelper {


    public SQLiteDatabase database;
	public Context appContext;
    SharedPreferences defaultPrefs;
	public  HindiEssayDbHelper(Context context) {

		super(context, "hindiessay.sqlite",null,1);
		this.appContext = context;
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);

    }



	/**
	 * With the version fixed at 1 in the constructor, no upgrade steps run here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	public String getMenuDetail(int sectionIndex){
		String query;
		database = getWritableDatabase();
		ensureDatabaseOpen();
		query = "select menudetail from menu_info where id="+(sectionIndex);

		Cursor cursor = database.rawQuery(query,null);
		String dataSelected = null;
		// Every matching row is visited and the last one wins; when no row has that id the result
		// stays null.
		if (cursor.moveToFirst()){
			do{
				dataSelected = cursor.getString(0);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return dataSelected;
	}
	public String getDescription(int sectionIndex,int listPos){

		String query;
		database = getWritableDatabase();
		ensureDatabaseOpen();
		// List positions are zero-based while row_id starts at 1, so sectionIndex 3 and listPos 4
		// select type_id=3 AND row_id=5.
		query = "select description from goshti1 where type_id="+(sectionIndex)+" AND row_id="+(listPos+1);

		Cursor cursor = database.rawQuery(query,null);
		String dataSelected = null;
		if (cursor.moveToFirst()){
			do{
				dataSelected = cursor.getString(0);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return dataSelected;
	}

	public List<String> getItemNames(int sectionIndex){
		List<String> names = new ArrayList<String>();
		String query;
		database = getWritableDatabase();
		ensureDatabaseOpen();
		query = "select name from goshti1 where type_id="+(sectionIndex);

		Cursor cursor = database.rawQuery(query,null);
		// When the section has no rows, an empty list comes back, never null.
		if (cursor.moveToFirst()){
			do{
				String itemName = cursor.getString(0);
				names.add(itemName);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return names;
	}
	public void ensureDatabaseOpen(){

		String dbPath =appContext.getDatabasePath("hindiessay.sqlite").getPath();
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
		}
	}
}
