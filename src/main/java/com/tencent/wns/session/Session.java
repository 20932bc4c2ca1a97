package com.tencent.wns.session;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.protocol.HandshakeRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.util.WupTool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One connection to a WNS server: a plain TCP socket to the address of a ServerProfile (the
 * app's WNS setting "wns.debug.ip", "host:port").
 *
 * Framing, both ways: each packet is a 4-byte big-endian length N followed by N bytes; the N
 * bytes are the JCE encoding (UTF-8 strings) of a QmfUpstream (client to server) or of a
 * QmfDownstream (server to client). No other bytes travel. N is at most 16 MB.
 *
 * Upstream: Seq (never 0), Appid, Uin (the account, 0 before sign-in), ServiceCmd (the command),
 * BusiBuff (the body), sessionID, busiControl (compFlag 1: BusiBuff is zlib-deflated, lenBeforeComp
 * its size before). The first request of each account on a connection also carries Qua,
 * DeviceInfo and Token.Key (the account's B2 ticket); later ones leave them empty.
 *
 * Downstream: Seq of the request it answers, Uin, ServiceCmd, WnsCode (0, or a WNS error code:
 * the request then fails with it), WnsErrorMsg, BizCode (the business result), BusiBuff (the
 * answer body, never compressed). A QmfDownstream whose Seq is 0, or matches no open request, is
 * a push: ServiceCmd "wns.push" with BusiBuff a JCE PUSHAPI.Push, or "wns.logupload".
 *
 * Commands (bodies marked "attribute" are WUP UniAttribute maps, UTF-8; every one is answered):
 * - wns.handshake: first request of a connection; the session counts as open when answered
 *   WnsCode 0.
 * - wns.getuid (sign-in of WeChat / QQ): see GetUidByBusiIdRequest; uid is the decimal text of
 *   abs(openid.hashCode()) (plus 20000 when below 20000), the same number as uin.
 * - wns.getuidanony, wns.nouin, wns.getb2: see their requests (answers carry b2 and b2gt).
 * - wns.login: the account's B2 sign-in; WnsCode 0 (optionally a new b2/b2gt), or 1903/1906/1910
 *   for a ticket to renew.
 * - wns.gettoken: answer BusiBuff is a JCE WnsCmdGetTokenRsp (token type 0xC1, expire_in in s).
 * - wns.heartbeat, wns.pushregister, wns.logoff, wns.pushrsp, wns.logctrlrsp: WnsCode 0.
 * - wns.getconfig: attribute of configuration groups (each an encoded attribute), may be empty.
 * - wns.speedtest.getip / wns.speedtest.report: attribute "ips" (may be empty) / WnsCode 0.
 * - wns.getconfig answers may also hold "cookies" (text).
 * - any other command is a business request passed through (the app sends "oscar." + its
 *   command): BusiBuff is the app's UniPacket, the answer's BusiBuff the response UniPacket and
 *   BizCode its result.
 *
 * Opening: after connecting, the session sends wns.handshake; the session counts as open once
 * the server answers it with WnsCode 0.
 */
public class Session {
    private static final String TAG = "Session";
    private static final int MAX_PACKET = 16 * 1024 * 1024;
    private static final AtomicInteger SESSION_NO = new AtomicInteger(0);

    /**
     * Local codes a request or an open fails with.
     */
    public static final int ERR_TIMEOUT = 514;
    public static final int ERR_SEND_FAILED = 515;
    public static final int ERR_CONNECT_FAILED = 516;
    public static final int ERR_CONNECTION_LOST = 532;

    private final SessionManager manager;
    private final int sessionNo = SESSION_NO.incrementAndGet();
    private final long sessionId = new Random().nextLong() & 0x7FFFFFFFFFFFFFFFL;
    private final Map<Integer, Request> pending = new ConcurrentHashMap<Integer, Request>();
    private final Object writeLock = new Object();
    private final Set<Long> announcedUins = Collections.synchronizedSet(new HashSet<Long>());

    private volatile ServerProfile serverProfile;
    private volatile Socket socket;
    private volatile DataOutputStream out;
    private volatile boolean opened = false;
    private volatile boolean closed = false;
    private volatile long lastReqTime = 0;
    private volatile boolean firstHBBack = false;
    private volatile int generation = 0;

    public Session(SessionManager manager) {
        this.manager = manager;
    }

    /**
     * Connects on a thread of its own and sends the handshake; the manager hears the result as
     * an open success or failure message. A session that was open is reopened the same way.
     */
    public void openSession(final long uin, final ServerProfile profile, boolean reopen) {
        closeSocket();
        this.serverProfile = profile;
        this.opened = false;
        this.announcedUins.clear();
        this.closed = false;
        final int gen = ++generation;
        Thread t = new Thread("Wns.Session." + sessionNo) {
            @Override
            public void run() {
                connect(uin, profile, gen);
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private void connect(long uin, ServerProfile profile, final int gen) {
        if (profile == null) {
            manager.onOpenSessionResult(this, false, ERR_CONNECT_FAILED);
            return;
        }
        int connectTimeout = (int) ConfigManager.getInstance().getSetting().getLong("ConnectTimeout", 20 * 1000L);
        Socket s = new Socket();
        try {
            WnsLog.i(TAG, "session " + sessionNo + " connecting " + profile);
            s.setTcpNoDelay(true);
            s.setKeepAlive(true);
            s.connect(new InetSocketAddress(profile.getServerIP(), profile.getServerPort()), connectTimeout);
            synchronized (writeLock) {
                if (closed || gen != generation) {
                    s.close();
                    return;
                }
                socket = s;
                out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            }
        } catch (IOException e) {
            WnsLog.w(TAG, "session " + sessionNo + " connect " + profile + " failed: " + e);
            try {
                s.close();
            } catch (IOException ignore) {
            }
            if (gen == generation) {
                manager.onOpenSessionResult(this, false, ERR_CONNECT_FAILED);
            }
            return;
        }
        final Socket connected = s;
        Thread reader = new Thread("Wns.Session." + sessionNo + ".Reader") {
            @Override
            public void run() {
                readLoop(connected, gen);
            }
        };
        reader.setDaemon(true);
        reader.start();

        HandshakeRequest handshake = new HandshakeRequest(uin);
        handshake.setCallback(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long uin, int bizCode, Object data, boolean tlv) {
                if (gen == generation) {
                    opened = true;
                    WnsLog.i(TAG, "session " + sessionNo + " open on " + serverProfile);
                    manager.onOpenSessionResult(Session.this, true, 0);
                }
            }

            @Override
            public void onDataSendProgress(long uin, boolean tlv, byte[] data) {
            }

            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                if (gen == generation) {
                    WnsLog.w(TAG, "session " + sessionNo + " handshake failed: " + errCode + " " + errMsg);
                    closeSocket();
                    manager.onOpenSessionResult(Session.this, false, errCode);
                }
            }
        });
        if (!write(handshake)) {
            pending.remove(handshake.getSeqNo());
            closeSocket();
            manager.onOpenSessionResult(this, false, ERR_SEND_FAILED);
        }
    }

    private void readLoop(Socket s, int gen) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (!closed && gen == generation) {
                int len = in.readInt();
                if (len < 0 || len > MAX_PACKET) {
                    throw new IOException("bad packet length " + len);
                }
                byte[] body = new byte[len];
                in.readFully(body);
                QmfDownstream down = WupTool.decodeWup(QmfDownstream.class, body);
                if (down == null) {
                    WnsLog.e(TAG, "session " + sessionNo + " got an undecodable packet of " + len + " bytes");
                    continue;
                }
                Request request = down.Seq == 0 ? null : pending.remove(down.Seq);
                if (request == null) {
                    manager.onPush(this, down);
                } else {
                    request.setResponse(down);
                    manager.onResponse(this, request);
                }
            }
        } catch (EOFException e) {
            onConnectionLost(gen, "closed by server");
        } catch (IOException e) {
            onConnectionLost(gen, String.valueOf(e));
        }
    }

    private void onConnectionLost(int gen, String why) {
        if (closed || gen != generation) {
            return;
        }
        WnsLog.w(TAG, "session " + sessionNo + " lost: " + why);
        boolean wasOpen = opened;
        opened = false;
        closeSocket();
        // A session still opening hears of it through its failing handshake.
        failAll(ERR_CONNECTION_LOST, "connection lost");
        if (wasOpen) {
            manager.onSessionError(this, ERR_CONNECTION_LOST);
        }
    }

    /**
     * Sends a request on this session; false when the session is not connected or the write
     * failed (the request is then not waiting here).
     */
    public boolean sendRequest(Request request) {
        if (!opened) {
            return false;
        }
        if (!write(request)) {
            pending.remove(request.getSeqNo());
            return false;
        }
        return true;
    }

    private boolean write(Request request) {
        byte[] body;
        synchronized (writeLock) {
            boolean first;
            try {
                // The first request of each account on this session carries its token, QUA and
                // device info; later ones leave them out.
                first = !announcedUins.contains(request.getUIN());
                body = request.encode(sessionId, first, manager.getDeviceInfo());
            } catch (Exception e) {
                WnsLog.e(TAG, "encode " + request + " failed", e);
                return false;
            }
            if (body == null) {
                WnsLog.e(TAG, "encode " + request + " gave nothing");
                return false;
            }
            DataOutputStream o = out;
            if (o == null || closed) {
                return false;
            }
            request.setSendTime(System.currentTimeMillis());
            request.setSessionNo(sessionNo);
            pending.put(request.getSeqNo(), request);
            try {
                o.writeInt(body.length);
                o.write(body);
                o.flush();
            } catch (IOException e) {
                WnsLog.w(TAG, "session " + sessionNo + " write failed: " + e);
                return false;
            }
            if (first) {
                announcedUins.add(request.getUIN());
            }
        }
        lastReqTime = System.currentTimeMillis();
        WnsLog.d(TAG, "session " + sessionNo + " sent " + request + ", " + body.length + " bytes");
        return true;
    }

    /**
     * Fails the requests that waited longer than their timeout.
     */
    public void checkRequestsTimeout() {
        long now = System.currentTimeMillis();
        List<Request> expired = new ArrayList<Request>();
        for (Iterator<Request> it = pending.values().iterator(); it.hasNext(); ) {
            Request r = it.next();
            if (r.isTimeout(now)) {
                it.remove();
                expired.add(r);
            }
        }
        for (Request r : expired) {
            WnsLog.w(TAG, "session " + sessionNo + " request timeout " + r);
            manager.onRequestFailed(this, r, ERR_TIMEOUT, "request timeout");
        }
    }

    private void failAll(int code, String msg) {
        List<Request> all = new ArrayList<Request>(pending.values());
        pending.clear();
        for (Request r : all) {
            manager.onRequestFailed(this, r, code, msg);
        }
    }

    public boolean isNoRequest() {
        return pending.isEmpty();
    }

    public boolean isOpened() {
        return opened;
    }

    public long getLastReqTime() {
        return lastReqTime;
    }

    public int getSessionNO() {
        return sessionNo;
    }

    public boolean isFirstHBBack() {
        return firstHBBack;
    }

    public void setFirstHBBack(boolean back) {
        this.firstHBBack = back;
    }

    public ServerProfile getServerProfile() {
        return serverProfile;
    }

    private void closeSocket() {
        synchronized (writeLock) {
            Socket s = socket;
            socket = null;
            out = null;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }

    /**
     * Closes the connection; requests still waiting fail with 532, so their senders may send them
     * again on a new session.
     */
    public void close() {
        closed = true;
        opened = false;
        generation++;
        closeSocket();
        failAll(ERR_CONNECTION_LOST, "session closed");
    }

    @Override
    public String toString() {
        return "Session[" + sessionNo + ", " + serverProfile + ", open=" + opened + "]";
    }
}
