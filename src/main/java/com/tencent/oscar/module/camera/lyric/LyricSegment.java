/*
 * One display line of a lyric sentence. It holds its text, two horizontal offsets from layout
 * (leftOffset measured with the shadow paint, rightOffset with the highlight paint) and its words,
 * whose character ranges are relative to this text. The draw methods add an offset to the caller's
 * x and draw on a Canvas in one of three ways: as outlined text, as plain aligned text, or with
 * one word highlighted by a gradient. The timing getters span the times of the words.
 */
package com.tencent.oscar.module.camera.lyric;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.Serializable;
import java.util.ArrayList;

public class LyricSegment implements Serializable {
    private final int leftOffset;
    private final int rightOffset;
    public final String text;
    public final ArrayList<LyricWord> words;

    public LyricSegment(String text, int leftOffset, int rightOffset, ArrayList<LyricWord> words) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.text = text;
        this.words = words;
    }

    /**
     * Draws in layers, back to front. First come three paintShadowHL copies, shifted right by
     * shadowOffset, down by shadowBlurRadius, or both. Then, when shadowPenSize is positive, come
     * eight paintShadowNormal copies on a ring around the text. The fill is drawn last so it sits
     * on top. With shadowPenSize 2, the ring copies sit at every pairing of -2, 0 and +2 except
     * the centre.
     */
    public void drawOutlined(Canvas canvas, int x, int y, Paint paintTextNormal, Paint paintShadowHL, Paint paintShadowNormal, float darkOffset, float shadowOffset, float shadowBlurRadius, float shadowPenSize) {
        int xx = this.leftOffset + x;
        canvas.drawText(this.text, xx + shadowOffset, y + shadowBlurRadius, paintShadowHL);
        canvas.drawText(this.text, xx + shadowOffset, y, paintShadowHL);
        canvas.drawText(this.text, xx, y + shadowBlurRadius, paintShadowHL);
        if (shadowPenSize > 0.0f) {
            canvas.drawText(this.text, xx - shadowPenSize, y - shadowPenSize, paintShadowNormal);
            canvas.drawText(this.text, xx, y - shadowPenSize, paintShadowNormal);
            canvas.drawText(this.text, xx + shadowPenSize, y - shadowPenSize, paintShadowNormal);
            canvas.drawText(this.text, xx + shadowPenSize, y, paintShadowNormal);
            canvas.drawText(this.text, xx + shadowPenSize, y + shadowPenSize, paintShadowNormal);
            canvas.drawText(this.text, xx, y + shadowPenSize, paintShadowNormal);
            canvas.drawText(this.text, xx - shadowPenSize, y + shadowPenSize, paintShadowNormal);
            canvas.drawText(this.text, xx - shadowPenSize, y, paintShadowNormal);
        }
        canvas.drawText(this.text, xx, y, paintTextNormal);
    }

    /**
     * true selects rightOffset, the offset measured with the highlight paint, which drawGradient
     * also uses.
     */
    public void drawAligned(Canvas canvas, int x, int y, Paint textPaint, boolean useRightOffset) {
        int xx = (useRightOffset ? this.rightOffset : this.leftOffset) + x;
        canvas.drawText(this.text, xx, y, textPaint);
    }

    public void drawGradient(Canvas canvas, int x, int y, Paint paint_right, Paint paint_left, Paint paint_hl, int index, float currentProgress, float currentProgressOffset, int[] gradientColors, float[] gradientPositions) {
        // Draws nothing when index lies outside words. Each word's charStart and charEnd must lie
        // within text, or substring throws.
        if (index >= 0 && index < this.words.size()) {
            int X = this.rightOffset + x;
            // X is the start of the segment, and currentProgressOffset places the current word
            // from there. For example, rightOffset 10, x 0 and offset 30 give currentStart 40.
            float currentStart = currentProgressOffset + X;
            // The gradient spans currentProgress pixels from currentStart, and CLAMP extends its
            // end colours beyond that span.
            paint_hl.setShader(new LinearGradient(currentStart, y, currentStart + currentProgress, y, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            if (index > 0) {
                // Draws the text before the current word, up to the previous word's charEnd, with
                // paint_left from the segment start.
                canvas.drawText(this.text.substring(0, this.words.get(index - 1).charEnd), X, y, paint_left);
            }
            LyricWord word = this.words.get(index);
            // The last word takes the rest of the text, so any characters after its charEnd are
            // highlighted along with it.
            canvas.drawText(index == this.words.size() + -1 ? this.text.substring(word.charStart, this.text.length()) : this.text.substring(word.charStart, word.charEnd), currentStart, y, paint_hl);
            if (index < this.words.size() - 1) {
                // The text from the next word onward starts currentProgress pixels past
                // currentStart, where the gradient ends.
                canvas.drawText(this.text.substring(this.words.get(index + 1).charStart, this.text.length()), currentProgress + currentStart, y, paint_right);
            }
        }
    }

    public long getStartTime() {
        if (this.words == null || this.words.size() <= 0) {
            return 0L;
        }
        return this.words.get(0).startTime;
    }

    /**
     * Returns the end of the last word: a start of 1000 and a duration of 250 give 1250. As with
     * getStartTime, a null or empty word list gives 0.
     */
    public long getEndTime() {
        if (this.words == null || this.words.size() <= 0) {
            return 0L;
        }
        LyricWord word = this.words.get(this.words.size() - 1);
        return word.startTime + word.duration;
    }
}
