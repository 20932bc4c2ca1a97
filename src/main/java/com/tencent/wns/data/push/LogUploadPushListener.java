package com.tencent.wns.data.push;

import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;

/**
 * Takes a server request to upload the log.
 */
public interface LogUploadPushListener {
    void notifyListener(long uin, WnsCmdLogUploadReq req);
}
