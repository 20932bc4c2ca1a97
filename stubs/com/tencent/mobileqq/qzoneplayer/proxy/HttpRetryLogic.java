// Stand-in for the video proxy library's HttpRetryLogic: gives the URL to retry with after a
// failed HTTP read, or null to give up.
package com.tencent.mobileqq.qzoneplayer.proxy;

import com.tencent.mobileqq.qzoneplayer.datasource.HttpDataSource;

public interface HttpRetryLogic {
    String getRetryUrl(String previousUrl, int retryTimes, HttpDataSource.HttpDataSourceException exception);
}
