package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.library.CategoryViewHolder;
import com.tencent.oscar.module.library.ui.MaterialHolder;

import java.lang.ref.WeakReference;

/**
 * Shared static search state. The views are held weakly so that this class does not keep them
 * alive.
 */
public class SearchStateHolder {

    public static WeakReference<MaterialHolder> searchViewRef;

    public static WeakReference<CategoryViewHolder> searchManagerRef;

    /**
     * These indices start at -1, and reset() leaves them unchanged.
     */
    public static int sessionIndex1 = -1;

    public static int sessionIndex2 = -1;

    public static int sessionIndex3 = -1;

    public static int sessionIndex4 = -1;

    public static int sessionIndex5 = -1;

    public static int sessionIndex6 = -1;

    public static int sessionIndex7 = -1;

    public static int sessionIndex8 = -1;

    public static int sessionIndex9 = -1;

    /**
     * 是否首次加载
     */
    public static boolean initialLoad = true;

    /**
     * 是否首次搜索
     */
    public static boolean initialSearch = true;

    public static void reset() {
        initialLoad = true;
        initialSearch = true;

        // Playback stops before the play button is shown again.
        MediaPlayerManager.getInstance().stopPlayback();

        if (searchViewRef!=null && searchViewRef.get()!=null){
            searchViewRef.get().showPlay();
        }

        if (MaterialHolder.progressHandler!=null){
            MaterialHolder.progressHandler.stopProgress();
        }
    }
}
