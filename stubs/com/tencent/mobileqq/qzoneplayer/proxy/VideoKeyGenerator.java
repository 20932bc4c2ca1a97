// Stand-in for the video proxy library's VideoKeyGenerator: names the cache entry of a URL.
package com.tencent.mobileqq.qzoneplayer.proxy;

public interface VideoKeyGenerator {
    String generate(String url);
}
