/*
 * Renders lyric text with OpenGL from a single bitmap glyph atlas. buildAtlas measures the
 * requested characters with a 35-pixel bold paint, packs them as a grid of equal cells into a
 * power-of-two bitmap, uploads it as a texture and records each glyph's TextureRegion in a
 * FontPage. Drawing must run between setColor(r, g, b, a, vertices), which binds the program,
 * colour and atlas and begins a QuadRenderer batch, and endDraw. The layout methods split text
 * with LineSplitter, map 750×1334 design coordinates to the view through scaleX and scaleY, and
 * end in drawAlignedText for horizontal lines or drawText for vertical columns, each queuing one
 * textured quad per character through a shared model matrix.
 */
package com.tencent.xffects.effects.lyrics.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.tencent.xffects.effects.gl.program.DefaultProgram;
import com.tencent.xffects.effects.gl.program.ShaderProgram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TextRenderer {

    /**
     * Gravity codes read by drawAlignedText; any other value is laid out the same as ALIGN_LEFT.
     */
    public static final int ALIGN_RIGHT = 0x1002;
    public static final int ALIGN_LEFT = 0x1001;
    public static final int ALIGN_CENTER = 0x1003;

    /**
     * Atlas pages in build order; getPage returns element 0 whatever key it is given, so every
     * draw reads from the first page.
     */
    private final List<FontPage> pages = new ArrayList<FontPage>();

    /**
     * Appended to every page's character list, so 'X' always has a glyph and charWidths holds one
     * more entry than the character set.
     */
    private static final Character sentinelChar = 'X';

    //文字纹理
    int textureId;
    /**
     * Side in pixels of the square atlas bitmap, a power of two set by buildAtlas and 0 before it;
     * textureId is -1 until a texture has been uploaded.
     */
    int textureSize;
    /**
     * Model matrix rebuilt at the start of each drawAlignedText and drawText call and handed to
     * every quad of that call, so it is shared scratch state between calls.
     */
    private float[] matrix = new float[16];

    float lastWidth;
    //四边形渲染
    QuadRenderer quadRenderer;

    /**
     * Sizes in design units on a 750×1334 canvas, passed through scaleX or scaleY before use. In
     * the line layouts the lineWidth values act as the target text height and lineHeight as the
     * box width; the column values are the width each column's widest character is fitted to.
     */
    protected final int lineWidth0 = 50;
    protected final int lineWidth1 = 50;
    protected final int lineWidth2 = 50;
    protected final int lineWidth3 = 38;
    protected final int lineHeight = 400;
    protected final int columnWidth0 = 40;
    protected final int columnWidth1 = 40;
    protected final int columnWidth2 = 40;
    protected final int columnWidth3 = 30;
    protected final int sideHeight0 = 85;
    protected final int offsetStart = 0;
    protected final int gapSmall = 60;
    protected final int offsetEnd = 0;
    protected final int gapLarge = 70;
    protected final int sideHeight = 500;

    /**
     * Uniform locations looked up once in the constructor and reused by every setColor call.
     */
    private int colorLocation;
    private int textureLocation;

    TextureRegion fullRect;

    private ShaderProgram program;

    /**
     * View size in pixels; it must be set before drawing, since scaleX, scaleY and the bottom-left
     * translation in the draw methods multiply by it, and at the default 0 every scaled value is
     * 0.
     */
    private int viewWidth;
    private int viewHeight;

    public void setViewWidth(int w) {
        viewWidth = w;
    }

    public void setViewHeight(int h) {
        viewHeight = h;
    }

    public TextRenderer() {
        this(null);
    }

    /**
     * With no program given, a DefaultProgram is created and initialised here. The GLES20 uniform
     * lookups below need a current GL context on the calling thread, so the renderer has to be
     * built on the GL thread.
     */
    public TextRenderer(ShaderProgram program) {
        if (program == null) {
            program = new DefaultProgram();
            program.initDefault();
        }

        quadRenderer = new QuadRenderer(24, program);
        textureId = -1;
        textureSize = 0;
        lastWidth = 0;

        this.program = program;
        this.colorLocation = GLES20.glGetUniformLocation(this.program.getProgramId(), "u_Color");
        this.textureLocation = GLES20.glGetUniformLocation(this.program.getProgramId(), "u_Texture");
    }

    /**
     * Builds one atlas page holding every character from all entries of charsMap and uploads it,
     * returning false only when charsMap is null or empty. The caller's map is changed: an entry
     * under the empty key is added if missing, and every other entry's characters are merged into
     * it.
     */
    public boolean buildAtlas(AssetManager assetManager, Map<String, HashSet<Character>> charsMap) {
        if (charsMap == null || charsMap.isEmpty()) {
            return false;
        }

        HashSet<Character> defaultSet = charsMap.get("");
        if (defaultSet == null) {
            defaultSet = new HashSet<Character>();
            charsMap.put("", defaultSet);
        }

        List<Typeface> fonts = new ArrayList<Typeface>(charsMap.size());
        Iterator<String> iterator = charsMap.keySet().iterator();
        String key;
        // Every non-empty key's characters are merged into the default set.
        while (iterator.hasNext()) {
            key = iterator.next();
            if (!TextUtils.isEmpty(key)) {
                defaultSet.addAll(charsMap.get(key));
            }
        }

        // Only the empty-key page is created, and only when the merged set has at least one
        // character; it is drawn with Typeface.DEFAULT_BOLD.
        pages.clear();
        if (!defaultSet.isEmpty()) {
            FontPage page = new FontPage();
            page.key = "";
            pages.add(0, page);
            fonts.add(0, Typeface.DEFAULT_BOLD);
        }

        List<Paint> paints = new ArrayList<Paint>(pages.size());
        float area = 0f;
        for (int i = 0; i < pages.size(); ++i) {
            FontPage page = pages.get(i);
            // A HashSet has no fixed order, so glyph indices follow its iteration order; later
            // lookups all go through indexOfChar and never assume an order.
            List<Character> list = new ArrayList<Character>(charsMap.get(page.key));
            list.add(sentinelChar);
            page.chars.addAll(list);
            page.charWidths = new float[page.chars.size()];
            page.glyphRects = new TextureRegion[page.chars.size()];

            //页面画笔
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // 35 is the reference size: every draw method scales the atlas glyphs by fontSize /
            // 35.
            paint.setTextSize(35.0F);
            paint.setColor(Color.WHITE);
            paint.setTypeface(fonts.get(i));
            paints.add(paint);

            //页面信息
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Cell height spans top to bottom, the full extent any glyph may reach, while the
            // baseline placement below uses descent; rounding up keeps the metrics in whole
            // pixels.
            page.fontHeight = (float) Math.ceil(Math.abs(metrics.bottom) + Math.abs(metrics.top));
            page.ascent = (float) Math.ceil(Math.abs(metrics.ascent));
            page.descent = (float) Math.ceil(Math.abs(metrics.descent));

            page.maxCharWidth = 0;
            page.textHeight = 0;

            //计算每个文字的宽度，以及最大的宽度
            char[] c = new char[1];
            float[] w = new float[1];
            float tW = 0;

            // Records each character's advance width, used later for spacing and for fitting, and
            // keeps the widest one, which sets the shared cell width.
            for (int j = 0; j < page.chars.size(); ++j) {
                c[0] = page.chars.get(j);
                paint.getTextWidths(c, 0, 1, w);
                tW = w[0];
                page.charWidths[j] = tW;
                if (tW > page.maxCharWidth) {
                    page.maxCharWidth = tW;
                }
            }
            page.textHeight = page.fontHeight;

            page.cellWidth = (int) (page.maxCharWidth + page.paddingX * 2);
            page.cellHeight = (int) (page.textHeight + page.paddingY * 2);

            int cellSize = Math.max(page.cellWidth, page.cellHeight);
            // A page whose square cell would be under 6 or over 180 pixels is dropped, and i is
            // stepped back so the page that shifts into this slot is not skipped.
            if (cellSize < 6 || cellSize > 180) {
                pages.remove(page);
                --i;
                continue;
            }
            // Adds ceil(sqrt(count)) × cellSize per page, the side of a roughly square grid: 100
            // characters in 40-pixel cells give 10 × 40 = 400.
            area += (float) ((int) Math.ceil(Math.sqrt(page.chars.size())) * cellSize);
        }

        //单张纹理长度
        textureSize = (int) Math.ceil(Math.log(area) / Math.log(2.0D));
        textureSize = (int) Math.pow(2.0D, textureSize);
        //纹理Bitmap
        Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts fully transparent, so only drawn glyph pixels carry alpha.
        bitmap.eraseColor(0x00000000);

        //纹理预合成
        int xOffset;
        int yOffset;
        int pageTop = 0;
        for (int i = 0; i < pages.size(); ++i) {
            FontPage page = pages.get(i);
            // Columns that fit across the texture, and the rows needed for all characters of the
            // page.
            page.columnCount = textureSize / page.cellWidth;
            page.rowCount = (int) Math.ceil((float) page.chars.size() / (float) page.columnCount);
            xOffset = page.paddingX;
            // Baseline of the first row: the cell bottom less one pixel, the descent and the
            // bottom padding, so descenders stay inside the cell.
            yOffset = (int) (pageTop + (page.cellHeight - 1 - page.descent - page.paddingY));
            char[] c = new char[1];
            //画笔
            Paint paint = paints.get(i);
            //将页面中的每个文字分别进行绘制
            for (Character ch : page.chars) {
                c[0] = ch;
                canvas.drawText(c, 0, 1, xOffset, yOffset, paint);
                xOffset += page.cellWidth;
                // Wraps when the next cell would cross the right edge. The glyph-region loop below
                // applies the same test with cellX equal to xOffset minus paddingX; both must wrap
                // at the same character or the recorded regions stop matching the drawn glyphs.
                if (xOffset + page.cellWidth - page.paddingX > textureSize) {
                    xOffset = page.paddingX;
                    yOffset += page.cellHeight;
                }
            }
            //记录页面的区域
            page.pageRect = new TextureRegion(textureSize, textureSize, 0.0F,
                    pageTop,
                    page.columnCount * page.cellWidth,
                    yOffset - pageTop);

            int cellX = 0;
            //记录页面中每个文字的区域
            for (int j = 0; j < page.chars.size(); ++j) {
                // Each glyph region is one pixel narrower and shorter than its cell, so it ends
                // before the neighbouring cell. pageTop moves down one cell per wrapped row here,
                // then is set to the last baseline after the loop and becomes the top of the next
                // page.
                page.glyphRects[j] = new TextureRegion(textureSize, textureSize,
                        cellX,
                        pageTop,
                        page.cellWidth - 1,
                        page.cellHeight - 1);
                cellX += page.cellWidth;
                if (cellX + page.cellWidth > textureSize) {
                    cellX = 0;
                    pageTop += page.cellHeight;
                }
            }
            pageTop = yOffset;
        }

        //根据Bitmap创建纹理对应的Id
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        textureId = TextureUploader.loadTexture(bitmap);

        //获取总的纹理
        fullRect = new TextureRegion(textureSize, textureSize,
                0.0F,
                0.0F,
                textureSize,
                textureSize);
        return true;
    }

    /**
     * Starts a batch: sets colour and atlas, then begins the quad renderer with the given
     * vertices. Every draw call belongs after this and before endDraw.
     */
    public void setColor(float r, float g, float b, float a, float[] vertices) {
        setColor(r, g, b, a);
        quadRenderer.begin(vertices);
    }

    /**
     * Colour is passed as an RGBA uniform; the atlas is bound to texture unit 0 and the sampler
     * uniform is pointed at that unit.
     */
    void setColor(float r, float g, float b, float a) {
        GLES20.glUseProgram(program.getProgramId());
        float[] colors = {r, g, b, a};
        GLES20.glUniform4fv(colorLocation, 1, colors, 0);

        //绑定文字纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
    }

    public void endDraw() {
        quadRenderer.end();
    }

    /**
     * Ignores key and returns the first page; before any page is built, pages.get(0) throws
     * IndexOutOfBoundsException.
     */
    public FontPage getPage(String key) {
        return pages.get(0);
    }

    /**
     * Left-aligned horizontal lines starting scaleX(toTopHeight) from the left. The first line
     * sits at y = scaleY(1334 - heightPerWord), turning a top-down design position into the
     * bottom-up coordinates of the draw matrix: on a 1334-pixel view, heightPerWord 200 gives
     * 1134. Lines two and three each drop by their own lineWidth size, the fourth by gapSmall.
     */
    public void drawLinesLeft(String text, int toTopHeight, int heightPerWord) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList;
        int mNumberLines = 3;
        int calculateOffset = 0;
        int startOffset;
        willDrawStringList = splitter
                .setMaxLines(mNumberLines)
                .addScaledLine(scaleX(lineWidth0), scaleY(lineHeight))
                .addScaledLine(scaleX(lineWidth1), scaleY(lineHeight))
                .addScaledLine(scaleX(lineWidth2), scaleY(lineHeight))
                .addScaledLine(scaleX(lineWidth3), scaleY(lineHeight))
                .split();
        startOffset = scaleX(toTopHeight);
        calculateOffset = scaleY(1334 - heightPerWord);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawScaledText(willDrawStringList.get(0), scaleX(lineWidth0), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_LEFT);
            } else if (i == 1) {
                calculateOffset -= scaleX(lineWidth1);
                drawScaledText(willDrawStringList.get(1), scaleX(lineWidth1), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_LEFT);
            } else if (i == 2) {
                calculateOffset -= scaleX(lineWidth2);
                drawScaledText(willDrawStringList.get(2), scaleX(lineWidth2), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_LEFT);
            } else if (i == 3) {
                calculateOffset -= scaleX(gapSmall);
                drawScaledText(willDrawStringList.get(3), scaleX(lineWidth3), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_LEFT);
            }

        }

    }

    /**
     * Same layout as drawLinesLeft but right-aligned in a box starting at 350 - toTopHeight; with
     * the 400-unit box on a view of 750:1334 aspect, the right edge lands at 750 - toTopHeight,
     * making toTopHeight the right margin.
     */
    public void drawLinesRight(String text, int toTopHeight, int heightPerWord) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList;
        int mNumberLines = 3;
        int calculateOffset = 0;
        int startOffset;
        willDrawStringList = splitter
                .setMaxLines(mNumberLines)
                .addScaledLine(scaleX(lineWidth0), scaleY(lineHeight))
                .addScaledLine(scaleX(lineWidth1), scaleY(lineHeight))
                .addScaledLine(scaleX(lineWidth2), scaleY(lineHeight))
                .addScaledLine(scaleX(lineWidth3), scaleY(lineHeight))
                .split();
        startOffset = scaleX(350 - toTopHeight);
        calculateOffset = scaleY(1334 - heightPerWord);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawScaledText(willDrawStringList.get(0), scaleX(lineWidth0), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            } else if (i == 1) {
                calculateOffset -= scaleX(lineWidth1);
                drawScaledText(willDrawStringList.get(1), scaleX(lineWidth1), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            } else if (i == 2) {
                calculateOffset -= scaleX(lineWidth2);
                drawScaledText(willDrawStringList.get(2), scaleX(lineWidth2), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            } else if (i == 3) {
                calculateOffset -= scaleX(gapSmall);
                drawScaledText(willDrawStringList.get(3), scaleX(lineWidth3), scaleY(lineHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            }

        }
    }

    /**
     * Maps a design x on the 750-wide canvas to view pixels, truncating: with viewWidth 1080,
     * scaleX(50) = 50 / 750 × 1080 = 72.
     */
    public int scaleX(int value) {
        return (int) (value * 1.0f / 750.0f * viewWidth);
    }

    /**
     * Same for the 1334-high design canvas: with viewHeight 1920, scaleY(400) = 575.7, truncated
     * to 575.
     */
    public int scaleY(int value) {
        return (int) (value * 1.0f / 1334.0f * viewHeight);
    }

    /**
     * Vertical columns that start at y = scaleY(1334 - x) and may run scaleY(1334 - x -
     * heightPerWord) down. Segments are walked from last to first, so the last segment is leftmost
     * at scaleX(startTextHeight) and each later-drawn column moves gapLarge right; isOneWordInLine
     * only suppresses the gap before the first column drawn.
     */
    public void drawColumnLeft(String text, int x, int heightPerWord, int startTextHeight) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList = splitter.setMaxLines(3)
                .addColumn(scaleX(columnWidth0), scaleY(1334 - x - heightPerWord))
                .addColumn(scaleX(columnWidth1), scaleY(1334 - x - heightPerWord))
                .addColumn(scaleX(columnWidth2), scaleY(1334 - x - heightPerWord))
                .addColumn(scaleX(columnWidth3), scaleY(1334 - x - heightPerWord))
                .split();
        boolean isOneWordInLine = true;
        int startOffset = scaleX(startTextHeight);
        int calculateOffset = scaleY(1334 - x);
        for (int i = willDrawStringList.size() - 1; i >= 0; i--) {
            if (i == 0) {
                if (!isOneWordInLine) {
                    startOffset += scaleX(gapLarge);
                }
                drawFittedText(willDrawStringList.get(0), scaleX(columnWidth0), startOffset, calculateOffset);
                isOneWordInLine = false;
            } else if (i == 1) {
                if (!isOneWordInLine) {
                    startOffset += scaleX(gapLarge);
                }
                drawFittedText(willDrawStringList.get(1), scaleX(columnWidth1), startOffset, calculateOffset);
                isOneWordInLine = false;
            } else if (i == 2) {
                if (!isOneWordInLine) {
                    startOffset += scaleX(gapLarge);
                }
                drawFittedText(willDrawStringList.get(2), scaleX(columnWidth2), startOffset, calculateOffset);
                isOneWordInLine = false;
            } else if (i == 3) {
                drawFittedText(willDrawStringList.get(3), scaleX(columnWidth3), startOffset, calculateOffset);
                isOneWordInLine = false;
            }
        }
    }

    public void drawColumnRight(String text, int x, int heightPerWord, int startTextHeight) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList = splitter.setMaxLines(3)
                .addColumn(scaleX(columnWidth0), scaleY(1334 - x - heightPerWord))
                .addColumn(scaleX(columnWidth1), scaleY(1334 - x - heightPerWord))
                .addColumn(scaleX(columnWidth2), scaleY(1334 - x - heightPerWord))
                .addColumn(scaleX(columnWidth3), scaleY(1334 - x - heightPerWord))
                .split();
        // With the first column columnWidth0 wide, its right edge sits startTextHeight + 12 design
        // units from the right side (750 - s - 40 - 12 + 40); each later segment steps gapLarge
        // left, so the first segment is rightmost.
        int startOffset = scaleX(750 - startTextHeight - columnWidth0 - 12);
        int calculateOffset = scaleY(1334 - x);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawFittedText(willDrawStringList.get(0), scaleX(columnWidth0), startOffset, calculateOffset);
            } else if (i == 1) {
                startOffset -= scaleX(gapLarge);
                drawFittedText(willDrawStringList.get(1), scaleX(columnWidth1), startOffset, calculateOffset);
            } else if (i == 2) {
                startOffset -= scaleX(gapLarge);
                drawFittedText(willDrawStringList.get(2), scaleX(columnWidth2), startOffset, calculateOffset);
            } else if (i == 3) {
                startOffset -= scaleX(gapLarge);
                drawFittedText(willDrawStringList.get(3), scaleX(columnWidth3), startOffset, calculateOffset);
            }
        }
    }

    /**
     * Up to three left-aligned lines at target heights sideHeight0, gapSmall and gapLarge (85, 60
     * and 70 design units) in a box sideHeight wide. The first line sits scaleY(heightPerWord +
     * 296) up from the bottom, and each following line drops by the previous line's height.
     */
    public void drawSideLeft(String text, int heightPerWord, int toTopHeight) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList;
        int calculateOffset;
        int startOffset;


        willDrawStringList = splitter
                .addScaledLine(scaleY(sideHeight0), scaleX(sideHeight))
                .addScaledLine(scaleY(gapSmall), scaleX(sideHeight))
                .addScaledLine(scaleY(gapLarge), scaleX(sideHeight))
                .split();
        startOffset = scaleX(toTopHeight);
        calculateOffset = scaleY(heightPerWord + 296);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawScaledText(willDrawStringList.get(0), scaleY(sideHeight0), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_LEFT);
            } else if (i == 1) {
                calculateOffset -= scaleY(sideHeight0);
                drawScaledText(willDrawStringList.get(1), scaleY(gapSmall), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_LEFT);
            } else if (i == 2) {
                calculateOffset -= scaleY(gapSmall);
                drawScaledText(willDrawStringList.get(2), scaleY(gapLarge), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_LEFT);
            }
        }
    }

    public void drawSideCenter(String text) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList;
        int calculateOffset = 0;
        int startOffset;
        willDrawStringList = splitter
                .addScaledLine(scaleY(sideHeight0), scaleX(sideHeight))
                .addScaledLine(scaleY(gapSmall), scaleX(sideHeight))
                .addScaledLine(scaleY(gapLarge), scaleX(sideHeight))
                .split();
        startOffset = scaleX(125);
        calculateOffset = scaleY(815);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawScaledText(willDrawStringList.get(0), scaleY(sideHeight0), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_CENTER);
            } else if (i == 1) {
                calculateOffset -= scaleY(sideHeight0);
                drawScaledText(willDrawStringList.get(1), scaleY(gapSmall), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_CENTER);
            } else if (i == 2) {
                calculateOffset -= scaleY(gapSmall);
                drawScaledText(willDrawStringList.get(2), scaleY(gapLarge), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_CENTER);
            }

        }

    }

    public void drawSideRight(String text, int heightPerWord, int toTopHeight) {
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList;
        int calculateOffset = 0;
        int startOffset;
        willDrawStringList = splitter
                .addScaledLine(scaleY(sideHeight0), scaleX(sideHeight))
                .addScaledLine(scaleY(gapSmall), scaleX(sideHeight))
                .addScaledLine(scaleY(gapLarge), scaleX(sideHeight))
                .split();
        // With the 500-unit box starting at 250 - toTopHeight, the right edge is 750 -
        // toTopHeight, so toTopHeight acts as the right margin.
        startOffset = scaleX(250 - toTopHeight);
        calculateOffset = scaleY(heightPerWord + 296);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawScaledText(willDrawStringList.get(0), scaleY(sideHeight0), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            } else if (i == 1) {
                calculateOffset -= scaleY(sideHeight0);
                drawScaledText(willDrawStringList.get(1), scaleY(gapSmall), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            } else if (i == 2) {
                calculateOffset -= scaleY(gapSmall);
                drawScaledText(willDrawStringList.get(2), scaleY(gapLarge), scaleX(sideHeight), startOffset, calculateOffset, ALIGN_RIGHT);
            }

        }
    }


    /**
     * Unlike the other line layouts, fontSize here is a Paint text size rather than a target
     * height; boxWidth and both offsets are design units scaled inside.
     */
    public void drawScaledLines(String text, int boxWidth, float fontSize, int xOffset, int yOffset) {
        // Draws up to three centred lines at fontSize, each one scaled text height below the
        // previous.
        LineSplitter splitter = LineSplitter.create(this, text);
        ArrayList<String> willDrawStringList;
        int startOffset;
        int calculateOffset;
        float scaledHeight;
        willDrawStringList = splitter
                .addLine(fontSize, scaleX(boxWidth))
                .addLine(fontSize, scaleX(boxWidth))
                .addLine(fontSize, scaleX(boxWidth))
                .split();
        //算出放大后的文字所占的最大高度
        scaledHeight = fontSize / 35.0F * getPage(null).textHeight;
        startOffset = scaleX(xOffset);
        calculateOffset = scaleY(yOffset);
        for (int i = 0; i < willDrawStringList.size(); i++) {
            if (i == 0) {
                drawAlignedText(willDrawStringList.get(0), fontSize, scaleX(boxWidth), startOffset, calculateOffset, ALIGN_CENTER);
            } else if (i == 1) {
                // At fontSize 70 the step is 70 / 35 = twice the atlas textHeight; truncating to
                // int each time lets rounding accumulate over lines.
                calculateOffset = (int) (calculateOffset - scaledHeight);
                drawAlignedText(willDrawStringList.get(1), fontSize, scaleX(boxWidth), startOffset, calculateOffset, ALIGN_CENTER);
            } else if (i == 2) {
                calculateOffset = (int) (calculateOffset - scaledHeight);
                drawAlignedText(willDrawStringList.get(2), fontSize, scaleX(boxWidth), startOffset, calculateOffset, ALIGN_CENTER);
            }

        }

    }


    //横排文字最终都调用这个函数进行绘制
    public void drawAlignedText(String text, float fontSize, float boxWidth, float xOffset, float yOffset, int gravity) {
        // Quads are the whole atlas cell scaled by fontSize / 35, but the pen advances only by
        // each character's measured width, so quads of characters narrower than the cell overlap.
        // Widths are summed first so the alignment is known and an over-wide line throws before
        // any of its quads is queued.
        FontPage page = getPage(null);
        if (page != null) {
            //计算文字尺寸变换的倍数
            float size = fontSize / 35.0F;
            //每个文字块的高度和宽度
            float charHeight = page.cellHeight * size;
            float charWidth = page.cellWidth * size;

            //初始的偏移量
            float startX = charWidth / 2.0F - page.paddingX * size;
            float startY = charHeight / 2.0F - page.paddingY * size;
            startX += xOffset;
            startY += yOffset;

            // -viewWidth >> 1 is an arithmetic shift, giving minus half the size rounded toward
            // negative infinity: -1081 >> 1 = -541.
            int halfWinX = -viewWidth >> 1;
            int halfWinY = -viewHeight >> 1;
            Matrix.setIdentityM(matrix, 0);
            //将当前的画布中心移动到View的左下角
            Matrix.translateM(matrix, 0, halfWinX, halfWinY, 0);
            //根据计算出来的X坐标和Y坐标继续移动画布的位置
            Matrix.translateM(matrix, 0, startX, startY, 0);

            float baseX;
            //文字左下角的位置
            float baseY = -charHeight;

            int textLen = text.length();
            float textTotalWidth = 0;
            for (int i = 0; i < textLen; ++i) {
                char c = text.charAt(i);
                // indexOfChar returns -1 for a character outside the atlas, and the array read
                // that follows then throws ArrayIndexOutOfBoundsException.
                int index = indexOfChar(null, c);
                float testWidth = page.charWidths[index] * size;
                textTotalWidth += testWidth;
            }
            if (textTotalWidth > boxWidth) {
                //当文字总长度大于边界宽度时，抛出异常
                throw new RuntimeException("can't draw " + text + " in area which maxWidth = " + boxWidth + " & textTotalWidth = " + textTotalWidth);
            }
            // With boxWidth 300 and a total of 200, the line starts at 50 when centred, 100 when
            // right-aligned and 0 for left or any other gravity.
            switch (gravity) {
                case TextRenderer.ALIGN_CENTER: {
                    //x水平居中
                    baseX = (boxWidth - textTotalWidth) / 2.0F + 0;
                    break;
                }
                case TextRenderer.ALIGN_LEFT: {
                    //x水平左对齐
                    baseX = 0;
                    break;
                }

                case TextRenderer.ALIGN_RIGHT: {
                    //x水平右对齐
                    baseX = boxWidth - textTotalWidth + 0;
                    break;
                }
                default:
                    baseX = 0;
                    break;
            }
            for (int i = 0; i < textLen; ++i) {
                char c = text.charAt(i);
                int index = indexOfChar(null, c);
                // Every quad shares the matrix and baseY; only baseX moves, so the whole line
                // keeps one baseline.
                quadRenderer.draw(baseX, baseY, charWidth, charHeight, page.glyphRects[index], matrix);
                baseX += (page.charWidths[index] * size);
            }
        }

    }

    //按目标文字高度绘制文字
    public void drawScaledText(String text, float fontSize, float boxWidth, float xOffset, float yOffset, int gravity) {
        FontPage page = getPage(null);
        if (page != null) {
            //目标高度相对字高的倍数
            float scaledHeight = fontSize / page.textHeight;
            //根据倍数算出对应的文字尺寸
            float scaledSize = 35.0F * scaledHeight;
            //按该文字尺寸绘制
            drawAlignedText(text, scaledSize, boxWidth, xOffset, yOffset, gravity);
        }
    }

    //按所给的文字大小竖排绘制文字
    public void drawText(String text, float fontSize, float x, float y) {
        // Vertical counterpart of drawAlignedText with the same scale and matrix setup, except
        // baseX stays 0 and each character moves down one full scaled cell height; there is no
        // width check or alignment.
        FontPage page = getPage(null);
        if (page != null) {
            //计算文字尺寸变换的倍数
            float size = fontSize / 35.0F;
            //计算渲染后每个文字块（会根据文字尺寸缩放，图片宽高会相应缩放）的高度和宽度
            float charHeight = page.cellHeight * size;
            float charWidth = page.cellWidth * size;
            //初始的偏移量
            float startX = charWidth / 2.0F - page.paddingX * size;
            float startY = charHeight / 2.0F - page.paddingY * size;
            startX += x;
            startY += y;
            //单位化当前的Model矩阵
            Matrix.setIdentityM(matrix, 0);
            //将当前的画布中心移动到View的左下角
            Matrix.translateM(matrix, 0, -viewWidth >> 1, -viewHeight >> 1, 0);
            Matrix.translateM(matrix, 0, startX, startY, 0);
            //渲染的文字的初始绘制坐标
            float baseX = 0;
            float baseY = -charHeight;
            int textLen = text.length();
            for (int i = 0; i < textLen; ++i) {
                //获取第i个文字
                char c = text.charAt(i);
                //获取第i个文字在纹理图片中的索引
                int index = indexOfChar(null, c);
                quadRenderer.draw(baseX, baseY, charWidth, charHeight, page.glyphRects[index], matrix);
                baseY -= charHeight;
            }
        }

    }

    //适配文字尺寸，使得文字能够显示在给定的文字边界框中
    public void drawFittedText(String text, float boxWidth, float xOffset, float yOffset) {
        FontPage page = getPage(null);
        if (page != null) {
            // Picks the scale at which the widest character's advance equals boxWidth: with
            // boxWidth 40 and a widest advance of 35, size is 40 / 35 and drawText gets Paint size
            // 40. Quads are cell-wide, so they can exceed boxWidth.
            float maxWidth = 0.0F;
            float charWidth;
            int textLen = text.length();
            int index;
            //计算出当前字符组中，最宽的字符的宽度，以此来反算该变的文字尺寸
            for (int i = 0; i < textLen; ++i) {
                index = indexOfChar(null, text.charAt(i));
                charWidth = page.charWidths[index];
                if (charWidth > maxWidth) {
                    maxWidth = charWidth;
                }
            }
            //计算文字尺寸变换的倍数
            float size = boxWidth / maxWidth;
            //用重定义了的文字尺寸进行渲染
            drawText(text, 35.0F * size, xOffset, yOffset);
        }
    }

    protected int indexOfChar(String key, char c) {
        FontPage page = getPage(key);
        if (page != null) {
            // Linear scan, called once or twice per drawn character by the draw methods; the first
            // match wins and -1 means the character is not on the page.
            for (int i = 0; i < page.chars.size(); ++i) {
                // The Character is unboxed here, so values are compared, not references.
                if (c == page.chars.get(i)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }
}
