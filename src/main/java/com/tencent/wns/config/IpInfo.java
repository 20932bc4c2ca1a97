package com.tencent.wns.config;

/**
 * A server address of the configuration, with the operator it serves (0 any, 1 China Mobile,
 * 2 China Unicom, 3 China Telecom).
 */
public class IpInfo {
    public String ip;
    public int port;
    public int operator;

    public IpInfo(String ip, int port, int operator) {
        this.ip = ip;
        this.port = port;
        this.operator = operator;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port + "(" + operator + ")";
    }
}
