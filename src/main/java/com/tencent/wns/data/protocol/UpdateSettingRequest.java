package com.tencent.wns.data.protocol;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.util.WupTool;

/**
 * Command wns.getconfig: asks for the configuration. The answer body is an attribute whose keys
 * are configuration groups, each holding an encoded attribute of settings; an empty body means no
 * change.
 */
public class UpdateSettingRequest extends Request {

    public UpdateSettingRequest(long uin) {
        super(uin);
        this.command = "wns.getconfig";
    }

    @Override
    protected byte[] getBusiData() {
        return WupTool.packAttribute("uin", uin, "cookies", ConfigManager.getInstance().getConfigCookies());
    }
}
