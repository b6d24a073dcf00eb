/*
 * Stores promoted-app records in one SQLite table and reads them back. SQLiteOpenHelper calls
 * onCreate the first time the database is opened, which builds the seven-column table. It calls
 * onUpgrade when DATABASE_VERSION rises, which drops the table and rebuilds it empty.
 * addPromotedAppsData inserts rows, getPromotedAppsData returns every row as PromotedApps objects,
 * and delete_all_promoted_apps empties the table. The getter reads columns by position, so it
 * depends on the column order set in onCreate.
 */
package com.Garbemex.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synebex.solat.emtel.allobjeccts.PromotedApps;

import java.util.ArrayList;

public class SqliteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "LearnEnglish";
	
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_PROMOTED_APPS = "promoted_apps";

	private static final String KEY_PROMOTED_APPS_ID = "id";
	private static final String KEY_PROMOTED_APPS_NAME = "app_name";
	private static final String KEY_PROMOTED_APPS_PACKAGE_NAME = "package_name";
	private static final String KEY_PROMOTED_APPS_APP_TYPE = "app_type";
	private static final String KEY_PROMOTED_APPS_APP_PRIORITY = "app_priority";
	private static final String KEY_PROMOTED_APPS_IMAGE_PATH = "image_path";
	private static final String KEY_PROMOTED_APPS_LINK_MORE_APP = "link_more_app";
	

	public SqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The column order here fixes the indexes 0 to 6 that getPromotedAppsData reads. The id is
		// an INTEGER PRIMARY KEY, so it aliases the rowid and must be unique per row.
		String CREATE_PROMOTED_APPS_TABLE = "CREATE TABLE " + TABLE_PROMOTED_APPS + "(" + KEY_PROMOTED_APPS_ID + " INTEGER PRIMARY KEY,"
				+ KEY_PROMOTED_APPS_NAME + " TEXT," + KEY_PROMOTED_APPS_PACKAGE_NAME + " TEXT," + KEY_PROMOTED_APPS_APP_TYPE + " TEXT,"
				+ KEY_PROMOTED_APPS_APP_PRIORITY +" INTEGER," + KEY_PROMOTED_APPS_IMAGE_PATH + " TEXT," + KEY_PROMOTED_APPS_LINK_MORE_APP + " TEXT)";

		db.execSQL(CREATE_PROMOTED_APPS_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Any stored rows are lost on upgrade; nothing is migrated into the new table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROMOTED_APPS);

		onCreate(db);

	}

	public void addPromotedAppsData(ArrayList<PromotedApps> promoted_apps_list) {
		SQLiteDatabase db = this.getWritableDatabase();

		// One ContentValues is reused for every row; each pass puts all seven keys again, so no
		// value carries over from the previous item.
		ContentValues values = new ContentValues();

		for (int i = 0; i < promoted_apps_list.size(); i++) {
			System.out.println("size=" + promoted_apps_list.size());
			values.put(KEY_PROMOTED_APPS_ID, promoted_apps_list.get(i).getId());
			values.put(KEY_PROMOTED_APPS_NAME, promoted_apps_list.get(i).getApp_name());
			values.put(KEY_PROMOTED_APPS_PACKAGE_NAME, promoted_apps_list.get(i).getPacakge_name());
			values.put(KEY_PROMOTED_APPS_APP_TYPE, promoted_apps_list.get(i).getApp_type());
			values.put(KEY_PROMOTED_APPS_APP_PRIORITY, promoted_apps_list.get(i).getApp_priority());
			values.put(KEY_PROMOTED_APPS_IMAGE_PATH, promoted_apps_list.get(i).getImage_path());
			values.put(KEY_PROMOTED_APPS_LINK_MORE_APP, promoted_apps_list.get(i).getMore_apps_link());
			// insertOrThrow raises an SQLException when an id repeats. Rows inserted earlier in
			// the loop stay, since no transaction wraps it.
			db.insertOrThrow(TABLE_PROMOTED_APPS, null, values);
		}
		
		db.close();

	}

	public ArrayList<PromotedApps> getPromotedAppsData() {
		ArrayList<PromotedApps> promoted_apps_list = new ArrayList<PromotedApps>();

		String selectQuery = "SELECT  * FROM " + TABLE_PROMOTED_APPS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst is false on an empty table, so an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				PromotedApps promoted_apps = new PromotedApps();
				// Numeric columns are read as strings and parsed; a NULL id or priority makes
				// Integer.parseInt throw NumberFormatException.
				promoted_apps.setId(Integer.parseInt(cursor.getString(0)));
				promoted_apps.setApp_name(cursor.getString(1));
				promoted_apps.setPacakge_name(cursor.getString(2));
				promoted_apps.setApp_type(cursor.getString(3));
				promoted_apps.setApp_priority(Integer.parseInt(cursor.getString(4)));
				promoted_apps.setImage_path(cursor.getString(5));
				promoted_apps.setMore_apps_link(cursor.getString(6));
				promoted_apps_list.add(promoted_apps);
				} while (cursor.moveToNext());
			}
		cursor.close();

		return promoted_apps_list;

	}
	
	public void delete_all_promoted_apps() {
		
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where-clause deletes every row.
		db.delete(TABLE_PROMOTED_APPS, null, null);
		db.close();	
	}
	

}
