package com.tencent.wns.data.protocol;

import com.tencent.wns.util.WupTool;

/**
 * Command wns.heartbeat: keeps the account online; scene says why it is sent. Answered with
 * WnsCode 0.
 */
public class HeartbeatRequest extends Request {
    private final byte scene;

    public byte getScene() {
        return scene;
    }

    public HeartbeatRequest(long uin, byte scene) {
        super(uin);
        this.scene = scene;
        this.command = "wns.heartbeat";
        this.timeout = 30 * 1000;
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin, "scene", (int) scene);
    }
}
