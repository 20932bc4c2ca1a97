/*
 * Retry policy for failed HTTP video loads that fetches a fresh url. getRetryUrl sends an
 * UpdateVKey request for fileId and blocks on a latch until VKeyResponseListener stores the reply
 * in response. It then takes the url at specIndex, posts a VKeyUpdateAction to the Android main
 * thread to notify VideoPlayerManager, and returns the url after passing it through getPlayUrl.
 * The response field is shared between the listener and the blocked thread.
 */
package com.tencent.oscar.media;

import DALNELOR.stUpdateVKeyReq;
import DALNELOR.stUpdateVKeyRsp;

import android.text.TextUtils;

import com.tencent.mobileqq.qzoneplayer.datasource.HttpDataSource;
import com.tencent.mobileqq.qzoneplayer.proxy.HttpRetryLogic;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.network.NetworkResponse;

import java.util.concurrent.CountDownLatch;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class VKeyRetryLogic implements HttpRetryLogic
{
    private String fileId;

    private int specIndex;

    public VKeyRetryLogic(String fileId, int specIndex)
    {
        this.fileId = fileId;
        this.specIndex = specIndex;
    }

    static final String TAG = VKeyRetryLogic.class.getSimpleName();

    /**
     * Returns the text after the first "param=" up to the next '&' or the end of the url; for
     * example, "v?id=5&t=9" with "id" gives "5". An empty or null url, or no match, gives null.
     */
    public static String getQueryParam(String url, String param)
    {
        String result = null;
        if (!TextUtils.isEmpty(url))
        {
            int start = url.indexOf(param + "=");
            if (start != -1)
            {
                start += param.length() + 1;
                int end = url.indexOf('&', start);
                result = url.substring(start, end == -1 ? url.length() : end);
            }
        }
        return result;
    }

    @Override
    public String getRetryUrl(String previousUrl, int retryTimes, HttpDataSource.HttpDataSourceException exception)
    {
        int code = 200;
        if (exception instanceof HttpDataSource.InvalidResponseCodeException)
        {
            code = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
        }

        long id = ListUtils.generateSeqId();
        VKeyRequest request = new VKeyRequest(this, id, "UpdateVKey");
        request.request = new stUpdateVKeyReq(fileId);

        // block the retrying thread until the new vkey arrives or the request fails
        CountDownLatch latch = new CountDownLatch(1);
        long beginMillis = System.currentTimeMillis();
        Logger.info(TAG, "begin update vkey");
        LifePlayApplication.getSenderManager().send(request, new VKeyResponseListener(this, latch));
        try
        {
            // Waits with no timeout. Only the listener's countDown, on success or on error,
            // releases it. An interrupt is printed, the flag is restored and null is returned.
            latch.await();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        }
        // A null response, which the listener sets on error, skips all of this and returns null.
        String nextUrl = null;
        if (response != null)
        {
            long completedMillis = System.currentTimeMillis();
            stUpdateVKeyRsp updateVideoUrlRsp = (stUpdateVKeyRsp) response.getBody();
            // A null list leaves nextUrl null, so no update is posted.
            if (updateVideoUrlRsp.video_spec_urls != null)
            {
                nextUrl = (updateVideoUrlRsp.video_spec_urls.get(specIndex)).url;
            }

            if (!TextUtils.isEmpty(nextUrl))
            {
                // just(0) only carries the work to the main thread; the 0 reaches onVKeyUpdated as
                // an unused argument.
                Observable.just(Integer.valueOf(0))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(VKeyUpdateAction.create(this, updateVideoUrlRsp, previousUrl, beginMillis, completedMillis));
            }
            // Runs whenever a response arrived, even when nextUrl is null or empty.
            nextUrl = VideoPlayerManager.getInstance().getPlayUrl(nextUrl, true);
        }
        return nextUrl;
    }

    /**
     * Forwards the reply, the failed url, and the request's start and completion times to
     * VideoPlayerManager.
     */
    final void onVKeyUpdated(stUpdateVKeyRsp updateVideoUrlRsp, String previousUrl, long beginMillis, long completedMillis, Integer aInteger)
    {
        VideoPlayerManager.getInstance().onVKeyUpdated(fileId, updateVideoUrlRsp, previousUrl, beginMillis, completedMillis);
    }

    NetworkResponse response;
}
