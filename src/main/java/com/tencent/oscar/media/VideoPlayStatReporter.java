/*
 * Collects playback measurements for a VideoPlayerManager and sends them as events through
 * DeviceUtils.reportEvent. It does this in two ways: as one-off reports (first buffer, second
 * buffer, errors, connection, vkey updates) and as a per-session PlayerStatistics object that is
 * swapped out and sent whole when the session ends. Most one-off reports rebuild the shared
 * reportParams map with fillCommonParams and then add their own numbered keys. The *Async methods
 * move work onto the Android main thread and drop events whose URL path differs from the player's
 * current source. Heavier reports copy player fields into locals first, then format and send on
 * the RxJava computation scheduler.
 */
package com.tencent.oscar.media;

import android.text.TextUtils;

import com.tencent.mobileqq.qzoneplayer.proxy.VideoManager;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 辅助类，负责视频播放过程中数据的收集和上报
 */
class VideoPlayStatReporter {

    /**
     * Event ids passed to DeviceUtils.reportEvent; some other reports in this class pass their ids
     * as inline literals instead.
     */
    private static final String DOWNLOAD_ERROR = "109";
    private static final String PLAY_ERROR = "106";
    private static final String PLAY_ER = "100";
    private static final String FIRST_BUFFER = "300";
    private static final String SECOND_BUFFER = "301";
    private static final String CONNECTION = "110";
    private static final String SESSION = "114";

    final VideoPlayerManager player;
    final String logTag;

    boolean sessionActive; // 状态，标识是否在会话中
    long sessionStart; // 会话开始时间

    int playDuration; // 已播时间

    // 播放错误数
    int errorCount;

    // 卡顿监测任务
    PlayStallMonitor stallMonitor;

    // 总时长
    int videoDuration;

    // 下载和连接统计，下载数据多次累加
    long downloadedBytes;
    /**
     * Wall-clock time of the first matching upstream read since the last speed flush; 0 means no
     * read window is open, and flushDownloadSpeed requires it to be non-zero.
     */
    long upstreamReadStart;
    /**
     * Sum of the per-read durations passed to onUpstreamRead, not elapsed wall-clock time; this is
     * the divisor for the reported download speed.
     */
    long readTimeMillis;
    long prepareResponseDuration;
    /**
     * Redirect values from the most recent reportConnection, reused by reportFirstBuffering and
     * reportDownloadErrorDetail; reset() does not clear them.
     */
    private long redirectTimes;
    private String redirectList;
    private long redirectDuration;
    /**
     * Counts second-buffer reports since the last reset; the value 1 triggers the extra "304"
     * event in reportSecondBuffer.
     */
    int secondBufferCount;
    /**
     * Filled in onUpstreamRead according to stallMonitor.phase, and zeroed after the matching seek
     * or second-buffer report.
     */
    private long seekBytes;
    /**
     * Bytes read while stallMonitor.phase is 3, reported and zeroed by reportSecondBufferEnd.
     */
    private long secondBufferBytes;
    /**
     * One-shot guard so the bitrate notification in onUpstreamRead fires at most once between
     * resets.
     */
    private boolean bitrateWarned;

    long startMillis;
    long stallStartMillis;

    /**
     * Scratch map shared by every fillCommonParams-based report; its contents are only valid
     * between a fillCommonParams call and the report that follows it.
     */
    HashMap<String, String> reportParams; // 用于暂存上报数据

    /**
     * Set only through updateDns on the main thread; reports read this copy, while session-end
     * reporting uses the copy stored in the statistics object.
     */
    private String dns;

    /**
     * Replaced by a fresh instance in reportSessionEnd, so anything added after that call goes to
     * the next session.
     */
    PlayerStatistics sessionStats; // 当前会话的完整数据

    /**
     * Cancelled, purged and cleared by cancelTimers.
     */
    Timer timer;

    /**
     * Starts with no active session, zeroed counters, empty DNS and redirect info, and a fresh
     * statistics object bound to this reporter.
     */
    VideoPlayStatReporter(VideoPlayerManager player) {
        this.player = player;
        logTag = VideoPlayerManager.TAG + "." + VideoPlayStatReporter.class.getSimpleName();

        // 初始化参数
        sessionActive = false;
        sessionStart = 0;

        playDuration = 0;

        // 初始化错误数
        errorCount = 0;

        // 初始化视频时长
        videoDuration = 0;

        secondBufferCount = 0;

        // -1 marks these timestamps as not yet set.
        startMillis = -1;
        stallStartMillis = -1;

        reportParams = new HashMap<>();

        dns = "";

        redirectTimes = 0;
        redirectList = "";

        sessionStats = new PlayerStatistics(this);
    }

    /* 上报功能 */

