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
  
  public RoundProgressBar(Context context)
  {
    this(context, null);
  }
  
  public RoundProgressBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mRingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, getResources().getDisplayMetrics());
    this.mPaint.setStyle(Paint.Style.STROKE);
    this.mPaint.setStrokeCap(Paint.Cap.ROUND);
  }
  
  public synchronized int getMax()
  {
    return this.mMax;
  }
  
  public synchronized void setMax(int max)
  {
    if (max <= 0) {
      throw new IllegalArgumentException("max must be positive");
    }
    this.mMax = max;
    if (this.mProgress > max) {
      this.mProgress = max;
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
  public synchronized void setProgress(int progress)
  {
    this.mProgress = Math.max(0, Math.min(progress, this.mMax));
    postInvalidate();
  }
  
  public void setRingColor(int ringColor, int progressColor)
  {
    this.mRingColor = ringColor;
    this.mProgressColor = progressColor;
    invalidate();
  }
  
  public void setRingWidth(float ringWidth)
  {
    this.mRingWidth = ringWidth;
    invalidate();
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int defaultSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SIZE_DP, getResources().getDisplayMetrics());
    setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    if (diameter <= this.mRingWidth) {
      return;
    }
    float radius = (diameter - this.mRingWidth) / 2.0F;
    float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0F;
    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0F;
    this.mOval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    this.mPaint.setStrokeWidth(this.mRingWidth);
    this.mPaint.setColor(this.mRingColor);
    canvas.drawArc(this.mOval, 0.0F, 360.0F, false, this.mPaint);
    int progress;
    int max;
    synchronized (this)
    {
      progress = this.mProgress;
      max = this.mMax;
    }
    if (progress > 0)
    {
      this.mPaint.setColor(this.mProgressColor);
      canvas.drawArc(this.mOval, -90.0F, 360.0F * progress / max, false, this.mPaint);
    }
  }
}
