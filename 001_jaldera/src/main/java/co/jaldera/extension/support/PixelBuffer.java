/*
 * Sets up an offscreen EGL pbuffer of the given size with an OpenGL ES 2 context and 8 bits per
 * RGBA channel. The constructor does all the setup and keeps the display, context and surface.
 * makeCurrent binds them to the calling thread. dispose unbinds them, destroys them and terminates
 * the display, so it must run on a thread where they can be released.
 */
package co.jaldera.extension.support;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * 离屏EGL pbuffer, 供动态壁纸渲染到纹理
 */
public class PixelBuffer {

	private final EGLDisplay display;
	private final EGLContext context;
	private final EGLSurface surface;

	public PixelBuffer(int width, int height) {
		display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// The major and minor versions go into elements 0 and 1 of the same array.
		EGL14.eglInitialize(display, version, 0, version, 1);
		int[] configAttribs = {
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
				EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
				EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		// Only the first matching config is kept, and the context and surface are both made from
		// it so they match.
		EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0);
		int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
		int[] surfaceAttribs = { EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE };
		surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
	}

	public void makeCurrent() {
		EGL14.eglMakeCurrent(display, surface, surface, context);
	}

	public void dispose() {
		// Unbinding first lets the surface and context be destroyed at once instead of being
		// deferred while they are still current.
		EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(display, surface);
		EGL14.eglDestroyContext(display, context);
		EGL14.eglTerminate(display);
	}

}
