/*
 * Draws a horizontal strip of preset colour swatches and lets a touch pick one. onSizeChanged
 * splits the width into equal cells, and onDraw paints them left to right. When selectedIndex is
 * in range, onDraw also paints a larger, padded square over the chosen cell. onTouchEvent maps the
 * touch x to an index through indexAt, reports the colour and the cell's left edge to the
 * callback, and moves and shows the ColorIndicator. setCurrentColor takes a swatch index, not a
 * colour value, and -1 clears the selection.
 */
package com.tencent.oscar.module.text.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tencent.oscar.base.utils.AppContext;
import com.tencent.oscar.base.utils.DensityUtils;

public class ColorDrager extends RelativeLayout {


	/**
	 * Full view height, kept so getCurrrentY can centre the selection square vertically.
	 */
	int height;
	/**
	 * Vertical offset of every cell; updateIndicatorPosition subtracts it from the indicator's
	 * bottom margin.
	 */
	float top;


	public ColorDrager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ColorDrager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	RectF cellRect = new RectF();
	Paint paint = new Paint();
	/**
	 * Order matters: indices 0 and 1 take the special branches in onDraw, indexAt and
	 * getCurrentColorLeft, and index 1 is the swatch that gets an extra outline.
	 */
	public static String[] presetColors = new String[]{

            "#000000",//黑色

            "#ffffff",//白色
            "#999999",//灰色

            "#703800",//棕色

            "#f3382c",//大红色
            "#ff852b",//橙色
            "#ffbf00",//黄色
            "#fff52f",//大黄色
            "#95ed31",//绿色
            "#2cc542",//绿色

            "#3fddc1",//湖蓝色
            "#00b4fe",//大蓝色
            "#436cff",//大深蓝色
            "#7c19c9",//紫色
            "#c11cb4",//紫色
            "#ff4fad",//玫红色
            "#ffa68f",//肉色
    };

	float cellHeight;
	private float cellWidth;

	int gap = 1;
	private float cellStep;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The strip's width is shared out among the colours, less the gaps between them.
		height = h;
		cellHeight = h;
		// Example: 17 colours leave 16 gaps of 1 px, so a 356 px width gives (356 - 16) / 17 = 20
		// px per cell.
		cellWidth = cellStep = (float) (w - gap * (presetColors.length - 1)) / presetColors.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        for (int i = 0; i < presetColors.length; i++) {

            // cellRect carries the previous cell's right edge into each iteration; the first cell
            // starts at 0 because onDraw ends with setEmpty, and each later cell starts one gap
            // past the previous right edge. With 20 px cells the spans are 0-20, 21-41, 42-62,
            // 63-83 and so on.
            if (i == 0 || i == 1) {
                cellRect.left  = cellRect.right;
                if (i == 1) {
                    cellRect.left += gap;
                }
                cellRect.right = cellRect.left + cellWidth;
            } else {
                cellRect.left = cellRect.right + gap;
                cellRect.right = cellRect.left + cellStep;
            }
            cellRect.top = top;

            cellRect.bottom = cellRect.top + cellHeight;
            paint.setColor(Color.parseColor(presetColors[i]));     //将颜色信息赋值给画笔
            canvas.drawRect(cellRect, paint);                    //绘制矩形

            // The second swatch gets an outline in strokeColor, and the style is switched back to
            // FILL so the next cell and the selection square are filled.
            if (i == 1) {
                paint.setStrokeWidth(2);
                paint.setColor(strokeColor);
                paint.setStyle(Paint.Style.STROKE);//不填充
                canvas.drawRect(cellRect, paint);
                paint.setStyle(Paint.Style.FILL);//充满
            }
        }

