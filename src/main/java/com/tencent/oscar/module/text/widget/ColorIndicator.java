/*
 * Floating preview that draws a circle in the picked colour and a bitmap over it, both scaled by
 * scale from the top-left corner. ColorDrager sets its colour through setCurrenColor and reads the
 * public width to centre it over a swatch.
 */
package com.tencent.oscar.module.text.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ColorIndicator extends RelativeLayout {
	
	public float width;
	public ColorIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ColorIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	Paint bitmapPaint = new Paint();
    @Override
    protected void onDraw(Canvas canvas) {
        // The layout editor preview skips all drawing.
        if (isInEditMode()) return;
    	super.onDraw(canvas);
		canvas.scale(scale, scale, 0, 0);
    	canvas.drawCircle(centerX, centerY, radius,circlePaint);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    private float scale;
    private Paint circlePaint = new Paint();
	private float radius;
    private float centerY;
    private float centerX;
    Bitmap bitmap;

    /**
     * Only changes the paint; the circle picks it up on its next draw.
     */
    public void setCurrenColor(int color) {
        circlePaint.setColor(color);
    }

}
