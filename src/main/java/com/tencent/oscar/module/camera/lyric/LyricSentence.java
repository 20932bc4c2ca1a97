/*
 * A timed lyric sentence that lays itself out into centred LyricSegment lines for a given width.
 * layout must run before getLines or getLineCount, and each call replaces the previous lines. Text
 * that fits becomes one segment that shares the sentence's word list. Longer text is split by
 * LyricTextUtils.splitLines, and the words are dealt out to the lines with their character ranges
 * rebased to each line.
 */
package com.tencent.oscar.module.camera.lyric;

import android.graphics.Paint;

import com.tencent.oscar.model.LyricLine;

import java.io.Serializable;
import java.util.ArrayList;

public class LyricSentence extends LyricLine implements Serializable {
    public String text;
    public long startTime;
    public long duration;
    public ArrayList<LyricWord> words;
    public ArrayList<LyricSegment> lines = new ArrayList<>();

    public void layout(Paint paintHL, Paint paintShadow, int width) {
        this.lines.clear();
        int w1 = (int) paintHL.measureText(this.text);
        int w0;
        if (w1 <= width) {
            // Each offset is half the free width, so width 600 and a highlight width of 400 give
            // rightOffset 100. leftOffset is computed separately from the shadow paint's width,
            // since the two paints can measure the text differently.
            w0 = (width - (int) paintShadow.measureText(this.text)) >> 1;
            this.lines.add(new LyricSegment(this.text, w0, (width - w1) >> 1, this.words));
            return;
        }
        String[] strs = LyricTextUtils.splitLines(this.text, paintHL, width, width);
        int j = strs.length;
        if (j > 0) {
            // symPos marks the end of the current line in sentence characters, wordPos and
            // wordPosDiff rebase the words of each line after the first, and lineStartWord is the
            // index of the current line's first word.
            int symPos = 0;
            int wordIndex = 0;
            int lineStartWord = 0;
            int wordPos = 0;
            int wordPosDiff = 0;
            for (int i = 0; i < j; i++) {
                w0 = (width - ((int) paintShadow.measureText(strs[i]))) >> 1;
                w1 = (width - ((int) paintHL.measureText(strs[i]))) >> 1;
                int nextLineStartWord = lineStartWord;
                ArrayList<LyricWord> segWords = null;
                if (this.words != null) {
                    // symPos only sums line lengths, so the offsets are right only when the lines
                    // together reproduce text with no characters added or dropped.
                    symPos += strs[i].length();
                    segWords = new ArrayList<>();
                    // Collect the words of this line, shifting their character ranges to the line start;
                    // the word index carries over to the following lines
                    while (wordIndex < this.words.size()) {
                        int wend;
                        LyricWord word = this.words.get(wordIndex);
                        // At the first word of each later line, wordPos becomes the line's start
                        // and wordPosDiff the gap up to that word, so subtracting both puts that
                        // word at 0. For a line starting at character 10 whose first word starts
                        // at 11, a word at 15..18 becomes 4..7.
                        if (i != 0 && lineStartWord == wordIndex) {
                            wordPos = symPos - strs[i].length();
                            wordPosDiff = word.charStart - wordPos;
                        }
                        // The last line skips this check, so it collects every remaining word.
                        if (i < j - 1 && word.charStart >= symPos) {
                            // A word starting at or after the line end begins the next line.
                            nextLineStartWord = wordIndex;
                            break;
                        }
                        // A word that spans the line end is cut off at the line's length and ends
                        // this line. It is consumed here, so the next line starts with the word
                        // after it.
                        if (word.charStart <= symPos && word.charEnd >= symPos) {
                            // The first line starts at character 0, so its words need no rebasing.
                            if (i == 0) {
                                segWords.add(new LyricWord(word.startTime, word.duration, word.charStart, strs[i].length()));
                            } else {
                                segWords.add(new LyricWord(word.startTime, word.duration, word.charStart - wordPos - wordPosDiff, strs[i].length()));
                            }
                            wordIndex++;
                            nextLineStartWord = wordIndex;
                            break;
                        } else {
                            if (i == 0) {
                                segWords.add(word);
                            } else {
                                int wstart = word.charStart - wordPos - wordPosDiff;
                                wend = word.charEnd - wordPos - wordPosDiff;
                                segWords.add(new LyricWord(word.startTime, word.duration, wstart, wend));
                            }
                            wordIndex++;
                        }
                    }
                }
                // Segments built while words is null carry a null word list, for which
                // getStartTime and getEndTime return 0.
                this.lines.add(new LyricSegment(strs[i], w0, w1, segWords));
                lineStartWord = nextLineStartWord;
            }
        }
    }

    public int getLineCount() {
        return this.lines.size();
    }

    public ArrayList<LyricSegment> getLines() {
        return this.lines;
    }
}
