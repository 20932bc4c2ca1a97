// Stand-in for the common library's Mp4SaverParam: how an Mp4Saver encodes.
package com.tencent.common;

public class Mp4SaverParam {
    public boolean sync;
    public int videoWidth = 480;
    public int videoHeight = 480;
    public int videoFrameRate = 25;
    public int videoBitRate = 2000000;
    public String outputPath;
}
