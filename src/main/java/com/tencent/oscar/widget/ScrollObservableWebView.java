package com.tencent.oscar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A WebView that passes every scroll change on to all registered listeners.
 */
public class ScrollObservableWebView extends WebView
{
  private final ArrayList<ScrollListener> scrollListeners = new ArrayList();
  
  public ScrollObservableWebView(Context paramContext)
  {
    super(paramContext);
    // Each constructor repeats this, so the interface is removed however the view is created.
    removeSearchBoxBridge();
  }
  
  public ScrollObservableWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    removeSearchBoxBridge();
  }
  
  public ScrollObservableWebView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    removeSearchBoxBridge();
  }
  
  // Drops the search box bridge that the system WebView exposes to page scripts.
  private void removeSearchBoxBridge()
  {
    // A failure is only logged, and construction continues.
    try
    {
      removeJavascriptInterface("searchBoxJavaBridge_");
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public void addScrollListener(ScrollListener paramScrollListener)
  {
    // Null is ignored, so dispatch never meets a null listener.
    if (paramScrollListener != null) {
      this.scrollListeners.add(paramScrollListener);
    }
  }
  
  /**
   * Listeners run in the order they were added. Adding one from inside a callback makes the
   * iterator throw ConcurrentModificationException.
   */
  private void dispatchScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Iterator localIterator = this.scrollListeners.iterator();
    while (localIterator.hasNext()) {
      ((ScrollListener)localIterator.next()).onScrolled(paramInt1, paramInt2, paramInt3, paramInt4);
    }
  }
  
  @Override
  protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // The super call runs first, so the view's own scroll state is updated before any listener
    // sees the values.
    super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    dispatchScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }
}
