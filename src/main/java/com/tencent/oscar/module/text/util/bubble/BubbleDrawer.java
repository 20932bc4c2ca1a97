package com.tencent.oscar.module.text.util.bubble;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.oscar.module.text.util.BubbleItem;
import com.tencent.oscar.module.text.util.DialogData;

/**
 * Draws one text bubble: its text laid out (wrapped to most of the view's width) in the bubble's
 * box, moved, turned and scaled with the bubble. Subclasses add an outline or a shadow; any
 * drawer can also be outlined. The box size (imageWidth x imageHeight) follows the text and is
 * given to the bubble.
 */
public abstract class BubbleDrawer {
    private static final int PADDING = 12;
    private static final float MAX_WIDTH_SHARE = 0.8f;

    protected final TextPaint paint;
    private final Layout.Alignment defaultAlignment;
    private final float spacingMult;
    private final float spacingAdd;
    private final boolean includePad;
    private Typeface typeface;
    private Layout.Alignment alignment;
    private int maxWidth;
    private StaticLayout layout;
    private DialogData data;
    private BubbleItem item;
    private int textColor = Color.WHITE;
    private int shadowColor = 0x99000000;
    private int strokeColor = Color.BLACK;
    private boolean outlined;
    private int colorIndex = -1;
    private int offsetX;
    private int offsetY;

    public int alpha = 255;
    public boolean colorChanged;
    public boolean shadow;
    public boolean bold;
    public float photoScale = 1.0f;
    public int imageWidth;
    public int imageHeight;
    public String currentText = "";

    protected BubbleDrawer(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float spacingMult,
                           float spacingAdd, boolean includePad, TextUtils.TruncateAt ellipsize, Typeface typeface) {
        this.paint = new TextPaint(paint == null ? new TextPaint() : paint);
        this.paint.setAntiAlias(true);
        if (this.paint.getTextSize() < 12) {
            this.paint.setTextSize(48);
        }
        this.defaultAlignment = alignment == null ? Layout.Alignment.ALIGN_CENTER : alignment;
        this.alignment = this.defaultAlignment;
        this.spacingMult = spacingMult;
        this.spacingAdd = spacingAdd;
        this.includePad = includePad;
        this.typeface = typeface;
        this.maxWidth = width > 0 ? (int) (width * MAX_WIDTH_SHARE) : 600;
        this.currentText = text == null ? "" : text.toString();
        relayout();
    }

    /** The view's bounds; the text wraps at most of their width. */
    public void setBounds(Rect bounds) {
        if (bounds != null && bounds.width() > 0) {
            maxWidth = (int) (bounds.width() * MAX_WIDTH_SHARE);
            relayout();
        }
    }

    /** 0 left, 1 centre, 2 right; other values keep the default. */
    public void setAlignment(int value) {
        switch (value) {
            case 0:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 1:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case 2:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            default:
                alignment = defaultAlignment;
                break;
        }
        relayout();
    }

    /** Takes a template, its text and boldness, and a colour (-1 keeps the current one). */
    public void update(DialogData data, String text, boolean bold, int color) {
        this.data = data;
        this.currentText = text == null ? "" : text;
        this.bold = bold;
        if (color != -1) {
            textColor = color;
        }
        if (data != null && data.style != null && data.style.alignment != -1) {
            setAlignment(data.style.alignment);
        } else {
            relayout();
        }
    }

    public DialogData getData() {
        return data;
    }

    public void setText(String text) {
        currentText = text == null ? "" : text;
        relayout();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        relayout();
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        relayout();
    }

    /** Lays the text out again and sizes the bubble's box to it. */
    public void relayout() {
        Typeface face = typeface == null ? Typeface.DEFAULT : typeface;
        paint.setTypeface(bold ? Typeface.create(face, Typeface.BOLD) : face);
        layout = new StaticLayout(currentText, paint, Math.max(1, maxWidth), alignment, spacingMult, spacingAdd, includePad);
        float widest = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            widest = Math.max(widest, layout.getLineWidth(i));
        }
        imageWidth = (int) Math.ceil(widest) + 2 * PADDING;
        imageHeight = layout.getHeight() + 2 * PADDING;
        if (item != null) {
            item.text = currentText;
            item.setSize(imageWidth, imageHeight);
        }
    }

    public BubbleItem getItem() {
        return item;
    }

    public void setItem(BubbleItem item) {
        this.item = item;
        if (item != null) {
            item.text = currentText;
            item.textSize = paint.getTextSize();
            item.setSize(imageWidth, imageHeight);
        }
    }

    public boolean hasShadow() {
        return shadow;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    /** The colour strip cell of the text colour, -1 when it is not one of the strip's. */
    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int index) {
        colorIndex = index;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void draw(Canvas canvas) {
        if (item == null || layout == null) {
            return;
        }
        canvas.save();
        canvas.scale(photoScale, photoScale);
        canvas.translate(offsetX, offsetY);
        canvas.concat(item.matrix);
        float left = (imageWidth - layout.getWidth()) / 2f;
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            left = PADDING;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            left = imageWidth - PADDING - layout.getWidth();
        }
        canvas.translate(left, PADDING);
        if (outlined) {
            drawPass(canvas, strokeColor, Paint.Style.FILL_AND_STROKE, paint.getTextSize() / 8f);
        }
        drawEffect(canvas);
        drawPass(canvas, textColor, Paint.Style.FILL, 0);
        canvas.restore();
    }

    /** Drawn under the text's fill: an outline, a shadow, or nothing. */
    protected abstract void drawEffect(Canvas canvas);

    protected void drawPass(Canvas canvas, int color, Paint.Style style, float strokeWidth) {
        paint.setColor(color);
        paint.setAlpha(Math.min(255, Color.alpha(color) * alpha / 255));
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        layout.draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.clearShadowLayer();
    }

    protected void drawShadowPass(Canvas canvas) {
        paint.setShadowLayer(paint.getTextSize() / 10f, 0, paint.getTextSize() / 16f, shadowColor);
        drawPass(canvas, textColor, Paint.Style.FILL, 0);
    }
}