    // 填充公共部分上报数据
    public void fillCommonParams() {
        // Clearing first matters because the map is shared: keys from an earlier report, such as
        // 100.errorCode, would otherwise leak into the next one. Callers add their own keys only
        // after this call.
        reportParams.clear();
        reportParams.put("2.networkType", DeviceUtils.getNetworkType());
        reportParams.put("1.specIndex", player.qualityLevel + "");
        // videoID is only put when a current video exists, so such reports then carry no 0.videoID
        // key, whereas the async reports substitute an empty string.
        if (player.currentVideo != null) {
            reportParams.put("0.videoID", player.currentVideo.mFeedId + "");
        }
        // Concatenating with "" turns a null field into the text "null" instead of throwing.
        reportParams.put("3.videoURL", player.sourceUrl + "");
        reportParams.put("4.CDNIP", player.directIp + "");
        reportParams.put("5.DNS", this.dns + "");
        reportParams.put("6.userPlayID", player.userPlayId + "");
        reportParams.put("7.techPlayID", player.prepareTime + "");
        reportParams.put("8.r1", player.meta.mBitRate + "");
    }

    /**
     * Clears the per-playback counters and stops the timers. Redirect info, seekBytes,
     * secondBufferBytes, startMillis, stallStartMillis and sessionStats are left as they are, so
     * session-level data survives a reset.
     */
    public void reset() {
        sessionActive = false;
        sessionStart = 0;
        playDuration = 0;
        errorCount = 0;
        downloadedBytes = 0;
        upstreamReadStart = 0;
        readTimeMillis = 0;
        prepareResponseDuration = 0;
        secondBufferCount = 0;
        bitrateWarned = false;
        videoDuration = 0;

        dns = "";

        cancelTimers();
    }

    /**
     * Runs only when some play time was counted. Fields are copied into final locals first so the
     * computation-thread lambda sees this moment's values even if the fields change later. The
     * same play time is then added to the session total, and the ratio is recomputed against the
     * session videoDuration set by reportFirstBuffering.
     */
    private void flushPlayDuration() {
        if (playDuration > 0) {
            final int qualityLevel = player.qualityLevel;
            final String feedId = player.currentVideo != null ? player.currentVideo.mFeedId : "";
            final String sourceUrl = player.sourceUrl;
            final String directIp = player.directIp;
            final String dns = this.dns;
            final long userPlayId = player.userPlayId;
            final long prepareTime = player.prepareTime;
            final int videoDuration = this.videoDuration;
            final int duration = playDuration;
            // The emitted 0 is only a trigger; observeOn moves the subscriber lambda, and thus the
            // formatting and sending, onto the computation scheduler.
            Observable.just(0)
                    .observeOn(Schedulers.computation())
                    .subscribe(
                            dummy -> reportPlayDuration(qualityLevel, feedId, sourceUrl, directIp, dns,
                                    userPlayId, prepareTime, videoDuration, duration)
                    );
            sessionStats.playDuration += playDuration;
            sessionStats.playRatio = (float) sessionStats.playDuration / sessionStats.videoDuration;
        }
    }

    /**
     * Builds its own map instead of reportParams, because it runs on a computation thread while
     * the shared map may be refilled on the caller's thread.
     */
    private void reportPlayDuration(int qualityLevel, String feedId, String sourceUrl, String directIP,
                                    String dns, long userPlayId, long prepareTime,
                                    int videoDuration, int playDuration) {
        HashMap<String, String> duration = new HashMap<>();

        // 上报公共参数
        duration.put("2.networkType", DeviceUtils.getNetworkType());
        duration.put("1.specIndex", qualityLevel + "");
        duration.put("0.videoID", feedId);
        duration.put("3.videoURL", sourceUrl);
        duration.put("4.CDNIP", directIP);
        duration.put("5.DNS", dns);
        duration.put("6.userPlayID", userPlayId + "");
        duration.put("7.techPlayID", prepareTime + "");

        // 已播时长
        duration.put("100.videoDuration", (videoDuration / 1000) + "");
        duration.put("101.playDuration", (1.0f * playDuration / 1000) + "");
        duration.put("102.playRatio", ((float) playDuration / (float) videoDuration) + "");

        // 上报
        DeviceUtils.reportEvent("101", duration);

        Logger.i(logTag, "report play duration: " + duration.toString());
    }

    // 强制更新播放时长记录
    public void flushSession() {
        // 如果处于上报周期，先强制上报数据
        if (sessionActive) {
            // 上报下载速度
            flushDownloadSpeed();

            // 上报已播时间
            flushPlayDuration();
        }
    }

    // 强制上报下载速度
    void flushDownloadSpeed() {
        // All three values must be positive. upstreamReadStart > 0 means a read window is open,
        // and readTimeMillis > 0 keeps the divisor in reportDownloadSpeed from being zero.
        if (upstreamReadStart > 0 && readTimeMillis > 0 && downloadedBytes > 0) {
            final int qualityLevel = player.qualityLevel;
            final String feedId = player.currentVideo != null ? player.currentVideo.mFeedId : "";
            final String sourceUrl = player.sourceUrl;
            final String directIp = player.directIp;
            final String dns = this.dns;
            final long userPlayId = player.userPlayId;
            final long prepareTime = player.prepareTime;
            final long downloadedBytes = this.downloadedBytes;
            final long readTimeMillis = this.readTimeMillis;
            // The player receives the raw totals synchronously, before the asynchronous report is
            // queued.
            player.mergeSpeedSample(downloadedBytes, readTimeMillis);
            Observable.just(0)
                    .observeOn(Schedulers.computation())
                    .subscribe(
                            dummy -> reportDownloadSpeed(qualityLevel, feedId, sourceUrl, directIp, dns,
                                    userPlayId, prepareTime, downloadedBytes, readTimeMillis)
                    );
            // Zeroing after the snapshot starts a new window; the next matching onUpstreamRead
            // sets upstreamReadStart again.
            this.downloadedBytes = 0;
            this.readTimeMillis = 0;
            upstreamReadStart = 0;
        }
    }

