// Stand-in for the video proxy library's DefaultVideoKeyGenerator: the MD5 of the whole URL.
package com.tencent.mobileqq.qzoneplayer.proxy;

import com.tencent.mobileqq.qzoneplayer.util.MD5;

public class DefaultVideoKeyGenerator implements VideoKeyGenerator {
    @Override
    public String generate(String url) {
        return MD5.md5(url);
    }
}
