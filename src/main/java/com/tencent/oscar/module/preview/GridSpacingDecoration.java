/*
 * Spaces a four-column grid by 3 dp: an item gets a left gap unless it is in the first column, and
 * a top gap unless it is in the first row.
 */
package com.tencent.oscar.module.preview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.DeviceUtils;

class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    final PreviewActivity activity;

    GridSpacingDecoration(PreviewActivity activity)
    {
        this.activity = activity;
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int width = DeviceUtils.dpToPx(App.get(), 3.0F);
        boolean isFisrtRow = pos < 4;
        boolean isLeftMost = pos % 4 == 0;

        // E.g. position 5 gets 3 dp left and top, and position 4 gets only the top gap; right and
        // bottom always stay 0.
        outRect.set(isLeftMost ? 0 : width, isFisrtRow ? 0 : width, 0, 0);
    }


}
