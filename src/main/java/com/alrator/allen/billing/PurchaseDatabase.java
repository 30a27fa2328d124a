/*
 * Creates or opens purchase.db and keeps one writable handle for the object's life. The history
 * table is made only when the file is first created, keyed by the order id as text.
 */
package com.alrator.allen.billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchase history the store reports, one row per order; opened when the shop starts.
 */
public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;

	private final SQLiteDatabase mDb;

	public PurchaseDatabase(Context context) {
		mDb = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE history (_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, "
						+ "purchaseTime INTEGER, developerPayload TEXT)");
			}

			// Upgrades do nothing, so a change to the CREATE statement never reaches a file that
			// already exists.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}
}
