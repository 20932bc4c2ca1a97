package com.tencent.xffects.model;

import java.io.Serializable;

/**
 * Serializable lyric line with its timing, text and selection state.
 */
public class Lyric implements Serializable
{
    public int beginTime;
    public int endTime;
    public int nextBeginTime;
    public String text;
    public String name;
    public boolean isFirst;
    public boolean isChecked;

    /**
     * Text and name are wrapped in single quotes, and a null prints as 'null'.
     */
    @Override
    public String toString()
    {
        return "Lyric{" +
                "begin=" + beginTime +
                ", end="+ endTime +
                ", nextBegin=" + nextBeginTime +
                ", text='" + text + '\'' +
                ", name='" + name + '\'' +
                ", isFirst=" + isFirst +
                ", isChecked=" + isChecked +
                '}';
    }
}
