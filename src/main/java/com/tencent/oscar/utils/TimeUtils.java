/*
 * Floors a millisecond time to whole seconds on a 300-second boundary, for example 1,234,567 ms
 * gives 1200.
 */
package com.tencent.oscar.utils;

public class TimeUtils {
    public static int intervalSeconds=60*5;// 5 minutes, in seconds
    public static long floorToInterval(long time){
        //ms->s
        return time/1000/ intervalSeconds * intervalSeconds;
    }
}
