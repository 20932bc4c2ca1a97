/*
 * Item animator for the category list that skips change animations and fires the fragment's
 * one-shot add and remove callbacks when an item animation finishes; each callback runs once and
 * is then cleared.
 */
package com.tencent.oscar.module.library;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

class CategoryItemAnimator extends DefaultItemAnimator {
    final CategoryListFragment owner;

    CategoryItemAnimator(CategoryListFragment lib) {
        owner = lib;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX,
                                 int fromY, int toX, int toY) {
        // Both holders are reported finished at once and false is returned, so changed rows swap
        // in place without a cross-fade.
        dispatchChangeFinished(oldHolder, true);
        dispatchChangeFinished(newHolder, false);
        return false;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        if (owner.addCallback != null) {
            (owner.addCallback).run();
            owner.addCallback = null;
        }
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        if (owner.removeCallback != null) {
            (owner.removeCallback).run();
            owner.removeCallback = null;
        }
    }
}
