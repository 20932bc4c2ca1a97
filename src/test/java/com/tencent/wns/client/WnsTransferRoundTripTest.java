package com.tencent.wns.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.IntentFilter;
import android.os.Looper;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.base.Global;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthHelper;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.PushReceiver;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.Push;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;
import com.tencent.wns.jce.QMF_SERVICE.TokenInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdGetTokenRsp;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The WNS service's sign-in branches against a TCP peer that speaks the session framing (4-byte
 * length + JCE QmfUpstream / QmfDownstream) and plays the sign-in commands: a WeChat sign-in,
 * login, push registration, heartbeat, a pushed message, a token renewal after 606 and a logout
 * run through the service's own code. (The request round trip is WnsTransferManagerTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WnsTransferRoundTripTest {
    private ServerSocket server;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean running = true;
    private volatile int expiredAnswers = 0;
    private volatile boolean pushSent = false;

    @Before
    public void setUp() throws Exception {
        Global.init(RuntimeEnvironment.getApplication(), null);
        server = new ServerSocket(0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final Socket s = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDown() throws Exception {
        running = false;
        server.close();
    }

    /**
     * The peer: answers every command with WnsCode 0, answers "test.tokenexpired" with 606 once, gives an account
     * for wns.getuid and a token for wns.gettoken, and pushes one message after the first
     * heartbeat.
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
                commands.add(up.ServiceCmd);
                QmfDownstream down = new QmfDownstream();
                down.Seq = up.Seq;
                down.Uin = up.Uin;
                down.ServiceCmd = up.ServiceCmd;
                if ("wns.getuid".equals(up.ServiceCmd)) {
                    UniAttribute req = new UniAttribute();
                    req.setEncodeName("UTF-8");
                    req.decode(up.BusiBuff);
                    String openId = "wx-" + req.get("openid");
                    long uin = AuthHelper.generateCodeId(openId);
                    UniAttribute a = new UniAttribute();
                    a.setEncodeName("UTF-8");
                    a.put("uid", String.valueOf(uin));
                    a.put("uin", uin);
                    a.put("openid", openId);
                    a.put("register", 0);
                    a.put("b2", ("b2-" + uin).getBytes());
                    a.put("b2gt", ("gt-" + uin).getBytes());
                    a.put("token", "token-" + uin);
                    a.put("expireIn", 7200L);
                    a.put("nickname", "Nick");
                    a.put("busiCode", 0);
                    down.BusiBuff = a.encode();
                } else if ("wns.gettoken".equals(up.ServiceCmd)) {
                    ArrayList<TokenInfo> tokens = new ArrayList<TokenInfo>();
                    tokens.add(new TokenInfo(0xC1, "token-renewed".getBytes(), 7200));
                    JceOutputStream t = new JceOutputStream();
                    t.setServerEncoding("UTF-8");
                    new WnsCmdGetTokenRsp(tokens).writeTo(t);
                    down.BusiBuff = t.toByteArray();
                } else if ("test.tokenexpired".equals(up.ServiceCmd)) {
                    // the first time the token has expired, afterwards it is fine
                    if (expiredAnswers++ == 0) {
                        down.WnsCode = 606;
                    } else {
                        down.BizCode = 1;
                    }
                }
                send(out, down);
                if ("wns.heartbeat".equals(up.ServiceCmd) && !pushSent) {
                    pushSent = true;
                    ArrayList<STMsg> msgs = new ArrayList<STMsg>();
                    msgs.add(new STMsg("hello".getBytes(), System.currentTimeMillis(), 0, ""));
                    JceOutputStream p = new JceOutputStream();
                    p.setServerEncoding("UTF-8");
                    new Push(msgs, System.currentTimeMillis(), new byte[]{1}).writeTo(p);
                    QmfDownstream push = new QmfDownstream();
                    push.Uin = up.Uin;
                    push.ServiceCmd = "wns.push";
                    push.BusiBuff = p.toByteArray();
                    send(out, push);
                }
            }
        } catch (IOException e) {
            // connection closed
        }
    }

    private static void send(DataOutputStream out, QmfDownstream down) throws IOException {
        JceOutputStream jout = new JceOutputStream();
        jout.setServerEncoding("UTF-8");
        down.writeTo(jout);
        byte[] bytes = jout.toByteArray();
        synchronized (out) {
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    private WnsClient startClient() {
        Client info = new Client();
        info.setAppId(1000331);
        info.setQUA("V1_AND_TEST");
        WnsClient client = new WnsClient(info);
        client.setDebugIp("127.0.0.1:" + server.getLocalPort());
        client.startService(null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isServiceAvailable());
        return client;
    }

    private RemoteData.TransferResult transfer(WnsClient client, long uin, String cmd, byte[] data) throws Exception {
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setUid(String.valueOf(uin));
        args.setAccountUin(uin);
        args.setCommand(cmd);
        args.setBusiData(data);
        args.setTimeout(10000);
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<RemoteData.TransferResult> result = new AtomicReference<RemoteData.TransferResult>();
        client.transfer(args, new RemoteCallback.TransferCallback() {
            @Override
            public void onTransferFinished(RemoteData.TransferArgs a, RemoteData.TransferResult r) {
                result.set(r);
                done.countDown();
            }
        });
        assertTrue("no answer for " + cmd, done.await(15, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void weChatSignInAuthsLogsInAndRegistersPush() throws Exception {
        final WnsClient client = startClient();
        final List<String> pushes = Collections.synchronizedList(new ArrayList<String>());
        RuntimeEnvironment.getApplication().registerReceiver(new PushReceiver() {
            @Override
            public boolean onPushReceived(PushData[] pushData) {
                for (PushData d : pushData) {
                    pushes.add(new String(d.getData()));
                }
                return true;
            }

            @Override
            public void onWnsTimer(String msg, boolean report) {
            }

            @Override
            public boolean report(String wnsCmd, String pushCmd, String uid) {
                return false;
            }

            @Override
            public WnsClient getWnsClient() {
                return client;
            }
        }, new IntentFilter(PushReceiver.ACTION_PUSH));
        final CountDownLatch authDone = new CountDownLatch(1);
        final AtomicReference<RemoteData.OAuthResult> auth = new AtomicReference<RemoteData.OAuthResult>();
        client.oAuthPassword("code1", new RemoteCallback.OAuthLocalCallback() {
            @Override
            public void onAuthFinished(RemoteData.AuthArgs args, RemoteData.OAuthResult result) {
                auth.set(result);
                authDone.countDown();
            }
        }, 1);
        assertTrue(authDone.await(15, TimeUnit.SECONDS));
        assertEquals(0, auth.get().getResultCode());
        String uid = auth.get().getAccountInfo().getUserId().uid;
        assertEquals(String.valueOf(AuthHelper.generateCodeId("wx-code1")), uid);
        assertEquals("wx-code1", auth.get().getAccountInfo().getNameAccount());
        assertArrayEquals(("token-" + uid).getBytes(), auth.get().getTicket().getA2());

        final CountDownLatch loginDone = new CountDownLatch(1);
        final AtomicReference<RemoteData.LoginResult> login = new AtomicReference<RemoteData.LoginResult>();
        client.oAuthLogin("wx-code1", uid, false, true, 1, new RemoteCallback.LoginCallback() {
            @Override
            public void onLoginFinished(RemoteData.LoginArgs args, RemoteData.LoginResult result) {
                login.set(result);
                loginDone.countDown();
            }
        }, 1);
        assertTrue(loginDone.await(15, TimeUnit.SECONDS));
        assertEquals(0, login.get().getResultCode());
        assertEquals(uid, login.get().getAccountInfo().getUserId().uid);

        long end = System.currentTimeMillis() + 10000;
        while (!commands.contains("wns.heartbeat") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(commands.contains("wns.login"));
        assertTrue(commands.contains("wns.pushregister"));
        assertTrue(commands.contains("wns.heartbeat"));

        // the push the peer sends after the heartbeat reaches the app's receiver and is acked
        end = System.currentTimeMillis() + 10000;
        while ((pushes.isEmpty() || !commands.contains("wns.pushrsp")) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("hello", pushes.get(0));
        assertTrue(commands.contains("wns.pushrsp"));

        // an expired token (606) is renewed and the request sent again
        RemoteData.TransferResult r = transfer(client, Long.parseLong(uid), "test.tokenexpired", new byte[]{1});
        assertEquals(0, r.getWnsCode());
        assertEquals(1, r.getBizCode());
        end = System.currentTimeMillis() + 10000;
        while (!"token-renewed".equals(AuthManager.getInstance().getAccessToken("wx-code1").token)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(commands.contains("wns.gettoken"));
        assertEquals("token-renewed", AuthManager.getInstance().getAccessToken("wx-code1").token);

        final CountDownLatch logoutDone = new CountDownLatch(1);
        client.logout(uid, true, new RemoteCallback.LogoutCallback() {
            @Override
            public void onLogoutFinished(RemoteData.LogoutArgs args, RemoteData.LogoutResult result) {
                logoutDone.countDown();
            }
        });
        assertTrue(logoutDone.await(15, TimeUnit.SECONDS));
        end = System.currentTimeMillis() + 10000;
        while (!commands.contains("wns.logoff") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(commands.contains("wns.logoff"));
        assertEquals(null, TicketDB.getB2Ticket(Long.parseLong(uid)));
    }
}