        // The selection is a square of side cellWidth, centred vertically in the view and placed
        // by getCurrentColorLeft, with a rounded frame highlightPadding px larger on every side
        // drawn underneath it in highlightPaint.
        if (selectedIndex != -1 && selectedIndex < presetColors.length) {
            currentRect.left = getCurrentColorLeft();
            currentRect.right = currentRect.left + getCurrentWidth();
            currentRect.top = getCurrrentY();
            currentRect.bottom = currentRect.top + getCurrentWidth();
            currentColor = Color.parseColor(presetColors[selectedIndex]);
            paint.setColor(currentColor);

            highlightRect.set(currentRect);
            highlightRect.left -= highlightPadding;
            highlightRect.right += highlightPadding;
            highlightRect.top -= highlightPadding;
            highlightRect.bottom += highlightPadding;


			// highlightPadding/2 is integer division, so with padding 2 the corner radius is 1 px.
			canvas.drawRoundRect(highlightRect, highlightPadding/2, highlightPadding/2, highlightPaint);

			canvas.drawRect(currentRect, paint);

		} else {
			// With no valid selection the floating indicator is hidden as well.
			if (indicator != null) indicator.setVisibility(GONE);
		}
		// Resetting here makes the next onDraw start the first cell at x = 0; without it the cells
		// would continue from the last right edge.
		cellRect.setEmpty();
	}


	RectF currentRect = new RectF();

	private int selectedIndex = -1;
	private int strokeColor;

	public void setCurrentColor(int currentColor) {
        selectedIndex = currentColor;
        invalidate();
    }

    /**
     * Both branches give the same value: the top that centres a cellWidth square within height.
     */
    public float getCurrrentY() {
        if (selectedIndex == 0 || selectedIndex == 1) {
            return (height - cellWidth) / 2;
        } else {
            return (height - cellWidth) / 2;
        }
    }

    public float getCurrentWidth() {
        if (selectedIndex == 0 || selectedIndex == 1) {
            return cellWidth;
        } else {
            return cellWidth;
        }
    }
    /**
     * Because cellStep equals cellWidth after onSizeChanged, the half-width terms cancel. Example
     * with 20 px cells and gap 1: index 3 gives 3 + 20 + 40 + 10 - 10 = 63, the left edge onDraw
     * uses for that cell.
     */
    public float getCurrentColorLeft() {
        if (selectedIndex == 0) {
            return 0;
        } else if (selectedIndex == 1) {
            return  cellWidth;

        } else {

            // gaps and cells before the selected one, centred on the narrower cell
            return  selectedIndex * gap + (selectedIndex-2) * cellStep + 2 * cellWidth + cellStep/2 - cellWidth/2;
        }
    }

	public int currentColor;


	private int lastIndex = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float x = ev.getX();
        ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP) {

        }
        // Every event, DOWN, MOVE and UP alike, recomputes the index, so dragging across the strip
        // keeps updating the choice.
        selectedIndex = indexAt(x);
        // Work is done only when the finger reaches a different cell; lastIndex holds the previous
        // one. Indices past the end are clamped to the last colour, while indexAt already returns
        // 0 for x left of the strip.
        if (lastIndex != selectedIndex) {
            if (selectedIndex >=  presetColors.length) {
                selectedIndex =  presetColors.length -1;
            }
            int color = Color.parseColor(presetColors[selectedIndex]);
            float left = getCurrentColorLeft();
            float topMargin = 0;
            // callback is called without a null check, so setColorDragCallBack must be called
            // before touches arrive.
            callback.onColorChanged(color, left);

            if(indicator != null) {
                indicator.setCurrenColor(color);
                updateIndicatorPosition(left, topMargin, getCurrentWidth());
                indicator.setVisibility(VISIBLE);
            }
        }

        // Lifting the finger hides the indicator but keeps selectedIndex, so onDraw still marks
        // the chosen cell.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if(indicator != null) indicator.setVisibility(GONE);
        }
        lastIndex = selectedIndex;
        invalidate();
        // Returning true consumes the gesture, so MOVE and UP events keep coming to this view.
        return true;
    }

    /**
     * Centres the indicator over the cell using leftMargin = left - (indicator.width/2 -
     * cellWidth/2), where cellWidth is the parameter. For example, a 60 px indicator over a 20 px
     * cell at 63 gets leftMargin 43. The bottom margin is 12 dp minus top, and the cast needs the
     * indicator to sit in a RelativeLayout.
     */
    public void updateIndicatorPosition(float left, float topMargin, float cellWidth) {
        if(indicator != null) {
            float offsetX = indicator.width/2 - cellWidth/2;
            float offsetY = DensityUtils.dp2px(AppContext.getContext(), 12) - this.top;
            LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            params.leftMargin = (int) (left - offsetX);
            params.bottomMargin = (int) offsetY;
            indicator.setLayoutParams(params);
        }
    }

    // the first two cells are cellWidth wide, the others cellStep
    public int indexAt(float x) {
        // Gaps are not counted. For example, x = 70 with 20 px cells gives (70 - 40) / 20 + 2 =
        // 3.5, which truncates to 3.
        if (x < cellWidth) {
            return 0;
        } else if (x < cellWidth * 2) {
            return 1;
        } else {
            return (int) ((x - cellWidth * 2) / (cellStep) + 2);
        }
    }


    RectF highlightRect = new RectF();
    Paint highlightPaint = new Paint();
    /**
     * Receives colour changes from onTouchEvent.
     */
    private ColorDragCallback callback;
    private String defaultColorHex = "#24364d";

    private int highlightPadding = 2;
    private int borderWidth = 2;

    public void setColorDragCallBack(ColorDragCallback callback) {
        this.callback = callback;
    }
    /**
     * Floating preview that is positioned and recoloured while dragging; may be null.
     */
    private ColorIndicator indicator;
    public void setColorIndicator(ColorIndicator indicator) {
        this.indicator = indicator;
    }

}
