package com.tencent.oscar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. An indicator
 * under the tabs follows the pager as it scrolls, and a tapped tab selects its page.
 */
public class PagerSlidingTabStrip
  extends HorizontalScrollView
{
  private static final String TAG = "PagerSlidingTabStrip";
  int mCurrentPosition = 0;
  float mCurrentPositionOffset = 0.0F;
  ViewPager.OnPageChangeListener mDelegatePageListener;
  ViewPager mPager;
  LinearLayout mTabsContainer;
  private final PagerStripPageChangeListener mPageListener = new PagerStripPageChangeListener(this);
  private int mTabCount;
  private int mSelectedPosition = 0;
  private int mLastScrollX = 0;
  private Paint mIndicatorPaint;
  private Paint mUnderlinePaint;
  private int mIndicatorColor = 0xFFFFC81E;
  private int mUnderlineColor = 0x1AFFFFFF;
  private int mIndicatorHeight;
  private int mUnderlineHeight;
  private int mScrollOffset;
  private int mTabPadding;
  private int mTabTextSize = 14;
  private int mTabTextColor = 0x99FFFFFF;
  private int mSelectedTabTextColor = Color.WHITE;
  /**
   * With expand on, tabs that together are narrower than the strip share its width.
   */
  private boolean mShouldExpand = true;
  
  public PagerSlidingTabStrip(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public PagerSlidingTabStrip(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public PagerSlidingTabStrip(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    setFillViewport(true);
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    this.mTabsContainer = new LinearLayout(paramContext);
    this.mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    this.mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(this.mTabsContainer);
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    this.mIndicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, localDisplayMetrics);
    this.mUnderlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, localDisplayMetrics);
    this.mScrollOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0F, localDisplayMetrics);
    this.mTabPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, localDisplayMetrics);
    this.mIndicatorPaint = new Paint();
    this.mIndicatorPaint.setAntiAlias(true);
    this.mIndicatorPaint.setStyle(Paint.Style.FILL);
    this.mUnderlinePaint = new Paint(this.mIndicatorPaint);
  }
  
  /**
   * Prepares the strip before a pager is attached: it starts on the first tab, and tabs built
   * earlier are built again once a pager is there.
   */
  public void setupTabs()
  {
    this.mCurrentPosition = 0;
    this.mCurrentPositionOffset = 0.0F;
    this.mSelectedPosition = 0;
    if (this.mPager != null) {
      notifyDataSetChanged();
    }
  }
  
  public void setViewPager(ViewPager paramViewPager)
  {
    this.mPager = paramViewPager;
    if (paramViewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    paramViewPager.addOnPageChangeListener(this.mPageListener);
    notifyDataSetChanged();
  }
  
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener)
  {
    this.mDelegatePageListener = paramOnPageChangeListener;
  }
  
  /**
   * Rebuilds the tabs from the pager's adapter.
   */
  public void notifyDataSetChanged()
  {
    if (this.mPager == null) {
      return;
    }
    this.mTabsContainer.removeAllViews();
    PagerAdapter localPagerAdapter = this.mPager.getAdapter();
    this.mTabCount = localPagerAdapter == null ? 0 : localPagerAdapter.getCount();
    for (int i = 0; i < this.mTabCount; i++)
    {
      CharSequence localCharSequence = localPagerAdapter.getPageTitle(i);
      addTextTab(i, localCharSequence == null ? "" : localCharSequence.toString());
    }
    updateTabStyles();
    getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
  }
  
  private void addTextTab(int paramInt, String paramString)
  {
    TextView localTextView = new TextView(getContext());
    localTextView.setText(paramString);
    localTextView.setGravity(Gravity.CENTER);
    localTextView.setSingleLine();
    localTextView.setFocusable(true);
    localTextView.setOnClickListener(new TabClickListener(this, paramInt));
    localTextView.setPadding(this.mTabPadding, 0, this.mTabPadding, 0);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    this.mTabsContainer.addView(localTextView, paramInt, localLayoutParams);
  }
  
  /**
   * Colours each tab: the selected one stands out.
   */
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // Measured first at their own widths; tabs that leave room then share it out, and tabs too
    // wide for the strip stay as they are and scroll.
    for (int i = 0; i < this.mTabsContainer.getChildCount(); i++)
    {
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.mTabsContainer.getChildAt(i).getLayoutParams();
      localLayoutParams.width = LayoutParams.WRAP_CONTENT;
      localLayoutParams.weight = 0.0F;
    }
    super.onMeasure(paramInt1, paramInt2);
    int j = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    // The container itself is stretched to the strip (fill viewport), so the tabs are summed.
    int m = 0;
    for (int n = 0; n < this.mTabsContainer.getChildCount(); n++) {
      m += this.mTabsContainer.getChildAt(n).getMeasuredWidth();
    }
    if ((!this.mShouldExpand) || (m >= j)) {
      return;
    }
    for (int k = 0; k < this.mTabsContainer.getChildCount(); k++)
    {
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)this.mTabsContainer.getChildAt(k).getLayoutParams();
      localLayoutParams.width = 0;
      localLayoutParams.weight = 1.0F;
    }
    super.onMeasure(paramInt1, paramInt2);
  }
  
  void updateTabStyles()
  {
    for (int i = 0; i < this.mTabsContainer.getChildCount(); i++)
    {
      View localView = this.mTabsContainer.getChildAt(i);
      if ((localView instanceof TextView))
      {
        TextView localTextView = (TextView)localView;
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mTabTextSize);
        localTextView.setTextColor(i == this.mSelectedPosition ? this.mSelectedTabTextColor : this.mTabTextColor);
      }
    }
  }
  
  void selectTab(int paramInt)
  {
    this.mSelectedPosition = paramInt;
    for (int i = 0; i < this.mTabsContainer.getChildCount(); i++) {
      this.mTabsContainer.getChildAt(i).setSelected(i == paramInt);
    }
    updateTabStyles();
  }
  
  /**
   * Scrolls so that the tab at paramInt1, moved on by paramInt2 pixels, stands mScrollOffset from
   * the left edge.
   */
  void scrollToChild(int paramInt1, int paramInt2)
  {
    if ((this.mTabCount == 0) || (paramInt1 < 0) || (paramInt1 >= this.mTabsContainer.getChildCount())) {
      return;
    }
    int i = this.mTabsContainer.getChildAt(paramInt1).getLeft() + paramInt2;
    if ((paramInt1 > 0) || (paramInt2 > 0)) {
      i -= this.mScrollOffset;
    }
    if (i != this.mLastScrollX)
    {
      this.mLastScrollX = i;
      scrollTo(i, 0);
    }
  }
  
  public int getCurrentPosition()
  {
    return this.mCurrentPosition;
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if ((isInEditMode()) || (this.mTabCount == 0) || (this.mCurrentPosition >= this.mTabsContainer.getChildCount())) {
      return;
    }
    int i = getHeight();
    this.mUnderlinePaint.setColor(this.mUnderlineColor);
    paramCanvas.drawRect(0.0F, i - this.mUnderlineHeight, this.mTabsContainer.getWidth(), i, this.mUnderlinePaint);
    // The indicator slides between the current tab and the next by the pager's offset.
    View localView1 = this.mTabsContainer.getChildAt(this.mCurrentPosition);
    float f1 = localView1.getLeft();
    float f2 = localView1.getRight();
    if ((this.mCurrentPositionOffset > 0.0F) && (this.mCurrentPosition < this.mTabCount - 1))
    {
      View localView2 = this.mTabsContainer.getChildAt(this.mCurrentPosition + 1);
      f1 = this.mCurrentPositionOffset * localView2.getLeft() + (1.0F - this.mCurrentPositionOffset) * f1;
      f2 = this.mCurrentPositionOffset * localView2.getRight() + (1.0F - this.mCurrentPositionOffset) * f2;
    }
    this.mIndicatorPaint.setColor(this.mIndicatorColor);
    paramCanvas.drawRect(f1, i - this.mIndicatorHeight, f2, i, this.mIndicatorPaint);
  }
  
  public void setIndicatorColor(int paramInt)
  {
    this.mIndicatorColor = paramInt;
    invalidate();
  }
  
  public void setTextColor(int paramInt1, int paramInt2)
  {
    this.mTabTextColor = paramInt1;
    this.mSelectedTabTextColor = paramInt2;
    updateTabStyles();
  }
  
  public void setShouldExpand(boolean paramBoolean)
  {
    this.mShouldExpand = paramBoolean;
    notifyDataSetChanged();
  }
}
