/*
 * Probes a set of server endpoints and reports how each one answered, gated so that a new round
 * runs only after a configurable interval. start checks isTimeExpired and asks SessionManager for
 * the endpoint list. test turns each endpoint into a report record and probes them one by one on a
 * pool thread, then passes the records to SessionManager.reportSpeedTest. Each probe sends a fixed
 * ping packet, first over raw TCP, then wrapped in an HTTP POST sent directly, then through a WAP
 * proxy, and records timings, client IP and a result code. updateSpeedTestState stores the outcome
 * that isTimeExpired reads.
 */
package com.tencent.wns.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Settings;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_SERVICE.WnsReportTestIpInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedLatencyInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsSpeedTestIpInfo;
import com.tencent.wns.session.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Normally used through getInstance. Its fields are shared by the caller thread that runs start
 * and test and by the pool thread that runs the probes.
 */
public class SpeedTest {

    String TAG = SpeedTest.class.getName();
    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static SpeedTest sTest = null;
    /**
     * updateSpeedTestState writes this without holding the lock that start uses, so volatile makes
     * that write visible to the next start call.
     */
    private volatile TaskState mState = TaskState.NotDone;

    /**
     * Connect timeout and read timeout in milliseconds. test replaces both with configured values,
     * falling back to these when a setting is zero or negative.
     */
    private long testSpeedConnTime = 30 * 1000;
    private long testSpeedReqTimeOut = 20 * 1000;
    /**
     * Upper bound on the packet length a server may declare in its header. test resets it from
     * config with a 2 MB fallback, so after the first test call the 10 MB start value no longer
     * applies.
     */
    private long maxPacketSize = 10 * 1024 * 1024;

    /**
     * Bytes read before the TCP reply is parsed. The length field at offset 4 and the client IP at
     * offset 18 both end inside these 26 bytes (18 + 4 = 22).
     */
    private int HEADER_LENGTH = 26;
    private int WNS_HEAD_LENGTH = 4;
    private int WNS_HEAD_CLIENT_IP_OFFSET = 18;
    private int SOCKET_REWRITE_TIMES = 3;
    private int SOCKET_RECV_BUFFER = 100 * 1024;
    private int SOCKET_SEND_BUFFER = 100 * 1024;
    /**
     * An HTTP reply is first read for 8 bytes to check for "HTTP", then filled to at least 216
     * bytes, all within one 224-byte buffer.
     */
    private int TCP_PACKAGE_HEADER_LENGTH = 8;
    private int HTTP_PACKAGE_HEADER_LENGTH = 216;

    /**
     * Result codes written into each record's retCmd: positive values name the transport that
     * succeeded, negative ones name the failure.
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
     * ping包
     */
    static byte[] sPingPackage = {119, 110, 115, 0, 0, 0, 0, 32, 2, 0, 0, 0, 1, 0, 0, 1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Last GSM signal strength delivered to the listener in the constructor; it stays 0 until the
     * first callback arrives.
     */
    int currentASU = 0;
    private TelephonyManager mTelephonyMgr = null;
    private PhoneStateListener mPhoneStateListener;

    /**
     * API level compared with SDK_INT to pick how the proxy settings are read.
     */
    private int HONEYCOMB = 11;

    /**
     * SharedPreferences file name and the keys for the last test time and last result.
     */
    String speedTest = "speed_test";
    String speedTestDate = "speed_test_date";
    String speedTestResult = "speed_test_date_result";
    public final String TIME_FORMAT = "yyyy-MM-dd";
    /**
     * Default intervals for isTimeExpired: one day after a success, one hour after a failure.
     */
    private long ONE_DAY = 24 * 60 * 60 * 1000;
    private long ONE_HOUR = 60 * 60 * 1000;

    /**
     * Lifecycle of a test round: start moves it to InProgress or Done, and updateSpeedTestState
     * sets the final value.
     */
    public enum TaskState {
        NotDone,
        InProgress,
        Done,
    }

    /**
     * Stage a probe has reached, so handleError can map an IOException to connect, write or read
     * failure.
     */
    enum TestState {
        CONNECT,
        WRITE,
        READ,
        UNKNOW,
    }

    /**
     * Registers for signal-strength updates so getSignalInfo can report mobile signal, and loads
     * the last test time and result. A missing time reads as 0, so the first isTimeExpired call
     * finds more than a day gone.
     */
    public SpeedTest() {
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            @SuppressLint("NewApi")
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                currentASU = signalStrength.getGsmSignalStrength();
                super.onSignalStrengthsChanged(signalStrength);
            }
        };

