package com.tencent.oscar.module.camera.lyric;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A parsed lyric: its sentences in time order. Times are in milliseconds.
 */
public class LyricData implements Serializable {
    public static final int TYPE_LRC = 1;
    public static final int TYPE_QRC = 2;

    public int type;
    public ArrayList<LyricSentence> sentences = new ArrayList<>();

    public LyricData(int type) {
        this.type = type;
    }

    public ArrayList<LyricSentence> getSentences() {
        return this.sentences;
    }

    public LyricSentence getSentence(int index) {
        if (index < 0 || index >= this.sentences.size()) {
            return null;
        }
        return this.sentences.get(index);
    }

    /**
     * Index of the sentence playing at time; in a gap between sentences, the one that follows.
     * Times before the first sentence give 0, times after the last give the last index; -1 when
     * there are no sentences.
     */
    public int findLine(int time) {
        int size = this.sentences.size();
        if (size == 0) {
            return -1;
        }
        for (int i = 0; i < size; i++) {
            LyricSentence s = this.sentences.get(i);
            if (time < s.startTime + s.duration) {
                return i;
            }
        }
        return size - 1;
    }

    /**
     * Index of the last sentence that has begun before time (a sentence starting exactly at time
     * belongs to what follows); 0 when time is before the first one, -1 when there are none.
     */
    public int findLineEnd(int time) {
        int size = this.sentences.size();
        if (size == 0) {
            return -1;
        }
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (this.sentences.get(i).startTime < time) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    public int findStartIndex(int time) {
        return findLine(time);
    }

    public int findEndIndex(int time) {
        return findLineEnd(time);
    }
}
