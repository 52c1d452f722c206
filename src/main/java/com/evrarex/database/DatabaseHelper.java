/*
 * Keeps a prebuilt SQLite file from the assets in the app's databases directory, and reads and
 * updates shayri rows in it. CreateDatabase copies the asset only when CheckDatabase cannot open
 * the file. Each query method picks the English or Hindi table from Preferences.getLanguage(),
 * then closes cursor and database before returning. Raising DATABASE_VERSION makes onUpgrade
 * delete the file and copy the asset again.
 */
package com.evrarex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrarex.utils.Constants;
import com.evrarex.utils.Preferences;
import com.evrarex.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_SHAYRI_ENG_DB = "Shayari_V1";

	public final Context context;
	/**
	 * Serves as both the asset name and the file name under DATABASE_PATH.
	 */
	private static String DATABASE_NAME = "Shayari_V1";
	/**
	 * Set by the constructor, so a DatabaseHelper must exist before CheckDatabase or CopyDatabase
	 * run; package com.evrarex gives /data/data/com.evrarex/databases/.
	 */
	private static String DATABASE_PATH = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
	}

	/**
	 * Raising this replaces the file with the asset on the next open, which drops the favourite
	 * flags stored in it.
	 */
	private static final int DATABASE_VERSION = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) { // If Database Upgrade Then Delete Previous Database and Copy New Database From
											// Assets
			final File fi = new File("/data/data/" + context.getPackageName() + "/databases/"
					+ DATABASE_NAME);
			if (fi.exists()) {
				fi.delete();
			}
			try {
				CopyDatabase();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Run this before any query on a fresh install. getReadableDatabase first lets the helper
	 * create the file and directory that CopyDatabase then overwrites. A file that already opens
	 * is kept, favourites included.
	 */
	public void CreateDatabase() throws IOException {
		if (!CheckDatabase()) {
			this.getReadableDatabase();

			try {
				CopyDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A failed open, a missing file included, counts as no database; the probe handle is closed at
	 * once.
	 */
	public boolean CheckDatabase() {
		SQLiteDatabase checkData = null;
		try {
			checkData = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
		}

		if (checkData != null) {
			checkData.close();
		}
		return checkData != null;
	}

	/**
	 * Copies in chunks of up to 1048 bytes: a 3000-byte asset is written as 1048, 1048 and 904
	 * bytes, and a read of -1 ends the loop.
	 */
	public void CopyDatabase() throws IOException {
		String CopyFileName = DATABASE_PATH + DATABASE_NAME;
		InputStream fin = context.getAssets().open(DATABASE_NAME);
		OutputStream fout = new FileOutputStream(CopyFileName);
		byte Buffer[] = new byte[1048];
		int length;
		try {
			while ((length = fin.read(Buffer)) > 0) {
				fout.write(Buffer, 0, length);
			}
			fout.flush();
		} catch (IOException e) {
			// A partly written file is deleted, so that it is not taken for the database.
			fout.close();
			fin.close();
			new File(CopyFileName).delete();
			throw e;
		}
		fout.close();
		fin.close();
	}

	/**
	 * Passing "0" returns every row of the table for the current language and "1" only the rows
	 * whose ids are in favoriteCateID, a comma-separated list placed straight into the IN clause.
	 * Any other flag, or any other language, runs no query and returns an empty list.
	 */
	public ArrayList<HashMap<String, String>> getShayriCateList(String isFaouriteMainList,
			String favoriteCateID) {
		ArrayList<HashMap<String, String>> shayriCatList = new ArrayList<HashMap<String, String>>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;

		try {
			// Preferences.getLanguage() declares the caught exceptions; if it throws, c stays null
			// and the list comes back empty.
			if (Preferences.getLanguage().equals(Utils.english)) {
				if (isFaouriteMainList.equals("0")) {
					c = db.rawQuery("SELECT * FROM eng_shayri_tbl", null);
				} else if (isFaouriteMainList.equals("1")) {
					c = db.rawQuery("SELECT * FROM eng_shayri_tbl where shayri_id in("
							+ favoriteCateID + ")", null);
				}
			} else if (Preferences.getLanguage().equals(Utils.hindi)) {
				if (isFaouriteMainList.equals("0")) {
					c = db.rawQuery("SELECT * FROM hindi_shayri_tbl", null);
				} else if (isFaouriteMainList.equals("1")) {
					c = db.rawQuery("SELECT * FROM hindi_shayri_tbl where shayri_id in("
							+ favoriteCateID + ")", null);
				}
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Both branches close cursor and database, so the returned maps hold plain strings and
		// each call reopens the database.
		if (c != null && c.moveToFirst()) {
			do {
				HashMap<String, String> hashMapRow = new HashMap<String, String>();
				hashMapRow.put(Constants.shayri_id,
						String.valueOf(c.getString(c.getColumnIndex(Constants.shayri_id))));
				hashMapRow.put(Constants.shayri,
						c.getString(c.getColumnIndex(Constants.shayri)));
				hashMapRow.put(Constants.favourite,
						c.getString(c.getColumnIndex(Constants.favourite)));
				shayriCatList.add(hashMapRow);
			} while (c.moveToNext());
			c.close();
			db.close();
		} else {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return shayriCatList;
	}

	/**
	 * Returns the ids of rows in the current-language table whose favourite is exactly 'Y', in
	 * query order with repeats kept; an unknown language gives an empty list.
	 */
	public ArrayList<String> getFavoriteCateIdList() {

		ArrayList<String> shayriCatFavoriteList = new ArrayList<String>();

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		try {

			if (Preferences.getLanguage().equals(Utils.english)) {
				c = db.rawQuery("SELECT * FROM eng_shayri_tbl WHERE favourite= 'Y'", null);
			} else if (Preferences.getLanguage().equals(Utils.hindi)) {
				c = db.rawQuery("SELECT * FROM hindi_shayri_tbl WHERE favourite= 'Y'", null);
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (c != null && c.moveToFirst()) {

			do {
				shayriCatFavoriteList.add(c
						.getString(c.getColumnIndex(Constants.shayri_id)));
			} while (c.moveToNext());
			c.close();
			db.close();
		} else {
			if (c != null) {
				c.close();
			}
			db.close();
		}

		return shayriCatFavoriteList;
	}

	/**
	 * Binds status and id as parameters; only 'Y' is later read back as a favourite, and an
	 * unmatched id changes no row.
	 */
	public void favouriteStatusUpdate(String status, String id) {

		SQLiteDatabase db = this.getWritableDatabase();

		try {

			if (Preferences.getLanguage().equals(Utils.english)) {
				db.execSQL("UPDATE eng_shayri_tbl SET favourite= ? WHERE " + Constants.shayri_id + "= ?",
						new Object[] { status, id });
			} else if (Preferences.getLanguage().equals(Utils.hindi)) {
				db.execSQL("UPDATE hindi_shayri_tbl SET favourite= ? WHERE " + Constants.shayri_id + "= ?",
						new Object[] { status, id });
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.close();
	}
}
