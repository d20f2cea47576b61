/*
 * Reads and writes settings held in a content provider owned by the checked launcher package, and
 * copies asset files to disk. Each provider call first checks that the launcher is installed; if
 * it is not, reads return a default ("" or 0) and writes do nothing. Reads query the whole
 * properties URI and take the named column from the first row. Writes pack the value into
 * ContentValues and update with no selection. Every failure is caught and logged, so callers get
 * the default instead of an exception.
 */
package co.jaldera.unlock.app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.lib.core.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LdProviderUtils {
	
	/**
	 * Returns "" when the launcher is missing, the cursor is empty or the column does not exist;
	 * all of these end in the catch block or the final return.
	 */
	public static String queryString(String key) {
		Cursor cursor = null;
		try {
            if (!ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
            	return "";
            }

            ContentResolver resolver = AppContext.context.getContentResolver();
            Uri uri = Uri.parse("content://co.jaldera.unlcok.PropertiesProvider/properties");
            cursor = resolver.query(uri, null, null, null, null);
            cursor.moveToNext();
            return cursor.getString(cursor.getColumnIndex(key));
        } catch (Exception e) {
            Log.e("LDProviderUtils", "LDProviderUtils exception:" + e.getMessage());
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        return "";
	}
	
    /**
     * 更新属性值
     * @param key
     * @param value Boolean 以 0(true)/1(false) 保存，Integer 原样保存，其他类型保存为字符串
     */
    public static void updateValue(String key, Object value) {
        // Booleans are inverted: true is stored as 0 and false as 1, so a Boolean.TRUE write reads
        // back through queryInt as 0. A null value reaches the last branch and is written as the
        // string "null".
        try {
            if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
                ContentResolver resolver = AppContext.context.getContentResolver();
                Uri uri = Uri.parse("content://co.jaldera.unlcok.PropertiesProvider/properties");
                ContentValues cv = new ContentValues();
                
                if (value instanceof Boolean) {
                	if ((Boolean) value) {
                		cv.put(key, 0);
                	} else {
                		cv.put(key, 1);
                	}
                } else if (value instanceof Integer) {
                	cv.put(key, (Integer) value);
                } else {
                	cv.put(key, String.valueOf(value));
                }
                // No selection is passed, so the provider decides which rows receive the single
                // key.
                resolver.update(uri, cv, null, null);
            }
        } catch (Exception e) {
            Log.e("LDProviderUtils", "update failed...");
        }
    }
    
    /**
     * 拷贝assets中的文件到指定路径
     * @param context
     * @param assetName assets目录下的文件路径
     * @param fileName 完整路径和文件名及格式
     */
    public static boolean copyAsset(Context context, String assetName,
            String fileName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            File file = new File(fileName);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            // createNewFile does nothing for an existing file, and the FileOutputStream then
            // truncates that file, so an old copy is overwritten.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }

            fos.close();
            is.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
    
    /**
     * Same lookup as queryString, but returns 0 on any failure. Because booleans are stored with 0
     * meaning true, a failed read of such a key counts as enabled.
     */
    public static int queryInt(String key) {
        Cursor cursor = null;
        try {
            if (!ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
            	return 0;
            }
            ContentResolver resolver = AppContext.context.getContentResolver();
            Uri uri = Uri.parse("content://co.jaldera.unlcok.PropertiesProvider/properties");
            cursor = resolver.query(uri, null, null, null, null);
            cursor.moveToNext();
            return cursor.getInt(cursor.getColumnIndex(key));
        } catch (Exception e) {
            Log.e("LDProviderUtils", "queryInt exception:" + e.getMessage());
        } finally {
        	if (cursor != null) {
        		cursor.close();
        	}
        }
        return 0;
    }
    
}
