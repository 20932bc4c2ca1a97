package com.tencent.oscar.module.text.util;

/**
 * Which text style a new bubble takes: key names a style registered with
 * FontBubbleView.addTextInfo (the one registered last when left as it is).
 */
public class BubbleConfig {
    public static final String DEFAULT_KEY = "bubble";

    public String id;
    public String key = DEFAULT_KEY;
}
