/*
 * Rx action that captures a manager, a video URL and a "|"-joined speed-sample string when it is
 * created. When it receives the feed id, it casts it to String and calls reportStats with all
 * three. reportSpeedSamples() emits that feed id on the io scheduler.
 */
package com.tencent.oscar.media;

import rx.functions.Action1;

final class SpeedReportAction implements Action1 {

    private final VideoPlayerManager owner;
    private final String videoUrl;
    private final String speedSummary;

    private SpeedReportAction(final VideoPlayerManager mgr, final String url, final String speeds) {
        this.owner = mgr;
        this.videoUrl = url;
        this.speedSummary = speeds;
    }

    public static Action1 create(final VideoPlayerManager mgr, final String url, final String speeds) {
        return new SpeedReportAction(mgr, url, speeds);
    }

    @Override
    public void call(final Object o) {
        owner.reportStats(videoUrl, speedSummary, (String) o);
    }

}
