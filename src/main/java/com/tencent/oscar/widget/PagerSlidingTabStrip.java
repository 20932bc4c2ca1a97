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
  
  public PagerSlidingTabStrip(Context context)
  {
    this(context, null);
  }
  
  public PagerSlidingTabStrip(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    setFillViewport(true);
    setWillNotDraw(false);
    setHorizontalScrollBarEnabled(false);
    this.mTabsContainer = new LinearLayout(context);
    this.mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    this.mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    addView(this.mTabsContainer);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    this.mIndicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, displayMetrics);
    this.mUnderlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, displayMetrics);
    this.mScrollOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.0F, displayMetrics);
    this.mTabPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, displayMetrics);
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
  
  public void setViewPager(ViewPager viewPager)
  {
    this.mPager = viewPager;
    if (viewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    viewPager.addOnPageChangeListener(this.mPageListener);
    notifyDataSetChanged();
  }
  
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    this.mDelegatePageListener = listener;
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
    PagerAdapter adapter = this.mPager.getAdapter();
    this.mTabCount = adapter == null ? 0 : adapter.getCount();
    for (int i = 0; i < this.mTabCount; i++)
    {
      CharSequence title = adapter.getPageTitle(i);
      addTextTab(i, title == null ? "" : title.toString());
    }
    updateTabStyles();
    getViewTreeObserver().addOnGlobalLayoutListener(new TabStripLayoutListener(this));
  }
  
  private void addTextTab(int position, String title)
  {
    TextView tab = new TextView(getContext());
    tab.setText(title);
    tab.setGravity(Gravity.CENTER);
    tab.setSingleLine();
    tab.setFocusable(true);
    tab.setOnClickListener(new TabClickListener(this, position));
    tab.setPadding(this.mTabPadding, 0, this.mTabPadding, 0);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    this.mTabsContainer.addView(tab, position, layoutParams);
  }
  
  /**
   * Colours each tab: the selected one stands out.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Measured first at their own widths; tabs that leave room then share it out, and tabs too
    // wide for the strip stay as they are and scroll.
    for (int i = 0; i < this.mTabsContainer.getChildCount(); i++)
    {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mTabsContainer.getChildAt(i).getLayoutParams();
      layoutParams.width = LayoutParams.WRAP_CONTENT;
      layoutParams.weight = 0.0F;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    // The container itself is stretched to the strip (fill viewport), so the tabs are summed.
    int tabsWidth = 0;
    for (int n = 0; n < this.mTabsContainer.getChildCount(); n++) {
      tabsWidth += this.mTabsContainer.getChildAt(n).getMeasuredWidth();
    }
    if ((!this.mShouldExpand) || (tabsWidth >= contentWidth)) {
      return;
    }
    for (int k = 0; k < this.mTabsContainer.getChildCount(); k++)
    {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mTabsContainer.getChildAt(k).getLayoutParams();
      layoutParams.width = 0;
      layoutParams.weight = 1.0F;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  void updateTabStyles()
  {
    for (int i = 0; i < this.mTabsContainer.getChildCount(); i++)
    {
      View child = this.mTabsContainer.getChildAt(i);
      if ((child instanceof TextView))
      {
        TextView tab = (TextView)child;
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mTabTextSize);
        tab.setTextColor(i == this.mSelectedPosition ? this.mSelectedTabTextColor : this.mTabTextColor);
      }
    }
  }
  
  void selectTab(int position)
  {
    this.mSelectedPosition = position;
    for (int i = 0; i < this.mTabsContainer.getChildCount(); i++) {
      this.mTabsContainer.getChildAt(i).setSelected(i == position);
    }
    updateTabStyles();
  }
  
  /**
   * Scrolls so that the tab at position, moved on by offset pixels, stands mScrollOffset from
   * the left edge.
   */
  void scrollToChild(int position, int offset)
  {
    if ((this.mTabCount == 0) || (position < 0) || (position >= this.mTabsContainer.getChildCount())) {
      return;
    }
    int scrollX = this.mTabsContainer.getChildAt(position).getLeft() + offset;
    if ((position > 0) || (offset > 0)) {
      scrollX -= this.mScrollOffset;
    }
    if (scrollX != this.mLastScrollX)
    {
      this.mLastScrollX = scrollX;
      scrollTo(scrollX, 0);
    }
  }
  
  public int getCurrentPosition()
  {
    return this.mCurrentPosition;
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if ((isInEditMode()) || (this.mTabCount == 0) || (this.mCurrentPosition >= this.mTabsContainer.getChildCount())) {
      return;
    }
    int height = getHeight();
    this.mUnderlinePaint.setColor(this.mUnderlineColor);
    canvas.drawRect(0.0F, height - this.mUnderlineHeight, this.mTabsContainer.getWidth(), height, this.mUnderlinePaint);
    // The indicator slides between the current tab and the next by the pager's offset.
    View currentTab = this.mTabsContainer.getChildAt(this.mCurrentPosition);
    float indicatorLeft = currentTab.getLeft();
    float indicatorRight = currentTab.getRight();
    if ((this.mCurrentPositionOffset > 0.0F) && (this.mCurrentPosition < this.mTabCount - 1))
    {
      View nextTab = this.mTabsContainer.getChildAt(this.mCurrentPosition + 1);
      indicatorLeft = this.mCurrentPositionOffset * nextTab.getLeft() + (1.0F - this.mCurrentPositionOffset) * indicatorLeft;
      indicatorRight = this.mCurrentPositionOffset * nextTab.getRight() + (1.0F - this.mCurrentPositionOffset) * indicatorRight;
    }
    this.mIndicatorPaint.setColor(this.mIndicatorColor);
    canvas.drawRect(indicatorLeft, height - this.mIndicatorHeight, indicatorRight, height, this.mIndicatorPaint);
  }
  
  public void setIndicatorColor(int color)
  {
    this.mIndicatorColor = color;
    invalidate();
  }
  
  public void setTextColor(int textColor, int selectedTextColor)
  {
    this.mTabTextColor = textColor;
    this.mSelectedTabTextColor = selectedTextColor;
    updateTabStyles();
  }
  
  public void setShouldExpand(boolean shouldExpand)
  {
    this.mShouldExpand = shouldExpand;
    notifyDataSetChanged();
  }
}
