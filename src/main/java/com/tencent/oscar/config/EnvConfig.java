/*
 * Holds the environment switch that ApiUrls.getHost reads on each call.
 */
package com.tencent.oscar.config;

public class EnvConfig {
    public static int testEnv;
    public static int currentEnv;

    static {
        testEnv = 1; // 测试环境
        currentEnv = testEnv;
    }
}
