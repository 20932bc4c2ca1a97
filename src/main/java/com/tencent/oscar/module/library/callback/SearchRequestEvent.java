package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.base.utils.download.DownloadRequest;

/**
 * Posted on the default bus and consumed by MaterialSearchManager.onEventBackgroundThread.
 */
class SearchRequestEvent {

    public DownloadRequest request;

    public SearchRequestEvent( DownloadRequest request){
        this.request = request;
    }

}
