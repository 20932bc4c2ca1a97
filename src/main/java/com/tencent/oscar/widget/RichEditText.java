/*
 * An edit text that, when asked, turns topic tokens in a SpannableStringBuilder into white bold
 * image labels sized from its own text size. replaceTopicsWithImages scans the text with the
 * shared topic pattern, reduces each match to #title# with getTopicText, renders it with
 * createTopicBitmap, and lays an ImageSpan over the matched range. The characters themselves stay
 * in the builder. A RichEditTextWatcher built with this view is attached in the constructor.
 */
package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.tencent.component.widget.ExtendEditText;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.widget.comment.text.TextPatterns;

import java.util.regex.Matcher;

public class RichEditText extends ExtendEditText {
    static String TAG = "RichEditText";

    boolean emoEnabled = true;
    protected boolean topicEnabled = true;
    protected boolean limitReached = false;
    OnTextCountChangeListener textCountListener;
    RichEditTextWatcher watcher = new RichEditTextWatcher(this);
    protected OnInputTopicListener topicListener;
    OnTextOverListener textOverListener;
    int maxLength = 80;
    int textCount = 0;
    private float emojiSize;


    public RichEditText(Context context) {
        this(context, null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(watcher);
        // Topic label text size is (text size − 2) px, e.g. 42 px gives 40.
        // setTextSize uses −3 instead.
        emojiSize = this.getTextSize() - 2;
    }

    public void setEmoEnabled(boolean emoEnabled) {
        this.emoEnabled = emoEnabled;
    }

    public void setTopicEnabled(boolean topicEnabled) {
        this.topicEnabled = topicEnabled;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        emojiSize = this.getTextSize() - 3;
    }

    public boolean getEmoEnabled() {
        return emoEnabled;
    }

    /**
     * 将文本中的话题标记替换为话题标签图片
     */
    public void replaceTopicsWithImages(Context context, SpannableStringBuilder source) {
        if (!TextUtils.isEmpty(source)) {
            // Each match is handled on its own. If its bitmap cannot be made because memory ran
            // out, that topic stays as plain text and the scan moves on.
            Matcher localmatcher = TextPatterns.TOPIC_PATTERN.matcher(source);
            while (localmatcher.find()) {
                int i = localmatcher.start();
                int j = localmatcher.end();
                String topicstring = getTopicText(localmatcher.group());
                Bitmap bmp = null;
                try {
                    bmp = createTopicBitmap(topicstring);
                } catch (OutOfMemoryError e) {
                    Logger.log(TAG, e.toString());
                    System.gc();
                }
                if (bmp != null) {
                    BitmapDrawable bitmapdrawable = new BitmapDrawable(bmp);
                    bitmapdrawable.setBounds(0, 0, bitmapdrawable.getIntrinsicWidth(), bitmapdrawable.getIntrinsicHeight());
                    // The span covers exactly the match, start inclusive and end exclusive. The
                    // label is drawn in place of those characters while the text itself is
                    // unchanged.
                    source.setSpan(new ImageSpan(bitmapdrawable, ImageSpan.ALIGN_BASELINE), i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Takes everything after the first ",title:" up to, but not including, the last two
     * characters, and wraps it in #. For "a,title:cat!!" the index is 1 + 7 = 8, substring(8, 11)
     * is "cat", and the result is "#cat#". Without ",title:" it returns an empty string, which
     * still yields a 24-pixel-wide label.
     */
    public String getTopicText(String s) {
        int t = 7;
        String ss = "";
        int i = s.indexOf(",title:");
        int j = s.length();
        if (i != -1) {
            i += t;
            ss = "#" + s.substring(i, j - 2) + "#";
        }
        return ss;
    }

    public void setOnTextCountChangeListener(OnTextCountChangeListener listener) {
        this.textCountListener = listener;
    }

    public void setInputTopicListener(OnInputTopicListener listener) {
        this.topicListener = listener;
    }

    public void setOnTextOverListener(OnTextOverListener listener) {
        this.textOverListener = listener;
    }

    /**
     * @return 创建topic标签的Bitmap
     */
    private Bitmap createTopicBitmap(String s) {
        final int textBottomMargin = 4;
        final int textLeftMargin = 5;
        // Labels longer than 100 characters are cut to 100 characters plus "...".
        if (s.length() > 100) {
            s = s.substring(0, 100) + "...";
        }
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(emojiSize);
        mPaint.setColor(Color.WHITE);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        Rect rect = new Rect();
        mPaint.getTextBounds(s, 0, s.length(), rect);
        int width = rect.width() + 24;//文本左右留出24个像素
        // Height is the glyph bounds plus 10 px, and width is the bounds plus 24.
        int height = rect.height() + 10;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            // Centres the baseline vertically; ascent is negative. With height 50, ascent -40 and
            // descent 10, y = (50 + 40 - 10) / 2 = 40, and the text is drawn at 44 after the 4 px
            // offset.
            int y = (int) (height - mPaint.ascent() - mPaint.descent()) / 2;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(s, textLeftMargin, y + textBottomMargin, mPaint);
        }
        return bitmap;
    }

}
