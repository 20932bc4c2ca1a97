package com.tencent.wns.session;

/**
 * The server a network last reached, kept per network key.
 */
public class RecentlyServerData {
    private ServerProfile recentlyTcpServerProfile;
    private long timeStamp = System.currentTimeMillis();

    public ServerProfile getRecentlyTcpServerProfile() {
        return recentlyTcpServerProfile;
    }

    public void setRecentlyTcpServerProfile(ServerProfile profile) {
        this.recentlyTcpServerProfile = profile;
        this.timeStamp = System.currentTimeMillis();
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
