package com.tencent.oscar.module.selector;

import android.support.v4.app.Fragment;

/**
 * A page of the local album. It remembers the album it shows (null for all videos) and the
 * position it was scrolled to, so the album can come back to it.
 */
public abstract class AlbumContentFragment extends Fragment {
    private BucketInfo bucketInfo;
    private int showPosition;

    public void setBucketInfo(BucketInfo bucketInfo) {
        this.bucketInfo = bucketInfo;
    }

    public BucketInfo getBucketInfo() {
        return bucketInfo;
    }

    public void setShowPosition(int position) {
        this.showPosition = Math.max(0, position);
    }

    /** The first visible position; pages keep it up to date while scrolled. */
    public int getShowPosition() {
        return showPosition;
    }

    LocalAlbumActivity album() {
        return getActivity() instanceof LocalAlbumActivity ? (LocalAlbumActivity) getActivity() : null;
    }
}
