/*
 * Measures latency to access servers. It takes the first optimum IP for each operator from config
 * and adds the recently used server for the current network. Then, on a worker thread, it connects
 * to each one over TCP, sends an echo package, and times the connect, the upload and the read of a
 * reply framed with a WNS header. Each outcome goes into a WnsReportTestIpInfo entry, with one of
 * the HSCode values as retCmd. If the recent server is more than 100 ms slower than the fastest
 * successful one, the recent-server record for the network key is rewritten to the fastest server,
 * and a statistic with the per-server report is always collected.
 */
package com.tencent.wns.speedtest;

import com.tencent.base.data.Convert;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.data.protocol.EchoRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedLatencyInfo;
import com.tencent.wns.session.RecentlyServerData;
import com.tencent.wns.session.RecentlyServerDataBase;
import com.tencent.wns.session.ServerProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * IP测速
 */
public class ScoreTest
{
    private static final String TAG = "ScoreTest";
    /**
     * Set by start, then used in each echo request and in the statistic.
     */
    private long mUin = 0;

    /**
     * Connect timeout in ms. Added to the read timeout it gives 50000 ms, the starting minimum in
     * start, so a successful server must cost less than that to be picked.
     */
    long testSpeedConnTime = 30 * 1000;
    long testSpeedReqTimeOut = 20 * 1000;

    /**
     * Upper bound on the packet length declared in the reply header (10 MiB). A larger value ends
     * the test with HSCode_ErrContentLen.
     */
    private long maxPacketSize = 10 * 1024 * 1024;
    /**
     * Bytes read before the body: a 4-byte marker checked by isWNSHead, then the packet length
     * read at offset WNS_HEAD_LENGTH.
     */
    private int HEADER_LENGTH = 8;
    private int WNS_HEAD_LENGTH = 4;
    /**
     * Limits read calls per server. One counter is shared by the header and body loops and checked
     * after each read, so the fifth read call fails and at most four reads are accepted.
     */
    private int SOCKET_REWRITE_TIMES = 3;
    private int SOCKET_RECV_BUFFER = 100 * 1024;
    private int SOCKET_SEND_BUFFER = 100 * 1024;

    /**
     * Written into each entry's retCmd. The result pass in start only counts entries holding
     * HSCode_TCP_SUCC.
     */
    private static final short HSCode_UNKNOWN = 0;
    private static final short HSCode_TCP_SUCC = 1;
    private static final short HSCode_HTTP_SUCC = 2;
    private static final short HSCode_WriteError = -1001;
    private static final short HSCode_ReadError = -1002;
    private static final short HSCode_ConnTimeout = -1003;
    private static final short HSCode_NotHttp = -1004;
    private static final short HSCode_ErrContentLen = -1005;
    private static final short HSCode_HandleStreamErr = -1006;
    private static final short HSCode_UrlError = -1007;

    /**
     * Filled from the recent-server database in start and read later by the worker and by
     * statistic. If no profile is stored, these initial values stay and act as the fallback
     * winner.
     */
    String mRecentlyIP = "";
    short mRencentlyPort = 80;

    /**
     * Picks the key under which the recent server is stored: the APN name on mobile, the BSSID on
     * Wi-Fi, a fixed string on ethernet, and null otherwise. start calls it before the test and
     * again before saving.
     */
    final String getKey()
    {
        String key = null;
        if(NetworkDash.isMobile())
        {
            key = NetworkDash.getApnName();
        }
        else if(NetworkDash.isWifi())
        {
            key = WifiDash.getBSSID();
        }
        else if(NetworkDash.isEthernet())
        {
            key = "ethernet";
        }
        else
        {
            WnsLog.i(TAG, "Network(" + NetworkDash.getType() + ") is unkown,so donot save recently IP");
        }
        // A BSSID of all zeros is handled like having no key, so nothing is loaded or saved for
        // it.
        if ("00:00:00:00:00:00".equals(key))
        {
            key = null;
        }
        return key;
    }

