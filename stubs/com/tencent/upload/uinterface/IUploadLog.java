// Stand-in for the upload SDK's log interface (obfuscated in the app's copy; the method names are
// the ones the app implements in UploadLogger): a verbose, b debug, c info, d warn, e error.
package com.tencent.upload.uinterface;

public interface IUploadLog {
    int a(String tag, String msg);

    int b(String tag, String msg);

    int c(String tag, String msg);

    int a(String tag, String msg, Throwable throwable);

    int d(String tag, String msg);

    int a(String tag, Throwable throwable);

    int b(String tag, String msg, Throwable throwable);

    int e(String tag, String msg);

    int c(String tag, String msg, Throwable throwable);
}
