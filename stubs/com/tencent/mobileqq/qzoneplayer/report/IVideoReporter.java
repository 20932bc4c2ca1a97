// Stand-in for the video proxy library's IVideoReporter: the play and download events it reports.
package com.tencent.mobileqq.qzoneplayer.report;

import java.util.List;
import java.util.Map;

public interface IVideoReporter {
    void cancelPlayVideo();

    void completePlayVideo();

    void downloadResult(String url, long downloadTime, long size, String errorMessage);

    void downloadServerIp(String url, String serverIp);

    void downloadSizeAndDuration(String previousUrl, long fileLength, long duration);

    void failPlayVideo(int what, int extra);

    void loopPlayVideo();

    void mediaPlayerOnInfo(int what, int extra);

    void setVideoResolution(long width, long height);

    void startPlayVideo(String url, long duration, long fileLength, boolean fromCache, String errorMessage, int orientation);

    void startPlayVideo(List<String> urls, long duration, long fileLength, boolean fromCache, String errorMessage, int orientation);

    void stopPlayVideo(long stopTime);

    void preLoadOccurred(long taskId);

    void prepareAdvVideoReportInfo(int advType);

    long getLocalStoreTotalCountLimit();

    void setVideoDurationAndStartPlayPosition(long duration, long startPlayPosition);

    void getSafeUrlOccurred(long sessionId);

    void vKeyUpdateOccurred(String url, long sessionId);

    void addVideoVisibilityEvent(Map<String, String> map);

    void prepareReportForDc00321(Object obj);

    void progressBarSeekingBegin(long seekBeyondPos, boolean showProgress);

    void progressBarSeekingEnd(long videoPlayPosition);

    void bufferingBegin(boolean isBufferingStart);

    void bufferingEnd(boolean isBufferingStart);

    void addVideoPlayTimeRange(long videoPlayPosition);
}
