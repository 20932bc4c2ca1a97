package com.tencent.oscar.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import CALNEBEX.stMetaComment;
import DALNELOR.stGetFeedCommentListReq;
import DALNELOR.stGetFeedCommentListRsp;
import DALNELOR.stGetFeedListReq;
import DALNELOR.stGetFeedListRsp;
import DALNELOR.stPostFeedCommentReq;
import DALNELOR.stPostFeedCommentRsp;
import NS_KING_PUBLIC.stReqHeader;
import NS_KING_PUBLIC.stRspHeader;
import QMF_PROTOCAL.QmfBusiControl;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfUpstream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Deflater;

/**
 * The server stand-in over its real socket and JCE bytes: writes show in the next read, lists page
 * by attach_info, and the feeds' media URLs serve the seed files.
 */
public class StubServerTest {

    private StubServer server;
    private Socket socket;
    private DataOutputStream out;
    private DataInputStream in;
    private int seq;

    @Before
    public void setUp() throws Exception {
        File uploads = Files.createTempDirectory("stub-uploads").toFile();
        server = new StubServer(0, 0, Store.findSeed(), uploads);
        server.start();
        socket = new Socket("127.0.0.1", server.getPort());
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
    }

    @After
    public void tearDown() throws Exception {
        socket.close();
        server.stop();
    }

    private QmfDownstream exchange(String cmd, byte[] busi) throws Exception {
        return exchange(cmd, busi, null);
    }

    private QmfDownstream exchange(String cmd, byte[] busi, QmfBusiControl control) throws Exception {
        QmfUpstream up = new QmfUpstream();
        up.Seq = ++seq;
        up.Uin = 10002L;
        up.ServiceCmd = cmd;
        up.BusiBuff = busi;
        up.busiControl = control;
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        up.writeTo(os);
        byte[] packet = os.toByteArray();
        out.writeInt(packet.length);
        out.write(packet);
        out.flush();
        byte[] answer = new byte[in.readInt()];
        in.readFully(answer);
        QmfDownstream down = new QmfDownstream();
        JceInputStream is = new JceInputStream(answer);
        is.setServerEncoding("UTF-8");
        down.readFrom(is);
        assertEquals(seq, down.Seq);
        assertEquals(0, down.WnsCode);
        return down;
    }

    /** Sends a business request as the app encodes it and returns the decoded answer body. */
    @SuppressWarnings("unchecked")
    private <T extends JceStruct> T call(String cmd, JceStruct req, T proto) throws Exception {
        UniPacket packet = new UniPacket();
        packet.setServantName("king");
        packet.setFuncName(cmd);
        packet.setEncodeName("UTF-8");
        stReqHeader header = new stReqHeader();
        header.person_id = "10002";
        packet.put("stReqHeader", header);
        packet.put("st" + cmd + "Req", req);
        QmfDownstream down = exchange("oscar." + cmd, packet.encode());
        UniPacket answer = new UniPacket();
        answer.setEncodeName("UTF-8");
        answer.decode(down.BusiBuff);
        stRspHeader rspHeader = answer.get("stRspHeader");
        assertEquals(rspHeader.sErrmsg, 0, rspHeader.iRet);
        assertEquals(0, down.BizCode);
        return answer.get("st" + cmd + "Rsp", proto);
    }

    private stMetaComment comment(String wording) {
        stMetaComment c = new stMetaComment();
        c.wording = wording;
        return c;
    }

    @Test
    public void postedCommentsShowInTheNextListPagedByAttachInfo() throws Exception {
        assertEquals(0, exchange("wns.handshake", new byte[0]).WnsCode);
        for (int i = 1; i <= 11; i++) {
            stPostFeedCommentRsp posted = call("PostFeedComment", new stPostFeedCommentReq("f3", comment("hello " + i), null),
                    new stPostFeedCommentRsp());
            assertEquals("Chen Hao", posted.comment.poster.nick);
        }

        stGetFeedCommentListRsp first = call("GetFeedCommentList", new stGetFeedCommentListReq("", "f3"),
                new stGetFeedCommentListRsp());
        assertEquals(10, first.comments.size());
        assertFalse(first.is_finished);
        stGetFeedCommentListRsp second = call("GetFeedCommentList", new stGetFeedCommentListReq(first.attach_info, "f3"),
                new stGetFeedCommentListRsp());
        assertEquals(1, second.comments.size());
        assertTrue(second.is_finished);

        stGetFeedListRsp feeds = call("GetFeedList", new stGetFeedListReq("", "u:10003:time", 0), new stGetFeedListRsp());
        assertEquals(1, feeds.feeds.size());
        assertEquals(11, feeds.feeds.get(0).total_comment_num);
    }

    @Test
    public void compressedRequestOfAnUnknownCommandIsAnsweredWithAnError() throws Exception {
        UniPacket packet = new UniPacket();
        packet.setServantName("king");
        packet.setFuncName("NoSuchThing");
        byte[] plain = packet.encode();
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] buf = new byte[plain.length + 64];
        byte[] packed = Arrays.copyOf(buf, deflater.deflate(buf));
        QmfDownstream down = exchange("oscar.NoSuchThing", packed, new QmfBusiControl(1, plain.length, 1, false));
        assertEquals(Handlers.ERR_UNKNOWN_COMMAND, down.BizCode);
    }

    @Test
    public void feedVideoUrlServesTheSeedFile() throws Exception {
        stGetFeedListRsp feeds = call("GetFeedList", new stGetFeedListReq("", "", 0), new stGetFeedListRsp());
        assertEquals(4, feeds.feeds.size());
        String url = feeds.feeds.get(0).video_url;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Range", "bytes=0-7");
        try (InputStream body = c.getInputStream()) {
            assertEquals(206, c.getResponseCode());
            byte[] head = new byte[8];
            new DataInputStream(body).readFully(head);
            assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        }
    }
}
