/*
 * Stores ads in one SQLite table whose column names match those that AdBean.fromCursor reads. Each
 * public method opens the database, does one operation and closes it again. insertAd therefore
 * calls queryAll and possibly deleteAd, each with its own connection, before opening its own
 * writable one. Every value, numeric ones included, is written as text into varchar columns.
 */
package co.jaldera.unlock.ld624761.ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public final class AdDatabaseHelper extends SQLiteOpenHelper {

	private static String DB_NAME = "ad.db";
	private static int DB_VERSION = 1;
	private static String TABLE_NAME = "ad";
	private static String ID_COLUMN = "_id";
	private static String AD_ID_COLUMN = "_adid";
	private static String SHOW_GAP_COLUMN = "_showgap";
	private static String SHOWED_COLUMN = "_showed";
	private static String AD_TYPE_COLUMN = "_adtype";
	private static String SHOW_TYPE_COLUMN = "_showtype";
	private static String DOWN_URL_COLUMN = "_downurl";
	private static String PACKAGE_COLUMN = "_pkg";
	private static String ICO_URL_COLUMN = "_icourl";
	private static String IMG_URL_COLUMN = "_imgurl";
	private static String IMG_PATH_COLUMN = "_imgpath";
	private static String TITLE_COLUMN = "_title";
	private static String DESC_COLUMN = "_desc";
	private static String START_TIME_COLUMN = "_starttime";
	private static String END_TIME_COLUMN = "_endtime";
	private static String SHOW_COUNT_COLUMN = "_showcount";

	/**
	 * Written as the show count of every newly inserted ad, so stored counts start at "0".
	 */
	private static int DEFAULT_SHOW_COUNT = 0;
	private static int MAX_RETRY_COUNT = 3;

	public AdDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns every row as an AdBean, highest _id first, which means the most recently inserted ad
	 * comes first. An empty table gives an empty list.
	 */
	public final List queryAll() {
		List list;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				"_id desc");
		List result = AdBean.fromCursor(cursor);
		cursor.close();
		db.close();
		list = result;
		return list;
	}

	/**
	 * Removes any stored ad with the same id before inserting, so syncing the same config again
	 * does not leave duplicate rows. The image path comes from the caller, not from the bean.
	 */
	public final void insertAd(AdBean adItem, String imgPath) {
		List adList = queryAll();

		for (int i = 0; i < adList.size(); i++) {
			// The ids are compared ignoring case. If several rows match, deleteAd runs once per
			// match, although the first call already removes every row with that id.
			if (adItem.getId().equalsIgnoreCase(
					((AdBean) adList.get(i)).getId()))
				deleteAd(adItem.getId());
		}

		SQLiteDatabase db = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(AD_ID_COLUMN, adItem.getId());
		// Numbers are stored as strings; for example, a showGap of 30 becomes "30", and
		// fromCursor's getInt reads it back as 30.
		values.put(SHOW_GAP_COLUMN, adItem.getShowGap() + "");
		values.put(SHOWED_COLUMN, adItem.getShowed() + "");
		values.put(AD_TYPE_COLUMN, adItem.getAdType() + "");
		values.put(SHOW_TYPE_COLUMN, adItem.getShowType() + "");
		values.put(DOWN_URL_COLUMN, adItem.getUrl());
		values.put(PACKAGE_COLUMN, adItem.getPackageName());
		values.put(ICO_URL_COLUMN, adItem.getIco());
		values.put(IMG_URL_COLUMN, adItem.getImg());
		values.put(IMG_PATH_COLUMN, imgPath);
		values.put(TITLE_COLUMN, adItem.getTitle());
		values.put(DESC_COLUMN, adItem.getDesc());
		values.put(START_TIME_COLUMN, adItem.getStartTime());
		values.put(END_TIME_COLUMN, adItem.getEndTime());
		values.put(SHOW_COUNT_COLUMN, DEFAULT_SHOW_COUNT + "");
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	/**
	 * Deletes by the ad id column, not by the _id primary key, and passes the id as a bound
	 * argument.
	 */
	public final void deleteAd(String adId) {
		SQLiteDatabase db = getWritableDatabase();
		String sql = AD_ID_COLUMN + "=? ";
		String as[] = { adId };
		db.delete(TABLE_NAME, sql, as);
		db.close();
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The column order here differs from the order in insertAd. This does not matter, because
		// every insert names its columns.
		String sql = "CREATE TABLE " + TABLE_NAME + "(" + ID_COLUMN
				+ " integer primary key autoincrement," + AD_ID_COLUMN
				+ " varchar(20)," + SHOWED_COLUMN + " varchar(10),"
				+ SHOW_GAP_COLUMN + " varchar(10)," + AD_TYPE_COLUMN
				+ " varchar(10)," + PACKAGE_COLUMN + " varchar(20),"
				+ SHOW_TYPE_COLUMN + " varchar(10)," + DOWN_URL_COLUMN
				+ " varchar(200)," + ICO_URL_COLUMN + " varchar(200),"
				+ IMG_URL_COLUMN + " varchar(200)," + IMG_PATH_COLUMN
				+ " varchar(200)," + TITLE_COLUMN + " varchar(80)," + DESC_COLUMN
				+ " varchar(80)," + START_TIME_COLUMN + " varchar(20),"
				+ END_TIME_COLUMN + " varchar(20)," + SHOW_COUNT_COLUMN
				+ " varchar(10))";
		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the version passed to the constructor rises above the stored one, so with
		// DB_VERSION at 1 this step is not reached.
		db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD amount integer");
	}

}
