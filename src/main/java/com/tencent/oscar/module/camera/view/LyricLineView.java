package com.tencent.oscar.module.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.oscar.module.camera.lyric.LyricSegment;
import com.tencent.oscar.module.camera.lyric.LyricSentence;
import com.tencent.oscar.module.camera.lyric.LyricWord;

import java.util.ArrayList;

/**
 * One lyric sentence, wrapped to the view's width, coloured word by word as playback passes it:
 * sung words in the highlight colour, the word being sung with a sweep through it, the rest in
 * the normal colour. Times are in milliseconds, in the sentence's own time base.
 */
public class LyricLineView extends View {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hilitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LyricSentence sentence;
    private int normalColor = Color.WHITE;
    private int hiliteColor = Color.YELLOW;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private float outlineSize;
    private int laidOutWidth = -1;
    private long progress = -1;
    private int highlightPosition = -1;

    public LyricLineView(Context context) {
        this(context, null);
    }

    public LyricLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        outlinePaint.setColor(Color.TRANSPARENT);
        normalPaint.setColor(normalColor);
        hilitePaint.setColor(hiliteColor);
    }

    public void setSentence(LyricSentence sentence) {
        this.sentence = sentence;
        this.progress = -1;
        laidOutWidth = -1;
        requestLayout();
        invalidate();
    }

    /** -1 draws no highlight; otherwise every line up to this index is drawn highlighted. */
    public void setHighlightPosition(int position) {
        highlightPosition = position;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        for (Paint p : paints()) {
            p.setTypeface(typeface);
        }
        laidOutWidth = -1;
        requestLayout();
    }

    public void setTextSize(int px) {
        for (Paint p : paints()) {
            p.setTextSize(px);
        }
        laidOutWidth = -1;
        requestLayout();
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalColor = color;
        normalPaint.setColor(color);
        invalidate();
    }

    public void setHiliteTextColor(int color) {
        hiliteColor = color;
        hilitePaint.setColor(color);
        invalidate();
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        shadowColor = color;
        shadowPaint.setColor(color);
        shadowPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    public void setOutline(float size, int color) {
        outlineSize = size;
        outlinePaint.setColor(color);
        invalidate();
    }

    /** Moves the sweep to time ms. */
    public void updateProgress(long ms) {
        progress = ms;
        invalidate();
    }

    private Paint[] paints() {
        return new Paint[]{normalPaint, hilitePaint, sweepPaint, shadowPaint, outlinePaint};
    }

    private int lineHeight() {
        Paint.FontMetricsInt fm = normalPaint.getFontMetricsInt();
        return fm.descent - fm.ascent + (int) Math.ceil(Math.abs(shadowDy) + outlineSize);
    }

    private void layoutSentence(int width) {
        if (sentence != null && sentence.text != null && width > 0 && width != laidOutWidth) {
            sentence.layout(hilitePaint, shadowPaint, width);
            laidOutWidth = width;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        layoutSentence(contentWidth);
        int lines = sentence == null ? 0 : Math.max(1, sentence.getLineCount());
        int height = lines * lineHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sentence == null || sentence.text == null) {
            return;
        }
        layoutSentence(getWidth() - getPaddingLeft() - getPaddingRight());
        ArrayList<LyricSegment> lines = sentence.getLines();
        int x = getPaddingLeft();
        int y = getPaddingTop() - normalPaint.getFontMetricsInt().ascent;
        int step = lineHeight();
        for (int i = 0; i < lines.size(); i++) {
            LyricSegment line = lines.get(i);
            drawLine(canvas, line, i, x, y);
            y += step;
        }
    }

    private void drawLine(Canvas canvas, LyricSegment line, int index, int x, int y) {
        if (outlineSize > 0) {
            line.drawOutlined(canvas, x, y, normalPaint, shadowPaint, outlinePaint, 0, shadowDx, shadowDy, outlineSize);
        } else if (shadowColor != 0) {
            line.drawAligned(canvas, x, y, shadowPaint, false);
        }
        if (highlightPosition >= 0 && index <= highlightPosition) {
            line.drawAligned(canvas, x, y, hilitePaint, true);
            return;
        }
        if (progress < 0 || line.words == null || line.words.isEmpty() || progress < line.getStartTime()) {
            line.drawAligned(canvas, x, y, normalPaint, true);
            return;
        }
        if (progress >= line.getEndTime()) {
            line.drawAligned(canvas, x, y, hilitePaint, true);
            return;
        }
        // the word being sung: the last one begun
        int wordIndex = 0;
        for (int i = 0; i < line.words.size(); i++) {
            if (line.words.get(i).startTime <= progress) {
                wordIndex = i;
            }
        }
        LyricWord word = line.words.get(wordIndex);
        int end = wordIndex == line.words.size() - 1 ? line.text.length() : word.charEnd;
        float wordStart = normalPaint.measureText(line.text, 0, word.charStart);
        float wordWidth = normalPaint.measureText(line.text, word.charStart, end);
        float fraction = word.duration <= 0 ? 1f : Math.min(1f, (progress - word.startTime) / (float) word.duration);
        int[] colors = {hiliteColor, hiliteColor, normalColor, normalColor};
        float[] positions = {0f, fraction, fraction, 1f};
        line.drawGradient(canvas, x, y, normalPaint, hilitePaint, sweepPaint, wordIndex, wordWidth, wordStart, colors, positions);
    }
}
