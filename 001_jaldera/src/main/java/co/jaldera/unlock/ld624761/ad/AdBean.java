/*
 * Holds one ad record as an immutable, serializable value and builds lists of them from two
 * sources: rows of the local ad table and the downloaded JSON config. fromJson copies the
 * top-level showgap and showed values into every ad of the listad array, and leaves the image path
 * null and the show count 0. fromCursor reads every column, including the stored image path and
 * count. Other classes in the package read the package-private fields directly as well as through
 * the getters.
 */
package co.jaldera.unlock.ld624761.ad;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdBean implements Serializable {
	/**
	 * Shared by every ad parsed from one config, because fromJson reads it once from the top-level
	 * object rather than from each ad.
	 */
	final int showGap;
	final int showed;
	final int adType;
	final int showType;
	final String url;
	final String packageName;
	final String ico;
	final String img;
	/**
	 * Kept as text: fromJson turns the numeric JSON id into a string, so a missing id becomes "0".
	 * The table stores it in a varchar column.
	 */
	final String id;
	final String title;
	final String desc;
	final String startTime;
	final String endTime;
	/**
	 * Local image file. It is null for ads built by fromJson, and it is an empty string for ads
	 * that AdManager.downloadImages stored without an image.
	 */
	final String imgPath;
	final int showCount;

	private AdBean(int showGap, int showed, int adType, int showType,
			String url, String packageName, String ico, String img, String id,
			String title, String desc, String startTime, String endTime,
			String imgPath, int showCount) {
		this.showGap = showGap;
		this.showed = showed;
		this.adType = adType;
		this.showType = showType;
		this.url = url;
		this.packageName = packageName;
		this.ico = ico;
		this.img = img;
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.startTime = startTime;
		this.endTime = endTime;
		this.imgPath = imgPath;
		this.showCount = showCount;
	}

	/**
	 * Reads from the cursor's current position until moveToNext returns false, so a fresh cursor
	 * yields all rows and an empty cursor yields an empty list. getColumnIndexOrThrow throws if
	 * any expected column is missing. The cursor is left open for the caller to close.
	 */
	public static List fromCursor(Cursor cursor) {
		List result = new ArrayList();
		while (cursor.moveToNext()) {
			int showGap = cursor.getInt(cursor
					.getColumnIndexOrThrow("_showgap"));
			int showed = cursor.getInt(cursor.getColumnIndexOrThrow("_showed"));
			int adType = cursor.getInt(cursor.getColumnIndexOrThrow("_adtype"));
			int showType = cursor.getInt(cursor
					.getColumnIndexOrThrow("_showtype"));
			String url = cursor.getString(cursor
					.getColumnIndexOrThrow("_downurl"));
			String packageName = cursor.getString(cursor
					.getColumnIndexOrThrow("_pkg"));
			String ico = cursor.getString(cursor
					.getColumnIndexOrThrow("_icourl"));
			String img = cursor.getString(cursor
					.getColumnIndexOrThrow("_imgurl"));
			String imgPath = cursor.getString(cursor
					.getColumnIndexOrThrow("_imgpath"));
			String id = cursor.getString(cursor.getColumnIndexOrThrow("_adid"));
			String title = cursor.getString(cursor
					.getColumnIndexOrThrow("_title"));
			String desc = cursor.getString(cursor
					.getColumnIndexOrThrow("_desc"));
			String startTime = cursor.getString(cursor
					.getColumnIndexOrThrow("_starttime"));
			String endTime = cursor.getString(cursor
					.getColumnIndexOrThrow("_endtime"));
			int showCount = cursor.getInt(cursor
					.getColumnIndexOrThrow("_showcount"));
			result.add(new AdBean(showGap, showed, adType, showType, url,
					packageName, ico, img, id, title, desc, startTime, endTime,
					imgPath, showCount));
		}
		return result;
	}

	/**
	 * Parses the config JSON. Invalid JSON or a missing listad array is caught and logged, and
	 * whatever ads were parsed before the failure are returned, possibly none. Per-ad fields use
	 * opt getters, so absent keys become 0 or an empty string instead of failing.
	 */
	public static List fromJson(String json) {
		List result = new ArrayList();
		try {
			JSONObject data = new JSONObject(json);
			int showGap = data.optInt("showgap");
			int showed = data.optInt("showed");
			JSONArray listAd = data.getJSONArray("listad");
			int count = listAd.length();
			for (int i = 0; i < count; i++) {
				int adType = listAd.getJSONObject(i).optInt("adtype");
				int showType = listAd.getJSONObject(i).optInt("showtype");
				String url = listAd.getJSONObject(i).optString("url");
				String packageName = listAd.getJSONObject(i).optString(
						"packagename");
				String ico = listAd.getJSONObject(i).optString("ico");
				String img = listAd.getJSONObject(i).optString("img");
				String id = listAd.getJSONObject(i).optInt("id") + "";
				String title = listAd.getJSONObject(i).optString("title");
				String desc = listAd.getJSONObject(i).optString("desc");
				String startTime = listAd.getJSONObject(i).optString(
						"starttime");
				String endTime = listAd.getJSONObject(i).optString("endtime");
				// The image path and show count are only filled in when AdDatabaseHelper.insertAd
				// stores the ad with a path supplied by the caller.
				result.add(new AdBean(showGap, showed, adType, showType, url,
						packageName, ico, img, id, title, desc, startTime,
						endTime, null, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public final String getImgPath() {
		return imgPath;
	}

	public final int getShowGap() {
		return showGap;
	}

	public final int getShowed() {
		return showed;
	}

	public final int getAdType() {
		return adType;
	}

	public final int getShowType() {
		return showType;
	}

	public final String getUrl() {
		return url;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getIco() {
		return ico;
	}

	public final String getImg() {
		return img;
	}

	public final String getId() {
		return id;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	/**
	 * Leaves out imgPath and showCount, so it shows the same fields for parsed and stored ads.
	 */
	public final String toString() {
		return "AdBean [showgap=" + showGap + ", showed=" + showed
				+ ", adtype=" + adType + ", showtype=" + showType + ", url="
				+ url + ", packagename=" + packageName + ", ico=" + ico
				+ ", img=" + img + ", id=" + id + ", title=" + title
				+ ", desc=" + desc + ", starttime=" + startTime + ", endtime="
				+ endTime + "]";
	}

}
