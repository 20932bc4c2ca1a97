package com.tencent.oscar.server;

import NS_KING_PUBLIC.stReqHeader;
import NS_KING_PUBLIC.stRspHeader;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;

/**
 * Sends a business command to the server stand-in as a given person, in the packet the app's own
 * requests carry, so a test can let another user act (like, comment, follow) while the app runs.
 */
public final class ServerCommands {

    private ServerCommands() {
    }

    /** Answers cmd (without "oscar.") for personId; throws when the stand-in refuses it. */
    public static <R extends JceStruct> R send(StubServer server, String personId, String cmd, JceStruct req, R rsp) {
        UniPacket packet = new UniPacket();
        packet.setServantName("king");
        packet.setFuncName(cmd);
        packet.setEncodeName("UTF-8");
        stReqHeader header = new stReqHeader();
        header.person_id = personId;
        packet.put("stReqHeader", header);
        packet.put("st" + cmd + "Req", req);
        Handlers.Result result = server.handlers().dispatch(cmd, packet.encode());
        UniPacket answer = new UniPacket();
        answer.setEncodeName("UTF-8");
        answer.decode(result.body);
        if (result.code != 0) {
            throw new IllegalStateException(cmd + ": " + answer.get("stRspHeader", new stRspHeader()).sErrmsg);
        }
        return rsp == null ? null : answer.get("st" + cmd + "Rsp", rsp);
    }
}
