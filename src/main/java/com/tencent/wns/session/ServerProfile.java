package com.tencent.wns.session;

/**
 * A server a session connects to: address, port, protocol (1 TCP, 2 HTTP) and where the address
 * came from (server type: 1 debug setting, 8 score test ...).
 */
public class ServerProfile {
    public static final int PROTOCOL_TCP = 1;
    public static final int PROTOCOL_HTTP = 2;
    public static final int TYPE_DEBUG = 1;

    private String mServerIP;
    private int mServerPort;
    private int mProtocol = PROTOCOL_TCP;
    private int mServerType;

    public ServerProfile(String ip, int port, int protocol, int serverType) {
        this.mServerIP = ip;
        this.mServerPort = port;
        this.mProtocol = protocol;
        this.mServerType = serverType;
    }

    public String getServerIP() {
        return mServerIP;
    }

    public void setServerIP(String ip) {
        this.mServerIP = ip;
    }

    public int getServerPort() {
        return mServerPort;
    }

    public void setServerPort(int port) {
        this.mServerPort = port;
    }

    public int getProtocol() {
        return mProtocol;
    }

    public int getServerType() {
        return mServerType;
    }

    public void setServerType(int type) {
        this.mServerType = type;
    }

    @Override
    public String toString() {
        return "ServerProfile[" + mServerIP + ":" + mServerPort + ", protocol=" + mProtocol + ", type=" + mServerType + "]";
    }
}
