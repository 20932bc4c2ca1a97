package com.tencent.wns.data;

/**
 * Addresses of the icon, advertisement image and profile of an app offered for fast login.
 */
public class WtFastLoginAccInfo {
    public String iconUrl;
    public String adUrl;
    public String profileUrl;
}
