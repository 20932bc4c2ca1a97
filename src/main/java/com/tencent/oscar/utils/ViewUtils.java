/*
 * View helpers: sets like-count text with the like icon, shows and hides the soft keyboard, sets
 * aspect ratio and scaling for drawee images, and sets padding for items placed in pairs in a
 * grid.
 */
package com.tencent.oscar.utils;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.oscar.R;
import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.utils.DeviceUtils;

public class ViewUtils {
    public static void setLikeCount(TextView tvLike, int likeCount, boolean isLike) {
        // formatCount gives plain digits below 10000 and wan or yi units above that.
        tvLike.setText(NumberFormatter.formatCount((long) likeCount));
        tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_discovery_like_s, 0, 0, 0);
    }

    /**
     * The keyboard is requested only if the view accepts focus.
     */
    public static void requestFocusAndShowKeyboard(View view) {
        if (view != null && view.requestFocus()) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(View view) {
        // A null view is ignored. The window token ties the hide request to the window that holds
        // the view.
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void applyAspectRatio(SimpleDraweeView draweeView, int feedType) {
        float aspect = DeviceUtils.getScreenRatio();
        if (draweeView.getAspectRatio() != aspect) {
            draweeView.setAspectRatio(aspect);
        }
        if (feedType == 5) {
            draweeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            draweeView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    public static void setGridPadding(View view, int position) {
        int margin = LifePlayApplication.get().getResources().getDimensionPixelSize(R.dimen.feed_grid_list_divider);
        // Even positions get half the divider on the right and odd positions half on the left, so
        // two adjacent items share one full divider; every item gets the full divider below. For
        // example, 10 px gives 5 + 5, while 9 px gives 4 + 4 by integer division.
        if (position % 2 == 0) {
            view.setPadding(0, 0, margin / 2, margin);
        } else {
            view.setPadding(margin / 2, 0, 0, margin);
        }
    }
}
