/*
 * Creates the SQLite database named DB_NAME with one table, LOCK_PROPERTIES, whose column names
 * come from Constant. The one-argument constructor fixes the name and version 1, and
 * SQLiteOpenHelper runs onCreate once, when the database file is first opened and does not yet
 * exist.
 */
package co.jaldera.ldlauncher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public final static String DB_NAME = "unlock_properties";
    
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    public DBHelper(Context context){
        // A null factory makes SQLite use its default cursors.
        this(context,DB_NAME,null,1);
    }
    
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Every setting column defaults to 0 and the two password columns to NULL, so a row
        // inserted with only an id reads back as zeros and nulls; IF NOT EXISTS keeps the
        // statement from failing when the table is already present.
        String sql = "CREATE TABLE IF NOT EXISTS LOCK_PROPERTIES (" +
        		"id Integer primary key default 0," +
        		Constant.LOCK_TYPE+" Integer default 0," +
        		Constant.PATTERN_PWD+" varchar," +
        		Constant.NUMBER_PWD+" varchar," +
        		Constant.UNLOCK_SOUND_DEFAULT+" Integer default 0," +
        		Constant.UNLOCK_VIBRATE_DEFAULT+" Integer default 0," +
        		Constant.UNLOCK_SOUND_PATTERN+" Integer default 0," +
        		Constant.NOTIFY_ENABLE+" Integer default 0," +
        		Constant.UNLOCK_VIBRATE_PATTERN+" Integer default 0," +
        		Constant.UNLOCK_SOUND_NUMBER+" Integer default 0," +
        		Constant.UNLOCK_VIBRATE_NUMBER+" Integer default 0)";
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

}
