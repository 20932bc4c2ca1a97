/*
 * JNI bridge for video uploads; the static block loads the VideoUpload native library when the
 * class is initialized, before any native method can run, and upload progress comes back through
 * UploadCallback.
 */
package com.tencent.oscar.utils;

public class VideoUpload {

    static {
        System.loadLibrary("VideoUpload");
    }

    public static native boolean nativeUpload(String cosPath, int templ, String title, String desc, String filePath,
        UploadCallback callback);

    public static native boolean nativeCancelUpload(String filePath);

    public static native boolean nativeCancelAllUploads();

    public interface UploadCallback {

        void onProgressChanged(int progress);
    }

}
