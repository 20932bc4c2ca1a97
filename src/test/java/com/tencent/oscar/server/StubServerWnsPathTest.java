package com.tencent.oscar.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CALNEBEX.stMetaComment;
import DALNELOR.stGetFeedCommentListReq;
import DALNELOR.stGetFeedCommentListRsp;
import DALNELOR.stPostFeedCommentReq;
import NS_KING_PUBLIC.stReqHeader;
import NS_KING_PUBLIC.stRspHeader;

import android.os.Looper;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.base.Global;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.Client;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Business requests sent through the WNS client, its service and session reach the stand-in, and
 * a posted comment is in the next comment list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StubServerWnsPathTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Global.init(RuntimeEnvironment.getApplication(), null);
        server = new StubServer(0, 0, Store.findSeed(), Files.createTempDirectory("stub-uploads").toFile());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UniPacket call(WnsClient client, String cmd, JceStruct req) throws Exception {
        UniPacket packet = new UniPacket();
        packet.setServantName("king");
        packet.setFuncName(cmd);
        packet.setEncodeName("UTF-8");
        stReqHeader header = new stReqHeader();
        header.person_id = "10003";
        packet.put("stReqHeader", header);
        packet.put("st" + cmd + "Req", req);
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setUid("10003");
        args.setAccountUin(10003L);
        args.setCommand("oscar." + cmd);
        args.setBusiData(packet.encode());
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
        assertEquals(0, result.get().getWnsCode());
        assertEquals(0, result.get().getBizCode());
        UniPacket answer = new UniPacket();
        answer.setEncodeName("UTF-8");
        answer.decode(result.get().getBizBuffer());
        assertEquals(0, ((stRspHeader) answer.get("stRspHeader")).iRet);
        return answer;
    }

    @Test
    public void commentPostedThroughWnsIsInTheNextList() throws Exception {
        Client info = new Client();
        info.setAppId(1000331);
        info.setQUA("V1_AND_TEST");
        WnsClient client = new WnsClient(info);
        client.setDebugIp("127.0.0.1:" + server.getPort());
        client.startService(null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        stMetaComment comment = new stMetaComment();
        comment.wording = "through the session";
        call(client, "PostFeedComment", new stPostFeedCommentReq("f2", comment, null));
        UniPacket list = call(client, "GetFeedCommentList", new stGetFeedCommentListReq("", "f2"));
        stGetFeedCommentListRsp rsp = list.get("stGetFeedCommentListRsp");
        assertEquals(2, rsp.comments.size());
        assertEquals("through the session", rsp.comments.get(0).wording);
        assertEquals("Zhou Min", rsp.comments.get(0).poster.nick);
    }
}
