package com.tencent.wns.data.protocol;

import com.tencent.wns.util.WupTool;

/**
 * Command wns.pushregister: registers the account for pushes on this session. Body: attribute
 * uin, onoff (bool), pushFlag (int), scene (int), xiaomiId, huaweiId. Answered with WnsCode 0.
 */
public class PushRegisterRequest extends Request {
    public final boolean onoff;
    public final int pushFlag;
    public final short scene;
    public final String xiaomiId;
    public final String huaweiId;

    public PushRegisterRequest(long uin, boolean onoff, int pushFlag, short scene, String xiaomiId, String huaweiId) {
        super(uin);
        this.onoff = onoff;
        this.pushFlag = pushFlag;
        this.scene = scene;
        this.xiaomiId = xiaomiId == null ? "" : xiaomiId;
        this.huaweiId = huaweiId == null ? "" : huaweiId;
        this.command = "wns.pushregister";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin, "onoff", onoff, "pushFlag", pushFlag, "scene", (int) scene,
                "xiaomiId", xiaomiId, "huaweiId", huaweiId);
    }
}