    private void reportDownloadSpeed(int qualityLevel, String feedId, String sourceUrl, String directIp,
                                     String dns, long userPlayId, long prepareTime,
                                     long downloadedBytes, long readTimeMillis) {
        HashMap<String, String> speed = new HashMap<>();

        // 上报公共参数
        speed.put("2.networkType", DeviceUtils.getNetworkType());
        speed.put("1.specIndex", qualityLevel + "");
        speed.put("0.videoID", feedId);
        speed.put("3.videoURL", sourceUrl);
        speed.put("4.CDNIP", directIp);
        speed.put("5.DNS", dns);
        speed.put("6.userPlayID", userPlayId + "");
        speed.put("7.techPlayID", prepareTime + "");

        // Bytes per second, truncated to int. For example, 2,000,000 bytes over 4000 ms gives
        // 2,000,000 / 4.0 = 500000.
        speed.put(
                "100.downloadSpeed",
                (int) ((float) downloadedBytes / (readTimeMillis / 1000f)) + ""
        );

        // 上报
        DeviceUtils.reportEvent("108", speed);

        Logger.i(logTag, "report speed: " + speed.toString());
    }

    // 播放出错
    void reportPlayError(int error, int code) {
        // errorCount is incremented only here; reset() sets it back to 0.
        errorCount++;

        fillCommonParams();

        // error and code are joined with a comma here, but with '|' in the session list; for
        // example -1004 and 500 give "-1004,500" and "-1004|500".
        reportParams.put("100.errorCode", error + "," + code);
        // "1" when the player's noProxy flag is set, otherwise "0".
        reportParams.put("101.mode", player.noProxy ? "1" : "0");

        DeviceUtils.reportEvent(PLAY_ERROR, reportParams);

        Logger.i(logTag, "report 播放错误: " + reportParams.toString());

        sessionStats.playErrorTimes.add(System.currentTimeMillis());
        sessionStats.playErrors.add(error + "|" + code);
        sessionStats.playErrorCount++;
    }

    public void reportDownloadError(String url, long code, long tvkCode, String tvkMsg) {
        // code and tvkCode are merged into one comma-joined string. Code 404 with tvkCode 1
        // reports 100.errorCode as "404,1" and records "404,1|msg" in the session.
        reportDownloadErrorDetail(url, code + "," + tvkCode, tvkMsg);
    }

    private void reportDownloadErrorDetail(String url, String code, String msg) {
        fillCommonParams();

        // 错误代码，重定向次数、列表和时长
        reportParams.put("100.errorCode", code + "");
        // Values come from the last reportConnection and stay 0 and empty if none has happened
        // yet.
        reportParams.put("101.redirectTimes", redirectTimes + "");
        reportParams.put("102.redirectList", redirectList);
        // Milliseconds to seconds; for example 1500 becomes 1.5.
        reportParams.put("103.redirectDuration", (redirectDuration / 1000f) + "");
        reportParams.put("104.errorMsg", msg == null ? "" : msg + "");

        DeviceUtils.reportEvent(DOWNLOAD_ERROR, reportParams);

        Logger.i(logTag, "report download error: " + reportParams.toString());

        sessionStats.downloadErrorTimes.add(System.currentTimeMillis());
        sessionStats.downloadErrors.add(code + "|" + msg);
        sessionStats.downloadErrorCount++;
    }

    // 更新vkey：变更前后的值和消耗的时长
    public void reportUpdateVkey(String url, String oldVkey, String newVkey, String oldGuid, String newGuid,
                                 long startTime, long endTime) {
        fillCommonParams();

        // Overrides the videoURL that fillCommonParams put, so the report carries the URL passed
        // in rather than the player's source URL.
        reportParams.put("3.videoURL", url);
        reportParams.put("100.oldVkey", oldVkey == null ? "" : oldVkey);
        reportParams.put("101.newVkey", newVkey == null ? "" : newVkey);
        reportParams.put("102.oldGuid", oldGuid == null ? "" : oldGuid);
        reportParams.put("103.newGuid", newGuid == null ? "" : newGuid);
        // Elapsed seconds; for example startTime 1000 and endTime 3500 give 2.5.
        reportParams.put("104.duration", ((endTime - startTime) / 1000f) + "");

        DeviceUtils.reportEvent("105", reportParams);

        sessionStats.vkeyChangeTimes.add(startTime);
        sessionStats.vkeyChangeDurations.add((endTime - startTime) / 1000f);
        // The session list stores newVkey as passed, including null, while the report above
        // substitutes "".
        sessionStats.vkeys.add(newVkey);
        sessionStats.vkeyChangeCount++;

        Logger.i(logTag, "report update vkey: " + reportParams.toString());
    }

