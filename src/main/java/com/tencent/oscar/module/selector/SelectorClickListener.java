package com.tencent.oscar.module.selector;

import android.view.View;

import com.tencent.oscar.R;

/**
 * The album's title bar: the close buttons cancel the pick, the title switches between the album
 * list and the videos shown before.
 */
class SelectorClickListener implements View.OnClickListener {
    private final LocalAlbumActivity activity;

    SelectorClickListener(LocalAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_selector_close || id == R.id.video_trimmer_close) {
            activity.onCancel();
        } else if (id == R.id.video_selector_mode_switch) {
            if (activity.currentPage == PageType.PAGE_ALBUM_LIST) {
                if (activity.selectedBucket != null) {
                    activity.onToPhotoList(activity.selectedBucket);
                } else {
                    activity.showPage(PageType.PAGE_RECENT, true, null, 0);
                }
            } else {
                activity.onToAlbumList();
            }
        }
    }
}
