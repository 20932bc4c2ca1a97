package com.tencent.oscar.utils.network.wns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import NS_KING_PUBLIC.stRspHeader;

import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.base.Global;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.module.account.LifePlayAccount;
import com.tencent.oscar.utils.network.NetworkRequest;
import com.tencent.oscar.utils.network.NetworkResponse;
import com.tencent.oscar.utils.network.RequestCallback;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A request sent through WnsTransferManager goes through WNS to a TCP peer speaking the session
 * framing (4-byte length + JCE QmfUpstream / QmfDownstream) and its answer comes back to the
 * request's listener; a 532 (network unstable) answer reaches the listener (a request of type 1
 * is not resent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WnsTransferManagerTest {

    private ServerSocket server;
    private final AtomicInteger unstableAnswers = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        Global.init(RuntimeEnvironment.getApplication(), null);
        server = new ServerSocket(0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket s = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }).start();
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * The peer answers every command; "oscar.Echo" gets a response packet whose header says 0 and
     * whose body is a header with the message "pong"; "oscar.Unstable" gets WNS code 532.
     */
    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                JceInputStream jin = new JceInputStream(body);
                jin.setServerEncoding("UTF-8");
                QmfUpstream up = new QmfUpstream();
                up.readFrom(jin);
                QmfDownstream down = new QmfDownstream();
                down.Seq = up.Seq;
                down.Uin = up.Uin;
                down.ServiceCmd = up.ServiceCmd;
                if ("oscar.Echo".equals(up.ServiceCmd)) {
                    UniPacket rsp = new UniPacket();
                    rsp.setServantName("king");
                    rsp.setFuncName("Echo");
                    rsp.setEncodeName("UTF-8");
                    rsp.put("stRspHeader", new stRspHeader(0, ""));
                    rsp.put("stEchoRsp", new stRspHeader(0, "pong"));
                    down.BusiBuff = rsp.encode();
                } else if ("oscar.Unstable".equals(up.ServiceCmd)) {
                    unstableAnswers.incrementAndGet();
                    down.WnsCode = 532;
                }
                JceOutputStream jout = new JceOutputStream();
                jout.setServerEncoding("UTF-8");
                down.writeTo(jout);
                byte[] bytes = jout.toByteArray();
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    @Test
    public void requestGoesToThePeerAndItsAnswerComesBack() throws Exception {
        LifePlayApplication.getAccountManager().addAccount(new LifePlayAccount("10001", null));
        LifePlayApplication.getAccountManager().setActiveAccount("10001");
        WnsClientHolder.getInstance().getWnsClient().setDebugIp("127.0.0.1:" + server.getLocalPort());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<NetworkResponse> answer = new AtomicReference<NetworkResponse>();
        NetworkRequest r = new NetworkRequest(0L, "Echo", -1, false, false, "10001") {
        };
        r.request = new stRspHeader(0, "ping");
        r.setListener(new RequestCallback() {
            @Override
            public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
                answer.set(response);
                done.countDown();
                return true;
            }

            @Override
            public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
                done.countDown();
                return true;
            }
        });
        assertTrue(WnsTransferManager.getInstance().send(r));
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        assertEquals(0, answer.get().getResultCode());
        assertEquals(0, answer.get().getReturnCode());
        assertEquals("pong", ((stRspHeader) answer.get().getBody()).sErrmsg);
    }

    @Test
    public void unstableNetworkAnswerReachesTheListener() throws Exception {
        LifePlayApplication.getAccountManager().addAccount(new LifePlayAccount("10001", null));
        LifePlayApplication.getAccountManager().setActiveAccount("10001");
        WnsClientHolder.getInstance().getWnsClient().setDebugIp("127.0.0.1:" + server.getLocalPort());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger();
        NetworkRequest r = new NetworkRequest(0L, "Unstable", 0, false, false, "10001") {
        };
        r.request = new stRspHeader(0, "ping");
        r.setListener(new RequestCallback() {
            @Override
            public boolean onSuccess(NetworkRequest request, NetworkResponse response) {
                return true;
            }

            @Override
            public boolean onError(NetworkRequest request, int errorCode, String errorMsg) {
                code.set(errorCode);
                done.countDown();
                return true;
            }
        });
        assertTrue(WnsTransferManager.getInstance().send(r));
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, done.getCount());
        assertEquals(532, code.get());
        assertEquals(1, unstableAnswers.get());
    }
}
