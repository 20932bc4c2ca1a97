/*
 * Passes a click on the header arrow to the arrowClickListener of the FeedListHeaderArrowView.
 * That listener is read at click time and receives the clicked view unchanged.
 */
package com.tencent.oscar.module.feedlist;

import android.view.View;

class HeaderArrowClickListener
    implements android.view.View.OnClickListener
{
    final FeedListHeaderArrowView arrowView;

    HeaderArrowClickListener(FeedListHeaderArrowView feedlistheaderarrowview)
    {
        arrowView = feedlistheaderarrowview;
    }

    @Override
    public void onClick(View view)
    {
        arrowView.arrowClickListener.onClick(view);
    }
}
