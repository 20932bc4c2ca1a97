package com.tencent.oscar.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A Toolbar whose content is a layout of the caller's; its views are found with findViewById.
 */
public class ToolbarWithCustomLayout extends Toolbar
{
    private View customView;

    public ToolbarWithCustomLayout(Context context)
    {
        super(context);
    }

    public ToolbarWithCustomLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ToolbarWithCustomLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the custom content with the given layout, filling the toolbar.
     */
    public View setCustomLayout(int layoutId)
    {
        if (customView != null)
        {
            removeView(customView);
        }
        customView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(customView, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return customView;
    }

    public View getCustomView()
    {
        return customView;
    }
}
