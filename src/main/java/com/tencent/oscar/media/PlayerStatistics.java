package com.tencent.oscar.media;

import java.util.ArrayList;

/**
 * Statistics holder for one session, tied to a VideoPlayStatReporter. Every list is created in the
 * constructor, so each one starts non-null and empty.
 */
class PlayerStatistics {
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
    float minSpeed;
    float maxSpeed;
    float avgSpeed;
    ArrayList<Long> readTimes;
    ArrayList<Float> readSpeeds;
    ArrayList<String> redirectUrls;
    ArrayList<Long> redirectTimes;
    ArrayList<String> responseHeaders;
    int responseCode;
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

    PlayerStatistics(VideoPlayStatReporter reporter) {
        owner = reporter;
        // url starts as an empty string rather than null, and sessionId starts at -1. Counters and
        // speeds keep Java's default of zero.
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
        redirectTimes = new ArrayList();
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
    }

    /**
     * Declared after the constructor but assigned inside it. As a final field it is set exactly
     * once.
     */
    final VideoPlayStatReporter owner;
}
