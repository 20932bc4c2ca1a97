package com.tencent.component.utils;

import android.view.View;
import android.widget.FrameLayout;

class ViewUtils$DecorateContainer extends FrameLayout {
    private View decoratedView;

    @Override
    public int getVisibility() {
        return decoratedView != null ? decoratedView.getVisibility() : super.getVisibility();
    }

    protected ViewUtils$DecorateContainer() {
        super(null);
    }
}
