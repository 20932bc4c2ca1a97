package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max (100 unless set).
 */
public class RoundProgressBar
  extends View
{
  private static final int DEFAULT_SIZE_DP = 36;
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF mOval = new RectF();
  private int mMax = 100;
  private int mProgress = 0;
  private int mRingColor = 0x33FFFFFF;
  private int mProgressColor = Color.WHITE;
  private float mRingWidth;
  
  public RoundProgressBar(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public RoundProgressBar(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public RoundProgressBar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, getResources().getDisplayMetrics());
    this.mPaint.setStyle(Paint.Style.STROKE);
    this.mPaint.setStrokeCap(Paint.Cap.ROUND);
  }
  
  public synchronized int getMax()
  {
    return this.mMax;
  }
  
  public synchronized void setMax(int paramInt)
  {
    if (paramInt <= 0) {
      throw new IllegalArgumentException("max must be positive");
    }
    this.mMax = paramInt;
    if (this.mProgress > paramInt) {
      this.mProgress = paramInt;
    }
    postInvalidate();
  }
  
  public synchronized int getProgress()
  {
    return this.mProgress;
  }
  
  /**
   * Values outside 0..max are clamped. May be called from any thread.
   */
  public synchronized void setProgress(int paramInt)
  {
    this.mProgress = Math.max(0, Math.min(paramInt, this.mMax));
    postInvalidate();
  }
  
  public void setRingColor(int paramInt1, int paramInt2)
  {
    this.mRingColor = paramInt1;
    this.mProgressColor = paramInt2;
    invalidate();
  }
  
  public void setRingWidth(float paramFloat)
  {
    this.mRingWidth = paramFloat;
    invalidate();
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    int i = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP, getResources().getDisplayMetrics());
    setMeasuredDimension(resolveSize(i, paramInt1), resolveSize(i, paramInt2));
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    float f1 = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    if (f1 <= this.mRingWidth) {
      return;
    }
    float f2 = (f1 - this.mRingWidth) / 2.0F;
    float f3 = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0F;
    float f4 = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0F;
    this.mOval.set(f3 - f2, f4 - f2, f3 + f2, f4 + f2);
    this.mPaint.setStrokeWidth(this.mRingWidth);
    this.mPaint.setColor(this.mRingColor);
    paramCanvas.drawArc(this.mOval, 0.0F, 360.0F, false, this.mPaint);
    int i;
    int j;
    synchronized (this)
    {
      i = this.mProgress;
      j = this.mMax;
    }
    if (i > 0)
    {
      this.mPaint.setColor(this.mProgressColor);
      paramCanvas.drawArc(this.mOval, -90.0F, 360.0F * i / j, false, this.mPaint);
    }
  }
}
