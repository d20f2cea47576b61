/*
 * Stand-in for the cocos2d-x engine's native library libcocos2dcpp, which can't be had here.
 * It defines the JNI natives that the project's Java code declares and calls, doing nothing:
 * the scene itself is not drawn.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_co_jaldera_extension_support_LDGLWallpaperService_nativeAttachEGLImageKHR(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_co_jaldera_extension_support_LDGLWallpaperService_nativeDestroyEGLImageKHR(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_co_jaldera_extension_support_LDGLWallpaperService_nativeRenderToTexture(JNIEnv *env, jclass cls) {}
