/*
 * Mutable holder of per-session playback statistics: counters, timings, speeds, and lists of
 * timestamps, urls, ips and reasons. All fields are package-visible, so other classes in the
 * package read and write them directly. The constructor gives url an empty string, sessionId -1
 * and every list a fresh empty ArrayList, so writers can add to the lists without null checks; all
 * other fields keep Java defaults. The class has no methods, so any rule that ties lists or
 * counters together is kept by the code that writes them.
 */
package com.tencent.oscar.media;

import java.util.ArrayList;

class PlayerStatistics {
    /**
     * Starts at -1 rather than 0, so an unset session can be told apart from any non-negative id.
     */
    long sessionId;
    String url;
    int width;
    int height;
    int bitrate;
    int quality;
    ArrayList<Long> timestamps;
    ArrayList<String> ips;
    ArrayList<Long> bufferDurations;
    ArrayList<Float> bufferSpeeds;
    ArrayList<String> hosts;
    ArrayList<Long> connectTimes;
    ArrayList<Float> speedSamples;
    /**
     * The speed aggregates start at 0.0f; nothing in this class computes them from speedSamples.
     */
    float minSpeed;
    float maxSpeed;
    float avgSpeed;
    ArrayList<Long> readTimes;
    ArrayList<Float> readSpeeds;
    ArrayList<String> redirectUrls;
    long redirectTimes;
    ArrayList<String> responseHeaders;
    int responseCode;
    /**
     * Counters such as bufferCount and stallCount start at 0 and change only through code outside
     * this class.
     */
    int bufferCount;
    int stallCount;
    int seekCount;
    int pauseCount;
    int resumeCount;
    ArrayList<Long> seekPositions;
    ArrayList<Long> stallTimes;
    ArrayList<String> stallReasons;
    ArrayList<Long> pauseTimes;
    ArrayList<String> pauseReasons;
    ArrayList<Long> resumeTimes;
    ArrayList<String> resumeReasons;
    ArrayList<Long> errorTimes;
    ArrayList<Long> downloadTimes;
    ArrayList<Long> playTimes;
    ArrayList<Long> cacheTimes;
    ArrayList<Long> sampleTimes;
    long lastTimestamp;
    int dnsCount;
    int connectionCount;
    int redirectCount;
    int cacheHits;
    int cacheMisses;
    int retryCount;
    int reconnectCount;
    float lastSpeedRatio;
    float lastSpeed;
    ArrayList<Long> segmentTimes;
    float speedSum;
    long startTime;
    int videoDuration;
    int playDuration;
    float playRatio;
    float firstBufferDuration;
    float firstResponseDuration;
    /**
     * Unlike url, dns is not initialised and stays null until something sets it.
     */
    String dns;
    int exitType;
    int exitState;
    ArrayList<Long> techPlayIds;
    ArrayList<String> redirects;
    long redirectDuration;
    ArrayList<Long> vkeyChangeTimes;
    ArrayList<Float> vkeyChangeDurations;
    ArrayList<String> vkeys;
    int vkeyChangeCount;
    ArrayList<Long> seekTimes;
    ArrayList<Float> seekBufferDurations;
    float totalSeekBufferDuration;
    ArrayList<Long> secondBufferTimes;
    ArrayList<Float> secondBufferDurations;
    float totalSecondBufferDuration;
    int secondBufferCount;
    ArrayList<String> requestUrls;
    ArrayList<Long> requestTimes;
    ArrayList<String> responses;
    ArrayList<Long> responseTimes;
    long downloadBytes;
    float downloadSeconds;
    int downloadSpeed;
    ArrayList<Long> downloadErrorTimes;
    ArrayList<String> downloadErrors;
    int downloadErrorCount;
    ArrayList<Long> playErrorTimes;
    ArrayList<String> playErrors;
    int playErrorCount;
    ArrayList<Long> networkChangeTimes;
    ArrayList<String> networks;
    int networkChangeCount;
    ArrayList<Long> backgroundTimes;
    int backgroundCount;
    ArrayList<Long> foregroundTimes;
    int foregroundCount;

    /**
     * The ArrayList constructors are raw; element types come from the field declarations.
     */
    PlayerStatistics(VideoPlayStatReporter reporter) {
        owner = reporter;
        url = "";
        sessionId = -1L;
        timestamps = new ArrayList();
        ips = new ArrayList();
        bufferDurations = new ArrayList();
        bufferSpeeds = new ArrayList();
        hosts = new ArrayList();
        connectTimes = new ArrayList();
        speedSamples = new ArrayList();
        readTimes = new ArrayList();
        readSpeeds = new ArrayList();
        redirectUrls = new ArrayList();
        responseHeaders = new ArrayList();
        seekPositions = new ArrayList();
        stallTimes = new ArrayList();
        stallReasons = new ArrayList();
        pauseTimes = new ArrayList();
        pauseReasons = new ArrayList();
        resumeTimes = new ArrayList();
        resumeReasons = new ArrayList();
        errorTimes = new ArrayList();
        downloadTimes = new ArrayList();
        playTimes = new ArrayList();
        cacheTimes = new ArrayList();
        sampleTimes = new ArrayList();
        segmentTimes = new ArrayList();
        techPlayIds = new ArrayList();
        redirects = new ArrayList();
        vkeyChangeTimes = new ArrayList();
        vkeyChangeDurations = new ArrayList();
        vkeys = new ArrayList();
        seekTimes = new ArrayList();
        seekBufferDurations = new ArrayList();
        secondBufferTimes = new ArrayList();
        secondBufferDurations = new ArrayList();
        requestUrls = new ArrayList();
        requestTimes = new ArrayList();
        responses = new ArrayList();
        responseTimes = new ArrayList();
        downloadErrorTimes = new ArrayList();
        downloadErrors = new ArrayList();
        playErrorTimes = new ArrayList();
        playErrors = new ArrayList();
        networkChangeTimes = new ArrayList();
        networks = new ArrayList();
        backgroundTimes = new ArrayList();
        foregroundTimes = new ArrayList();
    }

    /**
     * Final and set once in the constructor, so each statistics object stays tied to one reporter.
     */
    final VideoPlayStatReporter owner;
}
