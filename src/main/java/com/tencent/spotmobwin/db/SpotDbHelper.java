/*
 * Supplies the app-private spotlocal.db that AdDao uses when external storage is unavailable,
 * creating the spotAd table on first open.
 */
package com.tencent.spotmobwin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SpotDbHelper extends SQLiteOpenHelper {
	public static final int DB_VERSION = 1;
	// AD表创建
	public static final String CREATE_TABLE_SQL = "create table spotAd (" + "_id integer primary key , "
			+ "_imgventical text , " + "_imghorizontal text , " + "_adlink text , " + "_smscontent text , "
			+ "_versioncode long , " + "_clickeffective integer , " + "_playsecond integer , "
			+ "_flag text default '1' , " + "_canuse text default '1');";;
	/**
	 * This is the same file name as AdDao's external database, but it is opened in the app's own
	 * database directory.
	 */
	private static String DB_NAME = "spotlocal.db";
	public static String TABLE_NAME = "spotAd";
	Context context;

	public SpotDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 创建系统表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * No migration is done, so raising DB_VERSION keeps the existing table and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
