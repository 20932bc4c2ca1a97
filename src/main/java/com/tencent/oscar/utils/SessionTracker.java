package com.tencent.oscar.utils;

/**
 * Keeps when the current editing session began, so that what the session produces can be told
 * apart from earlier ones.
 */
public class SessionTracker {

    private static final SessionTracker instance = new SessionTracker();

    private volatile long sessionStartTime = System.currentTimeMillis();

    public static SessionTracker getInstance() {
        return instance;
    }

    /**
     * Starts a new session now.
     */
    public void refresh() {
        sessionStartTime = System.currentTimeMillis();
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }
}
