/*
 * Holds one lyric line's timing values, text and name, along with two boolean flags. It is
 * Serializable, and toString prints every instance field.
 */
package com.tencent.oscar.model;

import java.io.Serializable;

public class LyricLine implements Serializable {
    public static final String SEPERATOR = " : ";
    public boolean isChecked;
    public boolean isMine;
    public int begin;
    public int end;
    public int nextBegin;
    public String text;
    public String name;

    public String toString() {
        return "LyricLine{begin=" + this.begin + ", end=" + this.end + ", nextBegin=" + this.nextBegin + ", text='" + this.text + "', name='" + this.name + "', isMine=" + this.isMine + ", isChecked=" + this.isChecked + '}';
    }
}
