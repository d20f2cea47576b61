/*
 * Runs a Cocos2d-x scene as an Android live wallpaper, with the native layer calling back into
 * this service. onCreate registers the service as the native callback listener and stores it in
 * the static inst. It also starts a "Rendering Thread" whose handler creates a 64x64 PixelBuffer
 * off the main thread. Loading and command calls from the native side are forwarded to one
 * LDResLoader, and onEngineInitialized starts loading what the subclass's abstract getters supply.
 * Teardown, on onDestroy or on any uncaught exception, quits the thread, destroys the native EGL
 * image, disposes the buffer, releases the callback center and terminates the process.
 */
package co.jaldera.extension.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.service.wallpaper.WallpaperService;

import co.jaldera.extension.LDResLoader;
import co.jaldera.extension.NativeCallbackCenter;
import co.jaldera.extension.OnCommandEventListener;
import co.jaldera.extension.OnNativeCallbackListener;
import co.jaldera.extension.OnReplaceSenceListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.IResourceLoader;

/**
 * 动态壁纸Service抽象类
 * 继承后重写抽象方法
 * @see co.jaldera.extension.LDResLoader
 */
public abstract class LDGLWallpaperService extends WallpaperService implements OnNativeCallbackListener, IResourceLoader {
	public final static long NANOSECONDSPERSECOND = 1000000000;
	public final static long NANOSECONDSPERMICROSECOND = 1000000;
	
	@Override
	public void onCreate() {
		super.onCreate();
		NativeCallbackCenter.setListener(this);
		LDGLWallpaperService.inst = this;
        
        // pb stays null until the posted Runnable has run on this thread, so renderToTexture must
        // not be called before then.
        mThread = new HandlerThread("Rendering Thread");
		mThread.start();
        ph = new Handler(mThread.getLooper());
        ph.post(new Runnable() {
			public void run() {
				pb = new PixelBuffer(64, 64);
			}
		});
	}
	
	static {
		// Installs a process-wide default handler, so an uncaught exception on any thread runs the
		// same teardown as onDestroy and then terminates the process.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				ph = null;
		        mThread.quit();
		        nativeDestroyEGLImageKHR();
				if (pb != null) {
					pb.dispose();
				}
		        pb = null;
		        NativeCallbackCenter.release();
		        Cocos2dxHelper.terminateProcess();
			}
		});
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler reference is dropped and the looper quit before the native EGL image and the
        // pixel buffer are released; terminateProcess comes last because nothing after it can be
        // relied on to run.
        ph = null;
        mThread.quit();
        nativeDestroyEGLImageKHR();
		if (pb != null) {
			pb.dispose();
		}
        pb = null;
        NativeCallbackCenter.release();
        Cocos2dxHelper.terminateProcess();
    }
    
    @Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}
	
	/**
	 * 获取释放资源标志,内部会调用次接口
	 */
    protected abstract boolean getWallpaperRelease();
	
	/**
	 * 获取壁纸资源目录,内部会调用次接口
	 */
	protected abstract String getWallpaperResDirPath();
	
	/**
	 * 获取加载完毕资源所需要执行的回调接口，内部会调用次接口
	 */
	protected abstract OnReplaceSenceListener getWallpaperOnReplaceSenceListener();

	/**
	 * 壁纸暂停回调函数
	 */
	protected void onPause() {
	}
    
	/**
	 * 壁纸恢复回调函数 
	 */
	protected void onResume() {
	}
    
	/**
	 * 动态壁纸Engine
	 */
	public class GLEngine extends Engine {

		// 可见性变化时通知壁纸暂停或恢复
		@Override
		public void onVisibilityChanged(boolean visible) {
			// The subclass hooks run after the base class has handled the change; onResume and
			// onPause do nothing unless overridden.
			super.onVisibilityChanged(visible);
			if (visible) {
				LDGLWallpaperService.this.onResume();
			} else {
				LDGLWallpaperService.this.onPause();
			}
		}

	}

	/**
	 * Native callback entry point; exceptions are printed and swallowed so they never propagate
	 * back into the native caller.
	 */
	@Override
	public void onSendCommandEvent(String event, String[] params, OnCommandEventListener callback) {
		try {
			sendCommandEvent(event, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int _screenWidth = 720;
	int _screenHeight = 1280;

	/**
	 * Every IResourceLoader method of this service delegates to this single loader, created once
	 * per service instance.
	 */
	private IResourceLoader _loader = new LDResLoader();

	@Override
	public void addSpritesByResDir(String dir, String sceneConfigName, boolean release) {
		_loader.addSpritesByResDir(dir, sceneConfigName, release);
	}

	@Override
	public void addSpritesByResZip(String zipName, String sceneConfigName, boolean release) {
		_loader.addSpritesByResZip(zipName, sceneConfigName, release);
	}
	
	@Override
	public void loadResDirAysc(String dir, boolean release, OnReplaceSenceListener listener) {
		try {
			_loader.loadResDirAysc(dir, release, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loadResZipAysc(String zipName) {
		try {
			_loader.loadResZipAysc(zipName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendCommandEvent(String event, String[] params, OnCommandEventListener callback) {
		try {
			_loader.sendCommandEvent(event, params, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A scene reload requested by native code reuses the asynchronous directory load with the
	 * caller's release flag and listener; the method is final so subclasses cannot bypass it.
	 */
	@Override
	public final void onReloadSceneByResDir(String dir, boolean release, OnReplaceSenceListener listener) {
		try {
			_loader.loadResDirAysc(dir, release, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 开始加载{@code getWallpaperResDirPath()}指定的资源
	 */
	@Override
	public final void onEngineInitialized() {
		// The three abstract getters are read only at this moment, so a subclass must be able to
		// answer them once the native engine reports it is initialized.
		try {
			loadResDirAysc(getWallpaperResDirPath(), getWallpaperRelease(), getWallpaperOnReplaceSenceListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	Cocos2dxRenderer renderer = null;
	
	public static LDGLWallpaperService inst = null;
	/**
	 * These fields are static and shared by all instances; inst refers to the most recently
	 * created service.
	 */
	public static PixelBuffer pb = null;
    public static HandlerThread mThread;
    public static Handler ph;
    
    /**
     * Synchronized on the class, so concurrent calls are serialized. Makes the pixel buffer's
     * context current on the calling thread before native code renders into the texture. Requires
     * pb to be non-null, that is, after the creation task has run and before teardown clears it.
     */
    public static synchronized void renderToTexture() {
    	pb.makeCurrent();
        nativeRenderToTexture();
    }
    
    public static native void nativeAttachEGLImageKHR();
	public static native void nativeDestroyEGLImageKHR();
    public static native void nativeRenderToTexture();

} // end of class
