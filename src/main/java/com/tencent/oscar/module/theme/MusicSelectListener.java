package com.tencent.oscar.module.theme;

import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.module.library.adapter.MusicAdapter;

/**
 * A music picked in the strip is fetched and applied, as one picked on the music screen would be;
 * "no music" clears it.
 */
class MusicSelectListener implements MusicAdapter.OnMusicSelectListener {
    private final OriginalThemeActivity activity;

    MusicSelectListener(OriginalThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMusicSelected(MaterialMetaData material) {
        if (material != null) {
            activity.showLoadingBar();
        }
        activity.loadMaterial(material, true);
    }
}
