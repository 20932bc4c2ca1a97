/*
 * Keeps process-wide static state for the search screens: weak references to the active material
 * holder and the last clicked category, several selection indices that start at -1, and first-load
 * and first-search flags. reset restores both flags to true and stops preview playback, but it
 * leaves the indices and references as they are.
 */
package com.tencent.oscar.module.library.callback;

import com.tencent.oscar.module.camera.MediaPlayerManager;
import com.tencent.oscar.module.library.CategoryViewHolder;
import com.tencent.oscar.module.library.ui.MaterialHolder;

import java.lang.ref.WeakReference;

public class SearchStateHolder {

    /**
     * Held weakly, so this static field does not keep the holder alive; reset checks get() before
     * using it.
     */
    public static WeakReference<MaterialHolder> activeMaterialHolderRef;

    public static WeakReference<CategoryViewHolder> lastClickedCategoryRef;

    public static int selectedBaseFragmentIndex = -1;

    public static int selectedFragmentIndex = -1;

    public static int selectedCategoryPosition = -1;

    public static int selectedItemPosition = -1;

    public static int unusedIndex = -1;

    public static int musicTabIndex = -1;

    public static int actorTabIndex = -1;

    public static int musicListPosition = -1;

    public static int actorListPosition = -1;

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

        MediaPlayerManager.getInstance().stopPlayback();

        // The play control is shown again only if the holder is still reachable after playback
        // stops.
        if (activeMaterialHolderRef!=null && activeMaterialHolderRef.get()!=null){
            activeMaterialHolderRef.get().showPlay();
        }

        if (MaterialHolder.progressHandler!=null){
            MaterialHolder.progressHandler.stopProgress();
        }
    }
}
