package co.jaldera.ldlauncher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The lock app's settings (lock type, passwords, sound/vibrate flags) in DBHelper's one-row table
 * LOCK_PROPERTIES, at content://co.jaldera.unlcok.PropertiesProvider/properties.
 */
public class PropertiesProvider extends ContentProvider {

    private static final String TABLE = "LOCK_PROPERTIES";

    private DBHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /** The row always has id 0, so an insert replaces the row there is. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("id", 0);
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, row,
                SQLiteDatabase.CONFLICT_REPLACE);
        return uri;
    }

    /** Writes the given columns into the row; the row is made when there is none yet. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (count == 0) {
            insert(uri, values);
            count = 1;
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
