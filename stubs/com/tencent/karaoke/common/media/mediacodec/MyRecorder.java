// Stand-in for the karaoke library's surface recorder; it is the common library's one.
package com.tencent.karaoke.common.media.mediacodec;

public class MyRecorder extends com.tencent.common.mediacodec.MyRecorder {
    public MyRecorder(int width, int height, String outputPath) {
        super(width, height, outputPath);
    }
}
