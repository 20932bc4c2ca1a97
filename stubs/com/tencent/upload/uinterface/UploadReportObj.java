// Stand-in for the upload SDK's statistics record of one upload (field names as the app reads
// them).
package com.tencent.upload.uinterface;

public class UploadReportObj {
    /** Result code, 0 for success. */
    public int a;
    /** Error message. */
    public String b;
    /** The task. */
    public AbstractUploadTask e;
    /** File size in bytes. */
    public long g;
    /** Start time, ms. */
    public long h;
    /** End time, ms. */
    public long i;
    /** Server address. */
    public String j;
    /** Network type as IUploadEnv.e() gives it. */
    public int l;
}
