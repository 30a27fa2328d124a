/*
 * Stores ad records in the spotAd SQLite table. It uses a database file on external storage when
 * that is mounted, and otherwise the app-private database managed by SpotDbHelper. Each public
 * method except findAdId opens its own connection through the same storage choice, runs one query
 * or statement, and closes it in a finally block. The database field is reused by every call. List
 * reads and loadAd return null on failure, while write methods print caught SQL errors and return.
 */
package com.tencent.spotmobwin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.tencent.spotmobwin.data.AdEntity;
import com.tencent.spotmobwin.data.AdIdVersion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdDao {
	private Context context;
	private SQLiteDatabase database = null;
	private SpotDbHelper helper;

	private static String DIR_PATH = "/Tencent/SpotMobWIN/";
	private File dirFile = new File(Environment.getExternalStorageDirectory() + DIR_PATH);
	private File dbFile = new File(dirFile, "spotlocal.db");
	/**
	 * Recomputed in the constructor; when false, every method falls back to the helper's database.
	 */
	private boolean externalStorageReady = true;

	public AdDao(Context context) {
		this.context = context;
		helper = new SpotDbHelper(this.context);
		// Storage state is sampled only once, here; a later mount or unmount does not change which
		// database this instance uses.
		externalStorageReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? true : false;
		if (externalStorageReady) {
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// The table is created only when the external file did not exist yet, and an existing
			// file is used as found. If file creation fails, the instance uses the helper database
			// for its whole life.
			if (!dbFile.exists()) {
				try {
					dbFile.createNewFile();
					createTable();
				} catch (IOException e) {
					e.printStackTrace();
					externalStorageReady = false;
				}
			}
		}
	}
	// ===========================================================================================
	// 公开接口
	// ===========================================================================================

	public int findAdId(int _id, SQLiteDatabase db) {
		// Uses the caller's open database and leaves it open. Returns the stored _id when a row
		// with that id exists, otherwise -1, and also -1 on any query error.
		String sqls = "SELECT _id FROM " + SpotDbHelper.TABLE_NAME + " WHERE _id = ? ";
		Cursor cursor = null;
		int adId = -1;
		try {
			cursor = db.rawQuery(sqls, new String[] { String.valueOf(_id) });
			if (cursor.moveToNext()) {
				adId = cursor.getInt(cursor.getColumnIndex("_id"));
				if (cursor != null) {
					cursor.close();
				}
				return adId;
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			return adId;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return adId;
	}

	/** 获取缓存数据 */
	public List queryAds(int num) {
		List entityList = new ArrayList();
		Cursor cursor = null;
		// sql语句
		String querySql = null;
		database = null;
		if (externalStorageReady) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			database = helper.getWritableDatabase();
		}

		querySql = "select _id, _adlink, _smscontent, _versioncode,  _clickeffective, _playsecond, _imgventical,_imghorizontal, _canuse from spotAd  order by _id asc";
		// 顺序取数据
		if (num > 0) {
			// A num of 0 or less returns every row; num 3 appends " limit 3", giving the three
			// lowest ids.
			querySql += (" limit " + num);
		}

		try {
			cursor = database.rawQuery(querySql, null);
			while (cursor.moveToNext()) {
				AdEntity entity = new AdEntity();
				entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				entity.setAdLink(cursor.getString(cursor.getColumnIndex("_adlink")));
				entity.setSmsContent(cursor.getString(cursor.getColumnIndex("_smscontent")));
				entity.setVersionCode(cursor.getLong(cursor.getColumnIndex("_versioncode")));
				entity.setClickEffective(cursor.getInt(cursor.getColumnIndex("_clickeffective")));
				entity.setPlaySecond(cursor.getInt(cursor.getColumnIndex("_playsecond")));
				entity.setImgVertical(cursor.getString(cursor.getColumnIndex("_imgventical")));
				entity.setImgHorizontal(cursor.getString(cursor.getColumnIndex("_imghorizontal")));
				entity.setCanUse(cursor.getString(cursor.getColumnIndex("_canuse")));

				entityList.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null rather than a partial list signals a read failure to callers.
			entityList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}

		return entityList;
	}

	/**
	 * Runs the spotAd CREATE statement on the chosen database. If the table already exists, the
	 * SQLite error is caught and printed and the data is left untouched.
	 */
	public void createTable() {
		database = null;
		try {
			if (externalStorageReady) {
				database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			} else {
				database = helper.getWritableDatabase();
			}
			database.execSQL(SpotDbHelper.CREATE_TABLE_SQL);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

	}

	public void saveAd(AdEntity adEntity) {
		try {
			database = null;
			if (externalStorageReady) {
				database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			} else {
				database = helper.getWritableDatabase();
			}
			// An existing row with the same _id makes the save a no-op, so stored records are
			// never overwritten. Because absence is reported as -1, negative ids never pass this
			// check and go on to the insert.
			int adId = this.findAdId(adEntity.getId(), database);
			if (adId >= 0) {
				return;
			}

			// _flag and _canuse are not set, so new rows take their column default '1' and are
			// listed by loadAdVersions.
			ContentValues cv = new ContentValues();
			cv.put("_id", adEntity.getId());
			cv.put("_imgventical", adEntity.getImgVertical());
			cv.put("_imghorizontal", adEntity.getImgHorizontal());
			cv.put("_adlink", adEntity.getAdLink());
			cv.put("_smscontent", adEntity.getSmsContent());
			cv.put("_versioncode", adEntity.getVersionCode());
			cv.put("_clickeffective", adEntity.getClickEffective());
			cv.put("_playsecond", adEntity.getPlaySecond());

			database.insert(SpotDbHelper.TABLE_NAME, "", cv);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * 
	 * @param idt
	 *            AD表id
	 * @return AdEntity对象
	 */
	public AdEntity loadAd(int idt) {
		// When no row matches, the freshly constructed AdEntity is returned; null is returned only
		// when the query throws. _id is the primary key, so the loop runs at most once.
		database = null;
		AdEntity adEntity = new AdEntity();
		if (externalStorageReady) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			database = helper.getWritableDatabase();
		}
		Cursor cursor = null;
		// sql语句
		String sqlString = "select _id, _adlink, _smscontent, _versioncode, _clickeffective, _playsecond, _imgventical,_imghorizontal, _canuse from spotAd  where _id = ? order by _id asc";

		try {

			cursor = this.database.rawQuery(sqlString, new String[] { String.valueOf(idt) });
			while (cursor.moveToNext()) {
				adEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				adEntity.setAdLink(cursor.getString(cursor.getColumnIndex("_adlink")));
				adEntity.setSmsContent(cursor.getString(cursor.getColumnIndex("_smscontent")));
				adEntity.setVersionCode(cursor.getLong(cursor.getColumnIndex("_versioncode")));
				adEntity.setClickEffective(cursor.getInt(cursor.getColumnIndex("_clickeffective")));
				adEntity.setPlaySecond(cursor.getInt(cursor.getColumnIndex("_playsecond")));
				adEntity.setImgVertical(cursor.getString(cursor.getColumnIndex("_imgventical")));
				adEntity.setImgHorizontal(cursor.getString(cursor.getColumnIndex("_imghorizontal")));
				adEntity.setCanUse(cursor.getString(cursor.getColumnIndex("_canuse")));
			}

		} catch (Exception e) {
			adEntity = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}

		return adEntity;
	}

	/** 获取缓存数据 */
	public ArrayList loadAdVersions() {
		ArrayList entityList = new ArrayList();
		Cursor cursor = null;
		// sql语句
		String querySql = null;
		database = null;
		// Only rows still marked usable are listed, and rows with an _id of 0 or less are skipped.
		// Each remaining row becomes an id/version pair for the caller.
		querySql = "select _id, _versioncode from spotAd where _canuse = '1' order by _id asc";
		try {
			if (externalStorageReady) {
				database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			} else {
				database = helper.getWritableDatabase();
			}

			cursor = database.rawQuery(querySql, null);
			while (cursor.moveToNext()) {
				int idt = cursor.getInt(cursor.getColumnIndex("_id"));
				if (idt <= 0) {
					continue;
				}
				long versionCode = cursor.getLong(cursor.getColumnIndex("_versioncode"));

				AdIdVersion adIdVersion = new AdIdVersion();
				adIdVersion.setId(new Integer(idt));
				adIdVersion.setVersionCode(new Long(versionCode));

				entityList.add(adIdVersion);
			}
		} catch (Exception e) {
			e.printStackTrace();
			entityList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}

		return entityList;
	}

	/** 删除广告 */
	public void deleteAd(int idt) {

		if (externalStorageReady) {
			database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			database = helper.getWritableDatabase();
		}

		try {
			database.beginTransaction();
			// The int id is concatenated into the SQL as a quoted text literal, and SQLite
			// converts it for the comparison with the integer _id column.
			String sql = "DELETE FROM spotAd  WHERE _id = '" + idt + "' ";
			database.execSQL(sql);
			database.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				// endTransaction commits when setTransactionSuccessful was reached and rolls back
				// after a caught SQLException. The database is closed either way.
				if (database.inTransaction()) {
					database.endTransaction();
				}
				database.close();
			}
		}
	}
}
