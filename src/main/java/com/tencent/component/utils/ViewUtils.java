/*
 * Holds DecorateContainer, a FrameLayout that reports the visibility of its decorated view when
 * one is set, and its own visibility otherwise.
 */
package com.tencent.component.utils;

import android.view.View;
import android.widget.FrameLayout;

public final class ViewUtils {
    private static final Object lock = new Object();

    static class DecorateContainer extends FrameLayout {
        private View decoratedView;

        @Override
        public int getVisibility() {
            return decoratedView != null ? decoratedView.getVisibility() : super.getVisibility();
        }

        protected DecorateContainer() {
            super(null);
        }
    }
}