        mTelephonyMgr = (TelephonyManager) Global.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyMgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        SharedPreferences settings = Global.getContext().getSharedPreferences(speedTest, 0);
        lastTestTime = settings.getLong(speedTestDate, 0);
        lastTestSucceeded = settings.getBoolean(speedTestResult, true);
    }

    /**
     * Synchronized so only one instance is created, even when called from several threads.
     */
    public static synchronized SpeedTest getInstance() {
        if (sTest == null) {
            sTest = new SpeedTest();
        }

        return sTest;
    }

    /**
     * Calls made while a round is InProgress are only logged. When the interval has passed, the
     * state becomes InProgress before the list request goes out, so a second call cannot start
     * another round.
     */
    public synchronized void start(final long uin, final byte apn) {
        if (mState == TaskState.InProgress) {
            WnsLog.i(TAG, "ip list is testing");
        } else if (isTimeExpired()) {
            mState = TaskState.InProgress;
            SessionManager.Instance().getTestSpeedIpList(uin, apn);
        } else {
            mState = TaskState.Done;
            WnsLog.i(TAG, "ip test no time expired");
        }
    }

    /**
     * Runs on the caller's thread up to the hand-off to the pool. The entries in ips are copied
     * into report records before the list is emptied, so the pool thread never reads it.
     */
    public synchronized void test(final long uin, final byte apn, final ArrayList<WnsSpeedTestIpInfo> ips) {
        Settings settings = ConfigManager.getInstance().getSetting();
        if (settings != null) {
            testSpeedConnTime = settings.getLong("TestSpeedConnTime", 30 * 1000);
            if (testSpeedConnTime <= 0)
                testSpeedConnTime = 30 * 1000;
            testSpeedReqTimeOut = settings.getLong("TestSpeedReqTimeOut", 20 * 1000);
            if (testSpeedReqTimeOut <= 0)
                testSpeedReqTimeOut = 20 * 1000;
            // The config fallback here is 2 MB, not the 10 MB the field starts with.
            maxPacketSize = settings.getLong("MaxPacketSize", 2 * 1024 * 1024);
            if (maxPacketSize <= 0)
                maxPacketSize = 2 * 1024 * 1024;
        }

        // One record per endpoint, set to HSCode_UNKNOWN with zero timings, so an endpoint whose
        // probe throws is still reported with that code.
        final ArrayList<WnsReportTestIpInfo> list = new ArrayList<WnsReportTestIpInfo>();

        // If building a record throws, the loop stops. Records already added are still probed and
        // reported; the rest are dropped.
        try {
            WnsReportTestIpInfo reportInfo = null;
            for (WnsSpeedTestIpInfo ti1 : ips) {
                reportInfo = new WnsReportTestIpInfo();
                reportInfo.setRetCmd(HSCode_UNKNOWN);
                reportInfo.setApn(apn);
                reportInfo.setDomain(ti1.getDomain());
                reportInfo.setIp(ti1.getIp());
                reportInfo.setPort(ti1.getPort());
                reportInfo.setSignal(getSignalInfo());
                reportInfo.latencyInfo = new WnsSpeedLatencyInfo(0, 0, 0, 0);
                list.add(reportInfo);
            }
        } catch (Exception e) {
            WnsLog.e(TAG, "init WnsReportTestIpInfo fail", e);
        }

        // Empties the caller's list; the probes work only on the copied records.
        ips.clear();

        // Probes run one after another on one pool thread. An exception from one endpoint is
        // logged and the loop goes on to the next.
        WnsThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                Log.i(TAG, "speed test begin size = " + list.size());
                for (WnsReportTestIpInfo ipInfo : list) {
                    try {
                        testServer(ipInfo);
                    } catch (Exception e) {
                        WnsLog.d(TAG, "speed test fail");
                    }
                }

                Log.i(TAG, "speed test end and report speed test result ");
                // Called once all endpoints are done; the list is cleared only after this call
                // returns.
                SessionManager.Instance().reportSpeedTest(uin, list);
                list.clear();
            }
        });
    }

    /**
     * Fallback chain: TCP first; if that fails, direct HTTP; if that fails too, HTTP through the
     * proxy. getProxyInfo returns null off WAP networks, so the third attempt is then another
     * direct one. retCmd ends with the code from the last attempt made.
     */
    final void testServer(WnsReportTestIpInfo testIp) {
        if (testIp != null) {
            if (!testServerForTcp(testIp, buildPingPackage())) {
                if (!testServerForHttp(testIp, buildPingPackage(), null)) {
                    testServerForHttp(testIp, buildPingPackage(), getProxyInfo());
                }
            }
        }
    }

    /**
     * Returns true only when a full packet with a WNS header was read back. Each failure path sets
     * a specific retCmd, and the finally block always closes the socket.
     */
    @SuppressWarnings("static-access")
    private boolean testServerForTcp(WnsReportTestIpInfo testIp, byte[] pingPackage) {
        if (pingPackage == null) {
            return false;
        }

        TestState state = TestState.UNKNOW;
        Socket socket = new Socket();
        String strIp = "";
        try {
            // The endpoint's int IP becomes dotted text. A nonzero IP must pass isIpFormat; zero
            // means the domain is resolved instead.
            strIp = Convert.IPv4ToStr(Convert.intToBytes(testIp.ip));
            WnsLog.i(this.TAG, "speed test IP = " + strIp + " Domain = " + testIp.domain + " port = " + testIp.port);
            long connBegin = System.currentTimeMillis();
            SocketAddress remote = null;
            if (testIp.ip != 0) {
                if (!isIpFormat(strIp)) {
                    return false;
                }
                remote = new InetSocketAddress(
                        InetAddress.getByAddress(Convert.intToBytes(testIp.ip)), testIp.port);
            } else {
                remote = new InetSocketAddress(InetAddress.getByName(testIp.domain), testIp.port);
            }
            // The state is set before each blocking call, so the catch blocks below know which
            // stage the exception came from.
            state = state.CONNECT;
            // The casts to int are needed because the Socket API takes int milliseconds; conect
            // then holds the time spent resolving and connecting.
            socket.connect(remote, (int) testSpeedConnTime);
            testIp.latencyInfo.conect = System.currentTimeMillis() - connBegin;
            socket.setSoTimeout((int) testSpeedReqTimeOut);

            OutputStream os = socket.getOutputStream();
            state = state.WRITE;
            long writeBegin = System.currentTimeMillis();
            os.write(pingPackage);
            os.flush();
            testIp.latencyInfo.upstream = System.currentTimeMillis() - writeBegin;
            byte[] HeadData = new byte[HEADER_LENGTH];
            int recvLen = 0;

            InputStream in = socket.getInputStream();
            int readTimes = 0;
            long readBegin = System.currentTimeMillis();
            // Reads until the 26-byte header is complete. readTimes is checked before it is
            // incremented and is shared with the body loop below, so the header and body together
            // get at most four read calls; a fifth call fails with ReadError. accepy ends up as
            // the time until the last header read.
            do {
                state = state.READ;
                int readLen = 0;
                readLen = in.read(HeadData, recvLen, HeadData.length - recvLen);
                testIp.latencyInfo.accepy = System.currentTimeMillis() - readBegin;
                if (readLen < 0 || readTimes > SOCKET_REWRITE_TIMES) {
                    WnsLog.e(TAG, "handleRead read package length = " + readLen);
                    testIp.setRetCmd(HSCode_ReadError);
                    return false;
                }
                ++readTimes;
                recvLen += readLen;
            } while (recvLen < HEADER_LENGTH);

            // An HTTP reply on the raw socket, or any header not starting with "WNS\0", counts as
            // a read error.
            if (isHttpHead(HeadData)) {
                testIp.setRetCmd(HSCode_ReadError);
                return false;
            } else if (!isWNSHead(HeadData)) {
                testIp.setRetCmd(HSCode_ReadError);
                return false;
            }

            // The int at offset 4 is the length of the whole packet, header included: the 26
            // header bytes are copied into a buffer of that size and the rest is read after them.
            // A declared length below 26 or a negative one throws in the copy or the allocation
            // and ends in the generic catch as HSCode_UNKNOWN.
            int wnsHeadLen = Convert.bytesToInt(HeadData, WNS_HEAD_LENGTH);
            if (wnsHeadLen > maxPacketSize) {
                testIp.setRetCmd(HSCode_ErrContentLen);
                return false;
            }
            testIp.clientip = Convert.bytesToInt(HeadData, WNS_HEAD_CLIENT_IP_OFFSET);

            byte[] recvData = new byte[wnsHeadLen];
            System.arraycopy(HeadData, 0, recvData, 0, recvLen);
            do {
                int readLen = 0;
                readLen = in.read(recvData, recvLen, recvData.length - recvLen);
                if (readLen < 0 || readTimes > SOCKET_REWRITE_TIMES) {
                    WnsLog.e(TAG, "handleRead read package length = " + readLen);
                    testIp.setRetCmd(HSCode_ReadError);
                    return false;
                }
                ++readTimes;
                recvLen += readLen;
            } while (recvLen < recvData.length);
            // downstram is measured from the first header read, so it covers both header and body.
            testIp.latencyInfo.downstram = System.currentTimeMillis() - readBegin;
            testIp.setRetCmd(HSCode_TCP_SUCC);
        } catch (UnknownHostException e) {
            testIp.setRetCmd(HSCode_UrlError);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (SocketTimeoutException e) {
            testIp.setRetCmd(HSCode_ConnTimeout);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (SocketException e) {
            handleError(testIp, state);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (java.io.IOException e) {
            handleError(testIp, state);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (Exception e) {
            testIp.setRetCmd(HSCode_UNKNOWN);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (OutOfMemoryError e) {
            testIp.setRetCmd(HSCode_ReadError);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    WnsLog.e(this.TAG, "close socket fail", e);
                }
            }
        }

        return true;
    }

    /**
     * Maps the stage that was active when an IOException came up to a code; an error on connect is
     * reported as a timeout.
     */
    private void handleError(WnsReportTestIpInfo testIp, TestState state) {
        switch (state) {
            case CONNECT:
                testIp.setRetCmd(HSCode_ConnTimeout);
                break;
            case WRITE:
                testIp.setRetCmd(HSCode_WriteError);
                break;
            case READ:
                testIp.setRetCmd(HSCode_ReadError);
                break;
            default:
                testIp.setRetCmd(HSCode_UNKNOWN);
                break;
        }
    }

    /**
     * Returns true only when handleRead accepts the reply. Otherwise it returns false with retCmd
     * set either by handleRead or by a catch block.
     */
    private boolean testServerForHttp(WnsReportTestIpInfo testIp, byte[] pingPackage, ProxyInfo proxyInfo) {
        TestState state = TestState.UNKNOW;
        Socket socket = new Socket();
        try {
            long connBegin = System.currentTimeMillis();
            String ip = null;
            // With a proxy, the target's IP is still resolved to text for the x-online-host
            // header, but the socket connects to the proxy host and port.
            if (proxyInfo != null) {
                WnsLog.i(TAG, "SendData open socket(HTTP) : mProxyIP = " + proxyInfo.mIP
                        + " Domain = " + testIp.domain
                        + " mProxyPort =" + proxyInfo.mPort);
                if (testIp.ip != 0) {
                    ip = InetAddress.getByAddress(Convert.intToBytes(testIp.ip)).getHostAddress();
                } else {
                    ip = InetAddress.getByName(testIp.domain).getHostAddress();
                }
                state = state.CONNECT;
                SocketAddress remote = new InetSocketAddress(
                        InetAddress.getByName(proxyInfo.mIP), proxyInfo.mPort);
                socket.connect(remote, (int) testSpeedConnTime);
            } else {
                // Direct path: the same IP check as the TCP probe, then a connection to the target
                // itself.
                String strIp = Convert.IPv4ToStr(Convert.intToBytes(testIp.ip));
                WnsLog.i(TAG, "SendData open socket(HTTP) : mServerIP = " + strIp + " Domain = " + testIp.domain + " mServerPort =" + testIp.port);

                InetAddress address = null;
                if (testIp.ip != 0) {
                    if (!isIpFormat(strIp)) {
                        return false;
                    }
                    address = InetAddress.getByAddress(Convert.intToBytes(testIp.ip));
                    ip = address.getHostAddress();
                } else {
                    address = InetAddress.getByName(testIp.domain);
                    ip = address.getHostAddress();
                }
                state = state.CONNECT;
                socket.connect(new InetSocketAddress(address, testIp.port), (int) testSpeedConnTime);
            }
            testIp.latencyInfo.conect = System.currentTimeMillis() - connBegin;
            socket.setSoTimeout((int) testSpeedReqTimeOut);
            // Send and receive buffers of 100 KB are set once the connection is made, before any
            // data moves.
            socket.setSendBufferSize(SOCKET_SEND_BUFFER);
            socket.setReceiveBufferSize(SOCKET_RECV_BUFFER);
            OutputStream os = socket.getOutputStream();
            InputStream in = socket.getInputStream();

            // Timing starts after the request is built, so upstream covers only the write and
            // flush.
            byte[] data = httpPack(pingPackage, ip, testIp.port, proxyInfo).array();
            long writeBegin = System.currentTimeMillis();
            state = state.WRITE;
            os.write(data, 0, data.length);
            os.flush();
            testIp.latencyInfo.upstream = System.currentTimeMillis() - writeBegin;
            state = state.READ;
            if (handleRead(in, testIp) > 0) {
                WnsLog.i(TAG, "SendData close socket (HTTP)");
                testIp.setRetCmd(HSCode_HTTP_SUCC);
                return true;
            }
        } catch (UnknownHostException e) {
            testIp.setRetCmd(HSCode_UrlError);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (SocketTimeoutException e) {
            testIp.setRetCmd(HSCode_ConnTimeout);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (SocketException e) {
            handleError(testIp, state);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (java.io.IOException e) {
            handleError(testIp, state);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (Exception e) {
            testIp.setRetCmd(HSCode_UNKNOWN);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } catch (OutOfMemoryError e) {
            testIp.setRetCmd(HSCode_ReadError);
            WnsLog.e(this.TAG, "IP:" + Convert.IPv4ToStr(Convert.intToBytes(testIp.ip)) + " port = " + testIp.port, e);
            return false;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    WnsLog.e(this.TAG, "close socket fail", e);
                }
            }
        }

        // Reached when handleRead returned 0; its retCmd stays as handleRead set it.
        return false;
    }

    /**
     * Returns the shared static array itself, not a copy, so every probe sends the same bytes, and
     * writing into the result would change later probes.
     */
    private byte[] buildPingPackage() {
        return sPingPackage;

    }

    /**
     * Decodes the bytes with the platform charset and checks for "HTTP" at the start, ignoring
     * case. The callers pass 8 or 26 bytes, enough for the four-character substring.
     */
    boolean isHttpHead(byte[] recvData) {
        if (recvData == null) {
            return false;
        }

        String result = new String(recvData);
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        String head = result.substring(0, 4).toUpperCase();
        if (head.charAt(0) == 'H' && head.charAt(1) == 'T' && head.charAt(2) == 'T' && head.charAt(3) == 'P') {
            return true;
        }

        return false;
    }

    /**
     * Before API 11 the proxy comes from android.net.Proxy; later it comes from the http.proxyHost
     * system property, which may be null.
     */
    public String getProxyIp() {

        if (android.os.Build.VERSION.SDK_INT < HONEYCOMB) {
            return Proxy.getDefaultHost();

        } else {
            String host;
            host = System.getProperty("http.proxyHost");

            return host;
        }
    }

    /***
     * Web代理端口
     */
    public int getProxyPort() {
        // Stays -1 when the http.proxyPort property is missing or not a number, since parseInt
        // throws NumberFormatException on both and the catch keeps the default.
        int port = -1;

        if (android.os.Build.VERSION.SDK_INT < HONEYCOMB) {

            port = Proxy.getDefaultPort();
        } else {
            try {
                port = Integer.parseInt(System.getProperty("http.proxyPort"));
            } catch (NumberFormatException e) {

                e.printStackTrace();
            }
        }

        return port;
    }

    /**
     * A proxy is used only on WAP networks; everywhere else the result is null and the HTTP probes
     * connect directly.
     */
    private ProxyInfo getProxyInfo() {
        ProxyInfo proxyInfo = null;

        if (NetworkDash.isWap()) {
            proxyInfo = new ProxyInfo(this.getProxyIp(), this.getProxyPort());
        }

        return proxyInfo;
    }

    /**
     * Builds a minimal HTTP/1.1 POST whose body is the ping packet.
     */
    private ByteBuffer httpPack(byte[] body, String strServerName, int serverPort, ProxyInfo proxyInfo) {
        WnsLog.d(TAG, "httpPack address = " + strServerName);
        StringBuilder sb = new StringBuilder();

        // When proxied, Host carries the proxy address and x-online-host carries target:port;
        // otherwise Host carries the target's IP text.
        sb.append("POST /upload HTTP/1.1\r\nUser-Agent: Mozilla/4.0\r\nConnection:keep-alive\r\nHost:");
        if (proxyInfo != null) {
            sb.append(proxyInfo.mIP);
            sb.append("\r\nx-online-host:");
            sb.append(strServerName);
            sb.append(":");
            sb.append(serverPort);
        } else {
            sb.append(strServerName);
        }

        // Content-Length is the body's byte count, so a 32-byte body gives "Content-Length:32".
        sb.append("\r\nContent-Length:").append(body.length).append("\r\n\r\n");
        byte[] header = sb.toString().getBytes();
        // The buffer is sized exactly to header plus body, so array() returns just the request.
        // flip is called through Buffer so the call links against Buffer.flip, which exists on
        // every runtime, not the ByteBuffer override added in Java 9.
        ByteBuffer bb = ByteBuffer.allocate(header.length + body.length);
        bb.put(header);
        bb.put(body);
        ((Buffer) bb).flip();

        return bb;
    }

    /**
     * Returns the number of bytes read (above 0) when the reply is HTTP and its WNS length matches
     * Content-Length. Otherwise it returns 0 with retCmd set. A malformed Content-Length value
     * throws past this method into the generic catch of testServerForHttp.
     */
    private int handleRead(InputStream read, WnsReportTestIpInfo testIp) throws IOException {
        byte[] HeadData = new byte[HTTP_PACKAGE_HEADER_LENGTH + TCP_PACKAGE_HEADER_LENGTH];
        int recvLen = 0;
        int readLen = 0;
        long readBegin = System.currentTimeMillis();
        do {
            // Reads only up to 8 bytes first, so the "HTTP" check comes before any more bytes are
            // taken from the stream.
            readLen = read.read(HeadData, recvLen, TCP_PACKAGE_HEADER_LENGTH - recvLen);
            recvLen += readLen;
            testIp.latencyInfo.accepy = System.currentTimeMillis() - readBegin;
            if (readLen < 0) {
                WnsLog.w(TAG, "handleRead read package length = " + readLen);
                testIp.setRetCmd(HSCode_ReadError);
                return 0;
            }
        } while (recvLen < TCP_PACKAGE_HEADER_LENGTH);

        // The second loop fills toward the 224-byte end of the buffer and stops once at least 216
        // bytes are in.
        if (isHttpHead(HeadData)) {
            do {
                readLen = read.read(HeadData, recvLen, HeadData.length - recvLen);
                recvLen += readLen;
                if (readLen < 0) {
                    WnsLog.w(TAG, "handleRead read package length = " + readLen);
                    testIp.setRetCmd(HSCode_ReadError);
                    return 0;
                }
            } while (recvLen < HTTP_PACKAGE_HEADER_LENGTH);
        } else {
            WnsLog.w(TAG, "no http header");
            testIp.setRetCmd(HSCode_NotHttp);
            return 0;
        }

        // The tag is searched without regard to letter case by findFormByte, so "content-length:"
        // also matches.
        byte[] headOf = new byte["Content-Length:".length()];
        copy(headOf, 0, "Content-Length:".getBytes(), 0, "Content-Length:".length());

        // nPos is the index just past the colon, where the value starts.
        int nPos = findFormByte(HeadData, headOf);
        if (nPos < 0) {
            testIp.setRetCmd(HSCode_ErrContentLen);
            WnsLog.i(TAG, "HTTP CONTENT : " + Convert.bytesToASCIIString(HeadData, (HeadData.length > 512) ? 512 : HeadData.length));
            return 0;
        }

        int httpReadLen = 0;

        httpReadLen = readContentLength(HeadData, nPos);

        // findFormByte returns the index after "wns\0", and subtracting 4 gives the index where
        // the tag starts. When the tag is missing, -1 - 4 = -5 fails the check below.
        int start = findFormByte(HeadData, new byte[]{'w', 'n', 's', '\0'}) - WNS_HEAD_LENGTH;

        // Requires start + 8 <= 224, so the 4-byte length at start + 4 lies inside the buffer. For
        // example, start = 216 passes and reads bytes 220 to 223.
        if (start > -1 && HTTP_PACKAGE_HEADER_LENGTH + TCP_PACKAGE_HEADER_LENGTH >= start + WNS_HEAD_LENGTH + 4) {
            // The length in the WNS header must equal the HTTP Content-Length. A zero or oversized
            // header length comes back as 0 and fails this check unless Content-Length is also 0.
            nPos = readHead(HeadData, start);
            if (httpReadLen != nPos) {
                testIp.setRetCmd(HSCode_ErrContentLen);
                return 0;
            }

            // The client IP is read only when its four bytes at start + 18 fit in the buffer.
            if (HeadData.length >= WNS_HEAD_CLIENT_IP_OFFSET + start + 4) {
                testIp.clientip = Convert.bytesToInt(HeadData, WNS_HEAD_CLIENT_IP_OFFSET + start);
            }
        } else {
            testIp.setRetCmd(HSCode_ErrContentLen);
            return 0;
        }

        testIp.latencyInfo.downstram = System.currentTimeMillis() - readBegin;
        return recvLen;
    }

    /**
     * Slides a window the size of the tag across the data, comparing without regard to ASCII case.
     * It returns the index just past the first match, or -1. Example: a 4-byte tag at indexes 10
     * to 13 returns 14.
     */
    private int findFormByte(byte[] recvData, byte[] tagData) {
        WnsLog.d(TAG, "findFormByte recvData");

        int length = tagData.length;
        int start = length - 1;
        int end = recvData.length;
        boolean isFind = false;

        // start is the index of the window's last byte, so the window runs from start - length + 1
        // to start.
        while (start < end) {
            isFind = true;
            for (int index = 0; index < length; index++) {
                if (!isEqualByte(recvData[start - length + index + 1], tagData[index])) {
                    isFind = false;
                }
            }

            if (isFind) {
                return start + 1;
            }

            ++start;
        }

        return -1;
    }

    /**
     * True on an exact match, or when srcByte is a letter and the two bytes differ by 32, which is
     * the gap between ASCII upper and lower case ('A' is 65, 'a' is 97).
     */
    boolean isEqualByte(byte srcByte, byte tagByte) {
        if (srcByte == tagByte) {
            return true;
        }

        if (Character.isLetter((char) srcByte)) {
            if (Character.isLetter((char) srcByte)) {
                if (Math.abs(srcByte - tagByte) == 32) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parses digits from hasReadLen up to the first carriage return (13) and skips spaces (32).
     * Example: ": 32\r" read from just after the colon gives "32", so 32. Any other character
     * makes Integer.valueOf throw NumberFormatException, and a missing carriage return ends in an
     * index exception.
     */
    public int readContentLength(byte[] recvData, int hasReadLen) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (13 != recvData[hasReadLen + index]) {
            if (32 != recvData[hasReadLen + index]) {
                sb.append((char) recvData[hasReadLen + index]);
            }
            ++index;
        }

        return Integer.valueOf(sb.toString());
    }

    /**
     * Copies length bytes one by one from src at nSrcoff to Dst at nDstoff.
     */
    private void copy(byte[] Dst, int nDstoff, byte[] src, int nSrcoff, int length) {
        for (int i = 0; i < length; i++) {
            Dst[nDstoff++] = src[nSrcoff + i];
        }
    }

    /**
     * Reads the WNS length field, 4 bytes after hasReadLen. It returns 0 for a buffer under 224
     * bytes, a zero length, or a length above maxPacketSize.
     */
    public int readHead(byte[] recvData, int hasReadLen) {
        WnsLog.d(TAG, "readHead recvData");
        int headLen = 0;

        if (recvData.length >= TCP_PACKAGE_HEADER_LENGTH + HTTP_PACKAGE_HEADER_LENGTH) {
            headLen = Convert.bytesToInt(recvData, hasReadLen + WNS_HEAD_LENGTH);
        } else {
            return 0;
        }

        if (headLen == 0 || headLen > maxPacketSize) {
            return 0;
        }

        return headLen;
    }

    /**
     * Loaded from SharedPreferences in the constructor and updated by updateSpeedTestState;
     * isTimeExpired reads them.
     */
    private long lastTestTime = 0;
    private boolean lastTestSucceeded = true;

    /**
     * True once the success interval has passed, or once the shorter failure interval has passed
     * after a failed run. Non-positive settings fall back to a day and an hour. Example with
     * defaults: a failure 90 minutes ago is under a day but over an hour, so it returns true.
     * Math.abs makes a clock set back count like one set forward.
     */
    boolean isTimeExpired() {
        long TraceSucReportInterval = ONE_DAY;
        long TraceFailReportInterval = ONE_HOUR;

        Settings settings = ConfigManager.getInstance().getSetting();
        if (settings != null) {
            TraceSucReportInterval = settings.getLong("TraceSucReportInterval");
            if (TraceSucReportInterval <= 0) {
                TraceSucReportInterval = ONE_DAY;
            }

            TraceFailReportInterval = settings.getLong("TraceFailReportInterval");
            if (TraceFailReportInterval <= 0) {
                TraceFailReportInterval = ONE_HOUR;
            }
        }

        if (Math.abs(System.currentTimeMillis() - lastTestTime) > TraceSucReportInterval) {
            WnsLog.i(TAG, "IP test [time expired]");
            return true;
        } else {
            WnsLog.i(TAG, "IP test [NO expired]");
            if (!lastTestSucceeded) {
                if (Math.abs(System.currentTimeMillis() - lastTestTime) > TraceFailReportInterval) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;

            }
        }
    }

    /**
     * Only a Done result is written to SharedPreferences. A failure updates the fields in memory
     * only, so after a restart the last stored success time and result apply again.
     */
    public void updateSpeedTestState(TaskState status) {
        if (status == TaskState.Done) {
            SharedPreferences.Editor edit = Global.getContext().getSharedPreferences(speedTest, 0).edit();
            lastTestSucceeded = true;
            lastTestTime = System.currentTimeMillis();
            edit.putLong(speedTestDate, lastTestTime);
            edit.putBoolean(speedTestResult, lastTestSucceeded);
            edit.commit();
            mState = TaskState.Done;
            WnsLog.i(TAG, "IP test success");
        } else {
            mState = status;
            lastTestSucceeded = false;
            lastTestTime = System.currentTimeMillis();
            WnsLog.i(TAG, "IP test fail");
        }
    }

    /**
     * On Wi-Fi it reports the Wi-Fi details; on other networks it reports the last signal strength
     * from the listener.
     */
    String getSignalInfo() {
        String info = "";

        if (NetworkDash.isWifi()) {
            info = getWifiInfo();
        } else {
            info = "[ MOBILE SIGNAL = " + currentASU + "]";
        }

        return info;
    }

    /**
     * Returns "[-]" when the Wi-Fi service or connection info is missing. Otherwise it gives
     * "[level, SSID, speed Mbps]", where level is the RSSI bucketed into 5 steps, 0 to 4.
     */
    public String getWifiInfo() {
        WifiManager wifiManager = (WifiManager) Global.getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "[-]";
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "[-]";
        }

        String ssid = wifiInfo.getSSID();
        String signalLevel = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));
        String linkSpeed = String.valueOf(wifiInfo.getLinkSpeed()) + " Mbps";

        StringBuffer sb = new StringBuffer();
        sb.append('[').append(signalLevel).append(", ").append(ssid).append(", ").append(linkSpeed).append(']');
        return sb.toString();
    }

    /**
     * 验证是否为符合要求的Ip格式
     */
    public boolean isIpFormat(String strIp) {
        String re = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
        return strIp.matches(re);
    }

    /**
     * True when the first four bytes are "WNS\0", ignoring letter case. The caller passes the
     * 26-byte header, so the substring has enough characters.
     */
    boolean isWNSHead(byte[] recvData) {
        boolean isRet = false;
        if (recvData == null) {
            return isRet;
        }

        String result = new String(recvData);
        String head = result.substring(0, 4).toUpperCase();
        if (recvData != null) {
            if (head.charAt(0) == 'W' && head.charAt(1) == 'N' && head.charAt(2) == 'S' && head.charAt(3) == '\0') {
                isRet = true;
            }
        }
        return isRet;
    }

    /**
     * Proxy host and port for testServerForHttp and httpPack. The port is -1 when it could not be
     * read.
     */
    public class ProxyInfo {
        public String mIP;
        public int mPort;

        public ProxyInfo(String strIP, int nPort) {
            mIP = strIP;
            mPort = nPort;
        }
    }
}
