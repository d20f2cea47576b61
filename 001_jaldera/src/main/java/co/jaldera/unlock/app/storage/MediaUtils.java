/*
 * Static helpers for screen width, bitmap loading, checking installed lock packages, testing
 * server JSON replies, and copying the bundled lock_save raw resource into private app storage.
 * The JSON checks compare the integer "code" field with CODE_SUCCESS and turn any parse or lookup
 * error into false.
 */
package co.jaldera.unlock.app.storage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import org.json.JSONObject;

public final class MediaUtils {
	
	public static int getScreenWidth(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static Bitmap loadBitmap(String imagePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, which halves the memory
        // for opaque images.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        FileInputStream is;
        try {
            is = new FileInputStream(imagePath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            is = null;
        }
        // A missing file leaves is null, and that null stream is still passed to decodeStream.
        Bitmap b = BitmapFactory.decodeStream(is, null, opt);
        try {
            if (is != null) is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }
	
	public static boolean isAppInstalled(final long id) {
		// The id is appended directly to the package prefix, so id 12 checks the prefix followed
		// by "12".
		return ApkInstaller.isInstalled("co.jaldera.unlock.ld624761" + id);
	}
	
	public static final boolean isResultOk(JSONObject json) {
		boolean result;
		try {
			// True only when "code" exists, reads as an int and equals 1; a missing field throws
			// and gives false.
			result = json.getInt("code") == CODE_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	public static final boolean isJsonResultOk(String source) {
		boolean result;
		try {
			result = new JSONObject(source)
					.getInt("code") == CODE_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	  /**
     * 将raw资源lock_save复制到应用私有文件中。
     * 
     * @param fileName
     *            目标文件名称。
     */
    public static void copyRawToFile(String fileName) throws IOException {
    	Context context = AppContext.context;
    	final Resources res = context.getResources();
    	
        InputStream is = res.openRawResource(R.raw.lock_save);
        FileOutputStream fos = context.openFileOutput(fileName,
                Context.MODE_WORLD_READABLE);
        if (null != fos) {
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = is.read(buffer)) >= 0) {
                fos.write(buffer, 0, count);
            }
            is.close();
            FileChannel fc = fos.getChannel();
            // force(true) asks the file system to write both data and metadata to storage before
            // the stream is closed.
            fc.force(true);
            fos.flush();
            fos.close();
        }
    }
    
    private static final int CODE_SUCCESS = 1;
 
}