    public void start(long uin)
    {
        mUin = uin;
        // Final so the worker Runnable can capture it. It is filled only on this thread, before
        // the task is scheduled.
        final ArrayList<WnsReportTestIpInfo> list = new ArrayList<WnsReportTestIpInfo>();

        // 根据运营商分类,得到所有运营商下的最优接入点
        List<IpInfo> ipList = ConfigManager.getInstance().getIpInfoManager().getOptimumIPList();
        // One flag per operator index 0 to 3. Operators that come in order 1, 1, 2 yield two
        // entries, and an operator index of 4 or more is skipped.
        boolean[] isAdd = {false, false, false, false};
        for (IpInfo ip : ipList)
        {
            if (!(ip.operator < isAdd.length))
                continue;
            if (isAdd[ip.operator])
                continue;
            isAdd[ip.operator] = true;

            WnsReportTestIpInfo testipInfo = new WnsReportTestIpInfo();
            testipInfo.setRetCmd(HSCode_UNKNOWN);
            // Converted to an int through Convert. testServer turns it back into bytes with
            // intToBytes to build the address.
            testipInfo.setIp(Convert.bytesToInt(Convert.strToIPv4(ip.getIp())));
            testipInfo.setPort((short)ip.getPort());
            // Latencies start at zero, so a step that never ran adds 0 ms to the cost summed
            // later.
            testipInfo.latencyInfo = new WnsSpeedLatencyInfo(0, 0, 0, 0);
            list.add(testipInfo);
        }

        final String key =  getKey();
        // Without a key the worker is never scheduled, and the list built above is dropped
        // untested.
        if(key == null)
        {
            WnsLog.e(TAG, "get RecentlyServerProfile key == null!!!");
        }
        else
        {
            WnsLog.i(TAG, "get RecentlyServerProfile key = " + key);
            RecentlyServerDataBase mRecentlyServerDB = RecentlyServerDataBase.getInstance();
            RecentlyServerData data = mRecentlyServerDB.getData(key);

            ServerProfile profile = null;
            if(data != null)
            {
                profile = data.getRecentlyTcpServerProfile();
            }
            if(profile != null)
            {
                mRecentlyIP = profile.getServerIP();
                int recendyIP = Convert.bytesToInt(Convert.strToIPv4(mRecentlyIP));
                mRencentlyPort = (short)profile.getServerPort();
                // The recent server is added only if its IP is not already listed. The match
                // compares IPs only, not ports.
                boolean isNotExist = true;
                for(Iterator<WnsReportTestIpInfo> iter = list.iterator(); iter.hasNext();)
                {
                    WnsReportTestIpInfo info = iter.next();
                    if((info != null) && (info.ip == recendyIP))
                    {
                        isNotExist = false;
                        break;
                    }
                }
                if(isNotExist)
                {
                    WnsReportTestIpInfo newInfo = new WnsReportTestIpInfo();
                    newInfo.setRetCmd(HSCode_UNKNOWN);
                    newInfo.setIp(recendyIP);
                    newInfo.setPort(mRencentlyPort);
                    newInfo.latencyInfo = new WnsSpeedLatencyInfo(0, 0, 0, 0);
                    list.add(newInfo);
                }
            }

            // start returns at once. The servers are then tested one after another, in list order,
            // on the pool thread.
            WnsThreadPool.getInstance().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    WnsLog.w(TAG, "ScoreTest begin size = " + list.size());
                    for (WnsReportTestIpInfo info : list)
                    {
                        try
                        {
                            // Each server gets a freshly built echo package. The return value is
                            // ignored and the result is read from retCmd; catching here keeps one
                            // failure from stopping the rest.
                            testServer(info, buildEchoPackage());
                        }
                        catch (Exception e)
                        {
                            WnsLog.w(TAG, "speed test fail");
                        }
                    }

                    // The default winner is the recent server, so without a successful cheaper
                    // entry the saved profile keeps the same address.
                    long minCost = testSpeedConnTime + testSpeedReqTimeOut;
                    String minCostIP = mRecentlyIP;
                    short minCostPort = mRencentlyPort;
                    String strReport = "scrore test result : ";
                    int index = 0;
                    long costRecently = 0;
                    for(WnsReportTestIpInfo info : list)
                    {
                        index++;
                        // Cost is connect plus upstream plus downstream in ms. Downstream runs
                        // from the first read to the end of the body, so it includes the wait for
                        // the reply; accepy is not added.
                        long cost = info.getLatencyInfo().getConect()
                                + info.getLatencyInfo().getUpstream()
                                + info.getLatencyInfo().getDownstram();
                        // Every entry, failed ones included, is added to the report string.
                        strReport += ("NO." + index + ": ip = " + Convert.intToIPv4_Reverse(info.ip)
                                + ",port = " + info.port + ",timecost = " + cost + "ms;");

                        // Failed entries appear in the report but never become the minimum or the
                        // recent cost.
                        if(info.getRetCmd() != HSCode_TCP_SUCC)
                            continue;

                        if(cost < minCost)
                        {
                            minCost = cost;
                            minCostIP = Convert.intToIPv4_Reverse(info.ip);
                            minCostPort = info.port;
                        }
                        // Set only when the recent server succeeded. Otherwise costRecently stays
                        // 0.
                        if(mRecentlyIP.equals(Convert.intToIPv4_Reverse(info.ip)))
                            costRecently = cost;
                    }
                    boolean update = false;
                    // Example: recent 350 ms and best 200 ms gives 150, which is over 100, so the
                    // profile is updated. If the recent server failed, 0 minus minCost is negative
                    // and nothing changes.
                    if(costRecently - minCost > 100)
                    {
                        // The key is read again because the network may have changed. A null key
                        // returns before the statistic is sent.
                        String key = getKey();
                        if(key == null)
                        {
                            WnsLog.e(TAG, "save RecentlyServerProfile key == null!!!");
                            return;
                        }
                        WnsLog.i(TAG, "save RecentlyServerProfile key = " + key);
                        RecentlyServerDataBase mRecentlyServerDB = RecentlyServerDataBase.getInstance();
                        RecentlyServerData data = mRecentlyServerDB.getData(key);

                        // Only an existing stored profile is rewritten. Without one, update stays
                        // false and nothing is saved.
                        if(data != null)
                        {
                            ServerProfile profile = data.getRecentlyTcpServerProfile();
                            if(profile != null)
                            {
                                profile.setServerIP(minCostIP);
                                profile.setServerPort(minCostPort);
                                profile.setServerType(8);
                                data.setRecentlyTcpServerProfile(profile);
                                mRecentlyServerDB.setData(key, data);
                                update = true;
                            }
                        }
                    }
                    // Runs whether or not the profile changed, with the full report.
                    statistic(update, strReport);
                    WnsLog.w(TAG, "ScoreTest end and report " + strReport);
                }
            });
        }
    }

    /**
     * 测试一个接入点
     */
    final boolean testServer(WnsReportTestIpInfo info, byte[] echoReq)
    {
        // Returns without touching retCmd, so the entry keeps HSCode_UNKNOWN.
        if (echoReq == null)
            return false;

        Socket socket = null;
        // Records the current stage so handleError can turn a SocketException or IOException into
        // a code for that stage.
        SpeedTest.TestState testState = SpeedTest.TestState.UNKNOW;
        try
        {
            socket = new Socket();
            String ip = Convert.IPv4ToStr(Convert.intToBytes(info.ip));
            WnsLog.i(TAG, "score test IP = " + ip + " port = " + info.port);
            InetSocketAddress socketAddr;
            long startTime = System.currentTimeMillis();
            // An ip of 0 means the entry's domain is resolved by name. Otherwise the dotted form
            // must pass isIpFormat, and a failure returns false with retCmd unchanged.
            if (info.ip != 0)
            {
                if (isIpFormat(ip))
                {
                    socketAddr = new InetSocketAddress(InetAddress.getByAddress(Convert.intToBytes(info.ip)), info.port);
                }
                else
                {
                    return false;
                }
            }
            else
            {
                socketAddr = new InetSocketAddress(InetAddress.getByName(info.domain), info.port);
            }
            testState = SpeedTest.TestState.CONNECT;
            socket.connect(socketAddr, (int) testSpeedConnTime);
            // Timed from before the address was built, so for domain entries it also includes the
            // DNS lookup.
            info.latencyInfo.conect = System.currentTimeMillis() - startTime;

            // A read timeout throws SocketTimeoutException, which is mapped to HSCode_ConnTimeout
            // just like a connect timeout.
            socket.setSoTimeout((int) testSpeedReqTimeOut);

            OutputStream outStream = socket.getOutputStream();
            testState = SpeedTest.TestState.WRITE;

            long writeStamp = System.currentTimeMillis();
            outStream.write(echoReq);
            outStream.flush();
            // Covers only write and flush into the socket, not delivery to the server.
            info.latencyInfo.upstream = System.currentTimeMillis() - writeStamp;

            int cumulativeLen = 0;
            int packageLen = 0;
            int readTimes = 0;
            byte[] packageData = new byte[HEADER_LENGTH];

            InputStream iin = socket.getInputStream();
            long readStamp = System.currentTimeMillis();

            // Reads until 8 header bytes are gathered, asking each call only for the bytes still
            // missing.
            do
            {
                testState = SpeedTest.TestState.READ;
                packageLen = iin.read(packageData, cumulativeLen, HEADER_LENGTH - cumulativeLen);
                // Overwritten after each header read, so it ends as the time to the last header
                // chunk.
                info.latencyInfo.accepy = System.currentTimeMillis() - readStamp;

                if (packageLen < 0 || readTimes > SOCKET_REWRITE_TIMES)
                {
                    WnsLog.e(TAG, "handleRead read package length = " + packageLen);
                    info.setRetCmd(HSCode_ReadError);
                    return false;
                }
                else
                {
                    ++readTimes;
                    cumulativeLen += packageLen;
                }

            } while (cumulativeLen < HEADER_LENGTH);
            // Requires 'W', 'N', 'S' and a zero byte at the start. Anything else counts as a read
            // error.
            if(!isWNSHead(packageData))
            {
                info.setRetCmd(HSCode_ReadError);
                return false;
            }

            int packetSize = Convert.bytesToInt(packageData, WNS_HEAD_LENGTH);

            // The size includes the header. For 1000, buf holds 1000 bytes, the 8 header bytes are
            // copied in, and the loop reads the remaining 992.
            if (packetSize > maxPacketSize)
            {
                info.setRetCmd(HSCode_ErrContentLen);
                return false;
            }
            // 包长含包头，继续在已读的包头之后读取
            byte[] buf = new byte[packetSize];
            System.arraycopy(packageData, 0, buf, 0, cumulativeLen);

            // Continues at offset cumulativeLen and keeps the readTimes counter from the header
            // loop.
            do
            {
                packageLen = iin.read(buf, cumulativeLen, packetSize - cumulativeLen);
                if (packageLen < 0 || readTimes > SOCKET_REWRITE_TIMES)
                {
                    WnsLog.e(TAG, "handleRead read package length = " + packageLen);
                    info.setRetCmd(HSCode_ReadError);
                    return false;
                }
                else
                {
                    ++readTimes;
                    cumulativeLen += packageLen;
                }
            } while (cumulativeLen < packetSize);

            info.latencyInfo.downstram = System.currentTimeMillis() - readStamp;
            // Only this path sets success and reaches the true return below.
            info.setRetCmd(HSCode_TCP_SUCC);
        }
        catch (UnknownHostException e)
        {
            info.setRetCmd(HSCode_UrlError);
            WnsLog.e(
                    TAG,
                    "IP:"
                            + Convert.IPv4ToStr(Convert.intToBytes(info.ip))
                            + " port = " + info.port, e);
            return false;
        }
        catch (SocketTimeoutException e)
        {
            info.setRetCmd(HSCode_ConnTimeout);
            WnsLog.e(
                    TAG,
                    "IP:"
                            + Convert.IPv4ToStr(Convert.intToBytes(info.ip))
                            + " port = " + info.port, e);
            return false;
        }
        catch (SocketException e)
        {
            handleError(info, testState);
            WnsLog.e(
                    TAG,
                    "IP:"
                            + Convert.IPv4ToStr(Convert.intToBytes(info.ip))
                            + " port = " + info.port, e);
            return false;
        }
        catch (IOException e)
        {
            handleError(info, testState);
            WnsLog.e(
                    TAG,
                    "IP:"
                            + Convert.IPv4ToStr(Convert.intToBytes(info.ip))
                            + " port = " + info.port, e);
            return false;
        }
        catch (Exception e)
        {
            info.setRetCmd(HSCode_UNKNOWN);
            WnsLog.e(
                    TAG,
                    "IP:"
                            + Convert.IPv4ToStr(Convert.intToBytes(info.ip))
                            + " port = " + info.port, e);
            return false;
        }
        catch (OutOfMemoryError e)
        {
            info.setRetCmd(HSCode_ReadError);
            WnsLog.e(
                    TAG,
                    "IP:"
                            + Convert.IPv4ToStr(Convert.intToBytes(info.ip))
                            + " port = " + info.port, e);
            return false;
        }
        finally
        {
            // Runs on every path, including the early returns, so each tested server's socket is
            // closed.
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException e)
                {
                    WnsLog.e(TAG, "close socket fail", e);
                }
                socket = null;
            }
        }

        return true;
    }

    /**
     * 构造一个echo包
     *
     * @return echo包的二进制数据
     */
    final byte[] buildEchoPackage()
    {
        // Payload size comes from the IPScoreEchoRequestSize setting, 1000 by default, narrowed to
        // int.
        int echoSize = (int)ConfigManager.getInstance().getSetting().getLong("IPScoreEchoRequestSize",1000);
        EchoRequest echoRequest = new EchoRequest(mUin, echoSize);
        // The returned bytes are what testServer writes. A null result makes testServer return
        // false.
        return echoRequest.executeRequest(0, true);
    }

    public boolean isIpFormat(String strIPAddr)
    {
        String token = "(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
        String regex = token + "\\." + token + "\\." + token + "\\." + token;
        return strIPAddr.matches(regex);
    }

    private boolean isWNSHead(byte[] buf)
    {
        if(buf != null)
        {
            // Decodes with the default charset and upper-cases the text, so a lowercase "wns"
            // prefix also passes. The fourth character must be NUL.
            String head = new String(buf).substring(0, 4).toUpperCase();
            if( buf != null && head.charAt(0) == 'W' && head.charAt(1) == 'N'
                    && head.charAt(2) == 'S' && head.charAt(3) == 0)
            {
                return true;
            }
        }
        return false;
    }

    private void handleError(WnsReportTestIpInfo info,
                             SpeedTest.TestState testState)
    {
        // A failure before connect leaves the state UNKNOW, which maps to HSCode_UNKNOWN.
        switch (testState)
        {
            case CONNECT:
                info.setRetCmd(HSCode_ConnTimeout);
                break;
            case WRITE:
                info.setRetCmd(HSCode_WriteError);
                break;
            case READ:
                info.setRetCmd(HSCode_ReadError);
                break;
            default:
                info.setRetCmd(HSCode_UNKNOWN);
                break;
        }
    }

    final void statistic(boolean update, String strReport)
    {
        // The flag depends only on whether the recent-server profile was rewritten.
        int flag = update ? 571 : 0;

        // Fills a record with the recent server, uin, flag and report under numeric keys, then
        // collects it and calls forceDeliver and flush.
        Statistic sm = AccessCollector.getInstance().create();
        sm.setValue(10, "wns.internal.iptest");
        sm.setValue(15, mRecentlyIP);
        sm.setValue(16, mRencentlyPort);
        sm.setValue(9, mUin);
        sm.setValue(11, flag);
        sm.setValue(17, strReport);
        AccessCollector.getInstance().collect(sm);
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
    }
}
