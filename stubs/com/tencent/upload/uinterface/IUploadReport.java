// Stand-in for the upload SDK's statistics interface (obfuscated in the app's copy; the method
// names are the ones the app implements in UploadStatReporter).
package com.tencent.upload.uinterface;

public interface IUploadReport {
    /** One finished upload. */
    void a(UploadReportObj stat);

    /** A server connection: time, ip, domain, port. */
    void a(int serverConnectTime, String ip, String domain, int port);

    /** Flush. */
    void a();
}
