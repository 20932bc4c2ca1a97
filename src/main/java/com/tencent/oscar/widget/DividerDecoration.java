package com.tencent.oscar.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the rows of a RecyclerView list: below each row of a vertical list, or
 * right of each column of a horizontal one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable divider;
    private final int size;
    private final int orientation;
    private boolean drawLastDivider = true;

    /**
     * @param size the divider's thickness in pixels
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL, as the list's
     */
    public DividerDecoration(Drawable divider, int size, int orientation)
    {
        this.divider = divider;
        this.size = size;
        this.orientation = orientation;
    }

    public void setDrawLastDivider(boolean drawLastDivider)
    {
        this.drawLastDivider = drawLastDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION)
        {
            return false;
        }
        return drawLastDivider || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (!hasDivider(view, parent, state))
        {
            outRect.set(0, 0, 0, 0);
        }
        else if (orientation == LinearLayoutManager.HORIZONTAL)
        {
            outRect.set(0, 0, size, 0);
        }
        else
        {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (divider == null)
        {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state))
            {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL)
            {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            else
            {
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
