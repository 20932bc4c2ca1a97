// Stand-in for the upload SDK's base upload task: what to upload, for whom, and where to report.
package com.tencent.upload.uinterface;

import java.util.HashMap;

public abstract class AbstractUploadTask {
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUCCEED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CANCELED = 4;

    public int flowId;
    public long iUin;
    public String sRefer;
    public int iLoginType;
    public byte[] vLoginData;
    public byte[] vLoginKey;
    public byte[] b2Gt;
    public String uploadFilePath;
    public String md5;
    public long iUploadTime;
    public int iBusiNessType;
    public boolean hasRetried;
    public HashMap<String, String> transferData = new HashMap<String, String>();
    public IUploadTaskCallback uploadTaskCallback;

    volatile int state = STATE_WAITING;
    volatile boolean canceled;

    public abstract TaskTypeConfig getUploadTaskType();

    public int getProtocolUploadType() {
        return getUploadTaskType().protocolType;
    }

    public int getState() {
        return state;
    }

    /** The result handed to the callback once the file is stored under id and reachable at url. */
    protected abstract Object buildResult(String id, String url);
}
