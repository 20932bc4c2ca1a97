/*
 * Maps the app bar's collapse offset to the alpha of a black ColorDrawable, reaching full opacity
 * once the bar has scrolled half its height.
 */
package com.tencent.oscar.module.discovery.vm;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;

/**
 * 随 appBarLayout 偏移量调整透明度
 */
class AlphaOffsetListener implements AppBarLayout.OnOffsetChangedListener {
   final DiscoveryVM owner;

    final ColorDrawable alphaDrawable;

    AlphaOffsetListener(DiscoveryVM owner, ColorDrawable alphaDrawable) {
        this.owner = owner;
        this.alphaDrawable = alphaDrawable;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Doubling makes half the bar height the full range: an offset of -100 on a 400 px bar
        // gives 0.5, which becomes alpha 127.
        float offset = Math.abs(2 * verticalOffset / (float) appBarLayout.getHeight());
        if (offset < 0) {
            offset = 0;
        } else if (offset > 1) {
            offset = 1;
        }

        alphaDrawable.setAlpha((int) (255 * offset));
    }
}
