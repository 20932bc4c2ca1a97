package com.tencent.oscar.config;

/**
 * 用户等级信息
 */
public class LevelInfo {
    /**
     * -1 when the score is below every threshold.
     */
    public int level; // 具体等级
    /**
     * null when level is -1.
     */
    public String name; // 等级名称
}