    /**
     * Can be called repeatedly, since each part is skipped once its reference is null.
     * Timer.cancel stops scheduled tasks and purge drops them from the queue. The stall monitor's
     * tick count and last position are reset before the reference is released.
     */
    public void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (stallMonitor != null) {
            stallMonitor.cancel();
            stallMonitor.stallTicks = 0;
            stallMonitor.lastPosition = -1;
            stallMonitor = null;
        }
    }

    // 首缓
    public void reportFirstBuffering(long bufferDuration) {
        // Reports first-buffer time along with cache state, response time and redirect data, then
        // records the first value into session statistics.
        fillCommonParams();

        // 加载时长
        reportParams.put("100.bufferDuration", (bufferDuration / 1000f) + "");

        // 是否有缓存
        reportParams.put("101.hasCache", (player.cachedBytes != 0 ? 1 : 0) + "");

        // 从头开始已缓存的字节数
        reportParams.put("102.bytesDownloaded", VideoManager.getInstance().getCachedBytesFromStart(player.sourceUrl) + "");

        // 服务端响应时间，未记录时尝试从缓存获取
        if (prepareResponseDuration == 0 && TextUtils.equals(extractPath(player.sourceUrl), player.pendingUrl)) {
            // Fallback used when no response time was captured while preparing:
            // checkAndSaveConnection may have saved one for a URL whose path did not match at that
            // time. That time is taken only if the saved path now equals the current source's
            // path.
            prepareResponseDuration = player.pendingTime;
            Logger.i(logTag, "retrieve prepare response duration from cache: " + player.pendingTime);
        }
        reportParams.put("103.responseDuration", (prepareResponseDuration / 1000f) + "");

        // 重定向次数、列表和时长
        reportParams.put("104.redirectTimes", redirectTimes + "");
        reportParams.put("105.redirectList", redirectList);
        reportParams.put("106.redirectDuration", (redirectDuration / 1000f) + "");

        // 是否取消
        reportParams.put("107.canceled", "0");

        // 下载数据长度
        reportParams.put("108.downloadedBytes", downloadedBytes + "");

        DeviceUtils.reportEvent(FIRST_BUFFER, reportParams);

        // Only the first first-buffer time of a session is kept; later calls still send the event
        // but leave this value alone.
        if (sessionStats.firstBufferDuration == 0)
            sessionStats.firstBufferDuration = bufferDuration / 1000f;
        // Copies the current video duration into the session, which is the divisor for playRatio
        // in flushPlayDuration.
        sessionStats.videoDuration = videoDuration;

        Logger.i(logTag, " report 首缓：" + reportParams.toString() + ", timestamp=" + System.currentTimeMillis());
        Logger.d("first buffering, bufferDuration=" + bufferDuration);
    }

    // seek结束
    public void reportSeekEnd(long seekTime) {
        // seekBytes was gathered by onUpstreamRead while the player's seeking flag was set; it is
        // zeroed below so the next seek counts from zero.
        fillCommonParams();

        // 加载seek时间
        reportParams.put("100.bufferDuration", (seekTime / 1000f) + "");

        // 是否取消加载
        reportParams.put("101.canceled", "0");

        // seek下载数据数
        reportParams.put("102.downloadedBytes", seekBytes + "");

        Logger.i(logTag, "report Seek结束：" + reportParams.toString());

        seekBytes = 0;
        sessionStats.seekBufferDurations.add(seekTime / 1000f);
        // Seek time is added in seconds; for example 1200 ms adds 1.2 to the total.
        sessionStats.totalSeekBufferDuration += seekTime / 1000f;
    }

    // 二缓结束
    public void reportSecondBufferEnd(long seekTime) {
        // Closes a second-buffer period. The bytes counted while the stall monitor was in phase 3
        // are reported, then the counter is zeroed for the next period.
        fillCommonParams();

        // 二缓时长
        reportParams.put("100.bufferDuration", (seekTime / 1000f) + "");

        // 是否取消加载
        reportParams.put("101.canceled", "0");

        // 二缓下载数据数
        reportParams.put("102.downloadedBytes", secondBufferBytes + "");

        DeviceUtils.reportEvent("302", reportParams);

        Logger.i(logTag, " report 二缓结束：" + reportParams.toString());

        Logger.d("second buffering, bufferDuration=" + seekTime);

        secondBufferBytes = 0;
        sessionStats.secondBufferDurations.add(seekTime / 1000f);
        sessionStats.totalSecondBufferDuration += seekTime / 1000f;
    }

    /**
     * observeOn moves the path check and the report onto the Android main thread, so
     * player.sourceUrl is read there.
     */
    void reportCacheMissAsync(String sourceUrl) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(t -> isSamePathForCacheMiss(sourceUrl, t))
                .subscribe(this::reportCacheMiss);
    }

    /**
     * The Integer argument is only the trigger value; the result depends only on the URL path.
     */
    final Boolean isSamePathForCacheMiss(String url, Integer t) {
        return isSamePath(url);
    }

    private void reportCacheMiss(Integer t) {
        fillCommonParams();

        Logger.i(logTag, "report cache missed: " + reportParams.toString());
    }

    /**
     * Appends the current position in seconds to player.speedSamples; for example 12345 ms appends
     * 12.345.
     */
    void recordStall() {
        // 记录卡顿点
        Logger.i(logTag, "recordCaton: " + player.getCurrentPosition() / 1000f);
        player.speedSamples.add(player.getCurrentPosition() / 1000f);
    }

    /**
     * Every call sends the SECOND_BUFFER event and counts it in the session. The "304" event is
     * sent only when the counter reaches exactly 1, i.e. on the first call since the last reset.
     */
    void reportSecondBuffer() {
        fillCommonParams();

        // 二缓会触发首次二缓和二缓两种上报
        DeviceUtils.reportEvent(SECOND_BUFFER, reportParams);

        Logger.i(logTag, " 二缓: " + reportParams.toString());

        sessionStats.secondBufferTimes.add(System.currentTimeMillis());
        sessionStats.secondBufferCount++;

        secondBufferCount++;

        // 首次二缓
        if (secondBufferCount == 1) {
            // Refilled because the first event already used the shared map; this rebuilds the same
            // common keys for the second event.
            fillCommonParams();

            DeviceUtils.reportEvent("304", reportParams);

            Logger.i(logTag, " 首次二缓: " + reportParams.toString());
        }

        // 记录卡顿
        recordStall();
    }

    // seek开始和结束位置
    public void reportSeek(int beginTime, int endTime) {
        // Positions are converted from milliseconds to seconds, e.g. 30000 becomes 30.0, and the
        // seek is counted in the session.
        fillCommonParams();

        // seek开始时间
        reportParams.put("100.seekBeginTime", (beginTime / 1000f) + "");

        // seek结束时间
        reportParams.put("101.seekEndTime", (endTime / 1000f) + "");

        Logger.i(logTag, "report seek: " + reportParams.toString());

        sessionStats.seekTimes.add(System.currentTimeMillis());
        sessionStats.seekCount++;
    }

    // 记录播放调用
    public void reportPlayStart() {
        // Sends only the common parameters under the PLAY_ER id.
        fillCommonParams();

        DeviceUtils.reportEvent(PLAY_ER, reportParams);

        Logger.i(logTag, "report play: " + reportParams.toString());
    }

    private String extractPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int start = url.lastIndexOf('/');
        int end = url.indexOf('?');
        if (start != -1 && end != -1 && start < end) {
            return url.substring(url.lastIndexOf('/'), url.indexOf('?'));
        } else {
            return "";
        }
    }

    // 下载速度
    public void onUpstreamRead(String url, long readBytes, long readMillis) {
        // Reads for other paths are ignored entirely, so only the current source contributes to
        // speed, seek and buffer byte counts.
        if (TextUtils.equals(extractPath(player.sourceUrl), extractPath(url))) {
            long current = System.currentTimeMillis();
            long downloadedBytes = this.downloadedBytes + readBytes;
            long readTimeMillis = this.readTimeMillis + readMillis;
            this.downloadedBytes = downloadedBytes;
            this.readTimeMillis = readTimeMillis;
            // The first matching read opens the window that flushDownloadSpeed later requires.
            if (upstreamReadStart == 0) {
                Logger.i(logTag, "upstream read start, " + url);
                upstreamReadStart = current;
            }

            // Phase 3 takes precedence: when the monitor is in phase 3, bytes go to
            // secondBufferBytes even if the seeking flag is also set. With no monitor, neither
            // counter changes.
            if (stallMonitor != null) {
                // 记录缓冲和seek数据
                if (stallMonitor.phase == 3){
                    secondBufferBytes += readBytes;
                }else if(player.stateFlags.get(VideoPlayerManager.STATE_SEEKING)){
                    seekBytes += readBytes;
                }
            }

            // Session totals are never zeroed by flushDownloadSpeed. Speed is bytes over
            // accumulated seconds; for example 3,000,000 bytes over 6.0 s gives 500000.
            sessionStats.downloadBytes += readBytes;
            sessionStats.downloadSeconds += readMillis / 1000f;
            sessionStats.downloadSpeed = (int) (sessionStats.downloadBytes / sessionStats.downloadSeconds);

            // 检查码率
            if (!bitrateWarned
                    && player.meta.mBitRate > 0
                    && this.readTimeMillis > 6000
                    && ((this.downloadedBytes / this.readTimeMillis * 1000) << 2) > player.meta.mBitRate) {
                // Reached once more than 6000 ms of reads are accumulated, if four times the rate
                // exceeds the bitrate. The rate uses integer division before multiplying: 900000
                // bytes over 6500 ms gives 138 * 1000 = 138000, shifted left by 2 to 552000. That
                // exceeds a bitrate of 500000, so 138000 is posted to the main thread.
                Observable.just(this.downloadedBytes / this.readTimeMillis * 1000)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::notifyBitrate);

                // Set right away on this thread so later reads do not queue another notification.
                bitrateWarned = true;
            }
        }
    }

    /**
     * Passes the media bitrate and the measured rate to the listener, if one is set.
     */
    void notifyBitrate(Long bitrate) {
        if (player.playerListener != null) {
            player.playerListener.onDownloadSpeed(player.meta.mBitRate, bitrate);
        }
    }

    // 网络连接结果
    public void reportConnectionAsync(String url, String requestHeader, String responseHeader,
                                long responseDurationMillis, long redirectTimes, ArrayList<String> redirectList) {
        // The path check and the report both run on the Android main thread; reportConnection is
        // reached only when the URL's path matches the current source.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(t -> checkAndSaveConnection(url, responseDurationMillis, t))
                .subscribe(t -> reportConnection(responseDurationMillis, url, redirectList,
                        redirectTimes, requestHeader, responseHeader));
    }

    /**
     * Has a side effect on mismatch: the response time is stored on the player under the URL's
     * extracted path, and reportFirstBuffering can use it later if the source then matches.
     */
    Boolean checkAndSaveConnection(String url, long responseDurationMillis, Integer t) {
        boolean samePath = isSamePath(url);
        if (!samePath) {
            // 不是当前播放的url，暂存连接时长
            player.pendingUrl = extractPath(url);
            player.pendingTime = responseDurationMillis;

            Logger.i(logTag, "save connection duration: " + player.pendingUrl + ", " + player.pendingTime);
        }
        return samePath;
    }

    void reportConnection(long responseDurationMillis, String url, ArrayList<String> redirectList,
                                  long redirectTimes, String requestHeader, String responseHeader) {
        // 首响应时间
        if (player.stateFlags.get(VideoPlayerManager.STATE_PREPARING) && prepareResponseDuration == 0) {
            // Only the first response seen while the player is preparing is kept per reset; the
            // session keeps the first one in seconds.
            prepareResponseDuration = responseDurationMillis;

            if (sessionStats.firstResponseDuration == 0)
                sessionStats.firstResponseDuration = responseDurationMillis / 1000f;

            Logger.i(logTag, "prepare response duration: " + responseDurationMillis + " " + url);
        }

        // Braced join, e.g. ["a", "b"] becomes "[{a},{b}]"; a null or empty list becomes "".
        String redirectList1 = joinList(redirectList, new StringBuilder(), true);
        sessionStats.redirects.addAll(redirectList);
        sessionStats.redirectTimes += redirectTimes;
        sessionStats.redirectDuration += responseDurationMillis;

        // 保存重定向信息，供首缓使用
        this.redirectTimes = redirectTimes;
        // Each connection overwrites these, so first-buffer and download-error reports carry the
        // latest connection's redirect data.
        this.redirectList = redirectList1;
        this.redirectDuration = responseDurationMillis;

        fillCommonParams();
        this.reportParams.put("100.redirectTimes", redirectTimes + "");
        this.reportParams.put("101.redirectList", redirectList1);
        this.reportParams.put("102.redirectDuration", (responseDurationMillis / 1000f) + "");
        this.reportParams.put("103.reqHeader", requestHeader);
        this.reportParams.put("104.rspHeader", responseHeader);

        DeviceUtils.reportEvent(CONNECTION, reportParams);

        Logger.i(logTag, "report connection: " + reportParams.toString());
    }

    /**
     * Uses the SamePathCheck function object as the filter, running isSamePathForDns on the main
     * thread, before the IP is stored.
     */
    public void updateDnsAsync(String url, String ip) {
        // 通过主线程隔离多线程影响
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(SamePathCheck.create(this, url))
                .subscribe(t -> updateDns(ip, (Integer) t));
    }

    /**
     * The Integer argument is ignored; only the URL path decides.
     */
    final Boolean isSamePathForDns(String sourceUrl, Integer t) {
        return isSamePath(sourceUrl);
    }

    /**
     * Writes the IP to both the reporter and the current session, so later one-off reports and the
     * session report both carry it.
     */
    final void updateDns(String ip, Integer t) {
        this.dns = ip;
        this.sessionStats.dns = ip;
        Logger.i(logTag, "update dns: " + this.dns);
    }

    // 会话开始
    public void reportSessionStart(long time) {
        // The given time is appended to the session's techPlayIds, which reportSession later joins
        // into 100.techPlayIDList.
        fillCommonParams();
        DeviceUtils.reportEvent("112", reportParams);

        Logger.i(logTag, "report player session start: " + reportParams.toString());

        sessionStats.techPlayIds.add(time);
    }

    /**
     * Joins items into "[...]". With retainBracket each item is wrapped in braces, otherwise in
     * double quotes; for example ["x","y"] becomes "[{x},{y}]" or "[\"x\",\"y\"]". A null or empty
     * list gives "" and leaves the builder untouched.
     */
    private String joinList(List list, StringBuilder out, boolean retainBracket) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        // The builder is cleared first so reportSession can reuse one builder for every list.
        out.delete(0, out.length());
        out.append('[');
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            if (retainBracket) {
                out.append('{').append(iter.next()).append('}').append(',');
            } else {
                out.append('"').append(iter.next()).append('"').append(',');
            }
        }
        // Removes the trailing comma; the list is non-empty here, so at least one comma was
        // appended.
        out.deleteCharAt(out.length() - 1);
        out.append(']');

        return out.toString();
    }

    /**
     * Acts only when a session id is set and the adapter has a player; otherwise nothing is
     * recorded or sent.
     */
    public void reportSessionEnd(int exitType) {
        if (sessionStats.sessionId != -1 && player.playerAdapter.hasPlayer()) {
            sessionStats.exitType = exitType;

            // 退出时的播放状态
            if (player.stateFlags.get(VideoPlayerManager.STATE_PREPARING)) {
                // Checks run in order and the first match wins: preparing 3, paused 2, stall
                // monitor phase 3 gives 4, phase 1 gives 5, playing 1. If none match, exitState
                // keeps its earlier value.
                sessionStats.exitState = 3;
            } else if (player.stateFlags.get(VideoPlayerManager.STATE_PAUSED)) {
                sessionStats.exitState = 2;
            } else if (stallMonitor != null && stallMonitor.phase == 3) {
                sessionStats.exitState = 4;
            } else if (stallMonitor != null && stallMonitor.phase == 1) {
                sessionStats.exitState = 5;
            } else if (player.isPlaying()) {
                sessionStats.exitState = 1;
            }

            // 上报数据
            PlayerStatistics current = sessionStats;

            // 恢复初始状态
            sessionStats = new PlayerStatistics(this);

            // The ended session's object is captured in current before the swap. Player fields are
            // copied now because the computation-thread report runs later.
            final int qualityLevel = player.qualityLevel;
            final String feedId = player.currentVideo != null ? player.currentVideo.mFeedId : "";
            final String sourceUrl = player.sourceUrl;
            final String directIp = player.directIp;
            // DNS comes from the ended session's statistics, not from this.dns.
            final String dns = current.dns;
            final long userPlayId = player.userPlayId;
            final long prepareTime = player.prepareTime;
            Observable.just(0)
                    .observeOn(Schedulers.computation())
                    .subscribe(
                            dummy -> reportSession(qualityLevel, feedId, sourceUrl, directIp, dns,
                                    userPlayId, prepareTime, current)
                    );
        }
    }

    /**
     * Runs on the computation scheduler and builds its own map; the captured statistics object is
     * no longer the reporter's current session.
     */
    final void reportSession(int qualityLevel, String feedId, String sourceUrl, String directIp,
                             String dns, long userPlayId, long prepareTime, PlayerStatistics current) {
        HashMap<String, String> info = new HashMap<>();

        // 上报公共参数
        info.put("2.networkType", DeviceUtils.getNetworkType());
        info.put("1.specIndex", qualityLevel + "");
        info.put("0.videoID", feedId);
        info.put("3.videoURL", sourceUrl);
        info.put("4.CDNIP", directIp);
        info.put("5.DNS", dns);
        info.put("6.userPlayID", userPlayId + "");
        info.put("7.techPlayID", prepareTime + "");

        // 多值属性
        StringBuilder buffer = new StringBuilder();
        // One builder serves every joinList call; each call clears it and returns a new String, so
        // earlier values are not overwritten.
        info.put("100.techPlayIDList", joinList(current.techPlayIds, buffer, false));
        info.put("101.firstResponseDuration", current.firstResponseDuration + "");
        info.put("102.firstBufferDuration", current.firstBufferDuration + "");
        info.put("103.redirectList", joinList(current.redirects, buffer, true));
        info.put("104.redirectTimes", current.redirectTimes + "");
        info.put("105.redirectDuration", current.redirectDuration + "");
        info.put("106.VKeyChangeTimeList", joinList(current.vkeyChangeTimes, buffer, false));
        info.put("107.VKeyChangeDurationList", joinList(current.vkeyChangeDurations, buffer, false));
        info.put("108.VKeyList", joinList(current.vkeys, buffer, false));
        info.put("109.VKeyChangeTimes", current.vkeyChangeCount + "");
        info.put("110.seekTimeList", joinList(current.seekTimes, buffer, false));
        info.put("111.seekBufferDurationList", joinList(current.seekBufferDurations, buffer, false));
        info.put("112.totalSeekBufferDuration", current.totalSeekBufferDuration + "");
        info.put("113.seekTimes", current.seekCount + "");
        info.put("114.secondBufferTimeList", joinList(current.secondBufferTimes, buffer, false));
        info.put("115.secondeBufferDurationList", joinList(current.secondBufferDurations, buffer, false));
        info.put("116.totalSecondBufferDuration", current.totalSecondBufferDuration + "");
        info.put("117.secondBufferTimes", current.secondBufferCount + "");
        info.put("118.requestList", joinList(current.requestUrls, buffer, false));
        info.put("119.requestTimeList", joinList(current.requestTimes, buffer, false));
        info.put("120.responseList", joinList(current.responses, buffer, false));
        info.put("121.responseTimeList", joinList(current.responseTimes, buffer, false));
        info.put("122.videoDuration", current.videoDuration + "");
        info.put("123.playDuration", current.playDuration + "");
        info.put("124.playRatio", current.playRatio + "");
        info.put("125.downloadBytes", current.downloadBytes + "");
        info.put("126.downloadSeconds", current.downloadSeconds + "");
        info.put("127.downloadSpeed", current.downloadSpeed + "");
        info.put("128.downloadErrorTimeList", joinList(current.downloadErrorTimes, buffer, false));
        info.put("129.downloadErrorList", joinList(current.downloadErrors, buffer, false));
        info.put("130.downloadErrorCount", current.downloadErrorCount + "");
        info.put("131.playErrorTimeList", joinList(current.playErrorTimes, buffer, false));
        info.put("132.playErrorList", joinList(current.playErrors, buffer, false));
        info.put("133.playErrorCount", current.playErrorCount + "");
        info.put("134.networkChangeTimeList", joinList(current.networkChangeTimes, buffer, false));
        info.put("135.networkList", joinList(current.networks, buffer, false));
        info.put("136.networkChangeTimes", current.networkChangeCount + "");
        // These values use string concatenation, i.e. their own toString(), rather than joinList,
        // so their format differs from the other list keys.
        info.put("141.backgroundTimeList", current.backgroundTimes + "");
        info.put("142.backgroundTimes", current.backgroundCount + "");
        info.put("143.foregroundTimeList", current.foregroundTimes + "");
        info.put("144.foregroundTimes", current.foregroundCount + "");
        info.put("145.pauseTimeList", current.pauseTimes + "");
        info.put("146.pauseTimes", current.pauseCount + "");
        info.put("147.resumeTimeList", current.resumeTimes + "");
        info.put("148.resumeTimes", current.resumeCount + "");
        info.put("149.exitType", current.exitType + "");
        info.put("150.exitState", current.exitState + "");

        // 上报
        DeviceUtils.reportEvent(SESSION, info);

        Logger.i(logTag, "report session");
    }

    /**
     * False whenever the player has no source URL. Otherwise paths are compared through
     * extractPath, so two URLs that both lack a '?' both yield "" and count as the same path.
     */
    boolean isSamePath(String sourceUrl) {
        return !TextUtils.isEmpty(player.sourceUrl)
                && TextUtils.equals(extractPath(player.sourceUrl), extractPath(sourceUrl));
    }

    /**
     * The path check and the append run on the Android main thread, so the session lists are only
     * changed there.
     */
    public void addSessionRequestAsync(String url, long beginOffset, long endOffset) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(t -> isSamePathForRequest(url, t))
                .subscribe(t -> addSessionRequest(url, beginOffset, endOffset, t));
    }

    final Boolean isSamePathForRequest(String sourceUrl, Integer t) {
        return isSamePath(sourceUrl);
    }

    void addSessionRequest(String url, long beginOffset, long endOffset, Integer t) {
        sessionStats.requestUrls.add("URL:" + url + "|Rang:" + beginOffset + "-" + endOffset);
        sessionStats.requestTimes.add(System.currentTimeMillis());

        Logger.i(logTag, "session add request: (URL:" + url + "|Rang:" + beginOffset + "-" + endOffset + ")");
    }

    /**
     * Only responses for the current source path are recorded.
     */
    public void addSessionResponseAsync(String url, String response) {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(t -> isSamePathForResponse(url, t))
                .subscribe(t -> addSessionResponse(response, t));
    }

    Boolean isSamePathForResponse(String sourceUrl, Integer t) {
        return isSamePath(sourceUrl);
    }

    void addSessionResponse(String response, Integer t) {
        sessionStats.responseTimes.add(System.currentTimeMillis());
        sessionStats.responses.add(response);

        Logger.i(logTag, "session add response: " + response);
    }

    /**
     * Counted only while a session id is set; pause and resume below have no such check.
     */
    public void reportBackground() {
        if (sessionStats.sessionId != -1) {
            sessionStats.backgroundTimes.add(System.currentTimeMillis());
            sessionStats.backgroundCount++;
        }
    }

    public void reportForeground() {
        if (sessionStats.sessionId != -1) {
            sessionStats.foregroundTimes.add(System.currentTimeMillis());
            sessionStats.foregroundCount++;
        }
    }

    public void reportPause() {
        sessionStats.pauseTimes.add(System.currentTimeMillis());
        sessionStats.pauseCount++;
    }

    public void reportResume() {
        sessionStats.resumeTimes.add(System.currentTimeMillis());
        sessionStats.resumeCount++;
    }

    /**
     * Returns the ended session's accumulated play time, or -1 when no session id was set. If
     * reportSessionEnd skips because the adapter has no player, the same statistics object
     * continues under the new id.
     */
    public int startNewSession(long techPlayId, int exitType) {
        // 返回前次会话的已播时长，没有会话时为-1
        int pausedTime = -1;
        // 如果未结束，先终止
        if (sessionStats.sessionId != -1) {
            pausedTime = sessionStats.playDuration;
            reportSessionEnd(exitType);
        }

        // 开始新的播放
        sessionStats.sessionId = techPlayId;

        // The id is set on whichever statistics object is current after the possible swap in
        // reportSessionEnd.
        return pausedTime;
    }
}
