/*
 * RecyclerView decoration that reserves space on chosen sides of each item and paints a drawable
 * divider into that space. getItemOffsets adds dividerSize on each side whose bit is set in
 * edgeFlags. onDrawOver then draws, per child, a strip dividerSize thick just outside the child's
 * margins on those same sides. Because it draws after the children, dividers sit on top of item
 * content.
 */
package com.tencent.oscar.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

// Edge flags: 8 = left, 4 = top, 2 = right, 1 = bottom
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Thickness used both for the reserved offset and for the drawn strip.
     */
    private final int dividerSize;
    private final Drawable divider;
    /**
     * Bit mask of sides, for example 5 means top and bottom (4 | 1).
     */
    private final int edgeFlags;
    
    public DividerItemDecoration(Drawable drawable, int selectedItemOffsets, int edges)
    {
        divider = drawable;
        dividerSize = selectedItemOffsets;
        edgeFlags = edges;
    }
    
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // With a size of zero or less outRect is left as given, and the rectangle checks in
        // onDrawOver then skip all drawing too.
        if (dividerSize > 0)
        {
            outRect.left = (edgeFlags & 8) > 0 ? dividerSize : 0;
            outRect.top = (edgeFlags & 4) > 0 ? dividerSize : 0;
            outRect.right = (edgeFlags & 2) > 0 ? dividerSize : 0;
            outRect.bottom = (edgeFlags & 1) > 0 ? dividerSize : 0;
        }
    }
    
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        if (divider == null)
        {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children without RecyclerView layout params are skipped, since their margins cannot
            // be read.
            if (params == null || !(params instanceof RecyclerView.LayoutParams))
            {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)params;
            if ((edgeFlags & 8) > 0)
            {
                // Left strip ends at the child's left margin edge and spans its full height
                // including vertical margins; for example left 100, margin 10 and size 4 give x
                // from 86 to 90.
                int leftX = child.getLeft() - lp.leftMargin - dividerSize;
                int topY = child.getTop() - lp.topMargin;
                int rightX = leftX + dividerSize;
                int bottomY = child.getBottom() + lp.bottomMargin;
                // Skips empty or inverted rectangles, such as when dividerSize is zero.
                if (rightX > leftX && bottomY > topY)
                {
                    divider.setBounds(leftX, topY, rightX, bottomY);
                    divider.draw(canvas);
                }
            }
            if ((edgeFlags & 4) > 0)
            {
                int leftX = child.getLeft() - lp.leftMargin;
                // Top strip sits directly above the top margin and spans the child's width
                // including horizontal margins.
                int topY = child.getTop() - lp.topMargin - dividerSize;
                int rightX = child.getRight() + lp.rightMargin;
                int bottomY = topY + dividerSize;
                if (rightX > leftX && bottomY > topY)
                {
                    divider.setBounds(leftX, topY, rightX, bottomY);
                    divider.draw(canvas);
                }
            }
            if ((edgeFlags & 2) > 0)
            {
                int leftX = child.getRight() + lp.rightMargin;
                int topY = child.getTop() - lp.topMargin;
                int rightX = leftX + dividerSize;
                int bottomY = child.getBottom() + lp.bottomMargin;
                if (rightX > leftX && bottomY > topY)
                {
                    divider.setBounds(leftX, topY, rightX, bottomY);
                    divider.draw(canvas);
                }
            }
            if ((edgeFlags & 1) > 0)
            {
                int leftX = child.getLeft() - lp.leftMargin;
                // Bottom strip starts at the bottom margin edge and extends dividerSize downward.
                int topY = child.getBottom() + lp.bottomMargin;
                int rightX = child.getRight() + lp.rightMargin;
                int bottomY = topY + dividerSize;
                if (rightX > leftX && bottomY > topY)
                {
                    divider.setBounds(leftX, topY, rightX, bottomY);
                    divider.draw(canvas);
                }
            }
        }
    }
}
