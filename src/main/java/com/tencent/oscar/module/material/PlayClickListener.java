/*
 * Routes play-button taps to the fragment's togglePlay, which chooses between loading, pausing and
 * resuming the audio preview.
 */
package com.tencent.oscar.module.material;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final MaterialDetailFragment fragment;

    PlayClickListener(MaterialDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.togglePlay();
    }
}
