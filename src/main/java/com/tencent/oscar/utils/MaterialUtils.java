/*
 * Helpers for video materials and segment lists: availability checks on a bit mask, version
 * comparisons against the installed app, a cache refresh for material metadata, splitting a
 * two-person video's segments by play-index parity, and small style and flag tests.
 * updateMaterialCache reads cached metadata JSON from RawDataCache. When the incoming metadata is
 * newer, it deletes the zip named after the package URL's hash and stores the new JSON in place of
 * the old.
 */
package com.tencent.oscar.utils;

import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;

import android.text.TextUtils;

import com.tencent.oscar.app.LifePlayApplication;
import com.tencent.oscar.base.storage.cache.CacheDirs;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.JsonUtils;
import com.tencent.oscar.base.utils.ListUtils;
import com.tencent.oscar.model.MaterialMetaData;
import com.tencent.oscar.model.MovieStyle;
import com.tencent.oscar.utils.cache.RawDataCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialUtils {

    public static boolean isMaterialAvailable(stMetaMaterial material) {
        // A material is available only when it is non-null and bits 0 and 1 of mask (values 1 and
        // 2) are both clear. For example, mask 4 is available and mask 3 is not.
        return material != null
                && (material.mask & 1) == 0
                && (material.mask & 2) == 0;
    }

    public static boolean isMetaDataAvailable(MaterialMetaData metaData) {
        // Applies the same mask rule as isMaterialAvailable, but to the metadata model.
        return metaData != null
                && (metaData.mask & 1) == 0
                && (metaData.mask & 2) == 0;
    }

    public static void updateMaterialCache(MaterialMetaData metaData) {
        // Only metadata that fails the availability test is compared with the cache.
        if (!MaterialUtils.isMetaDataAvailable(metaData)) {
            String cacheMetaJson = RawDataCache.getInstance().getString(metaData.id, true);
            MaterialMetaData cacheMetaData = JsonUtils.fromJson(cacheMetaJson, MaterialMetaData.class);
            // Nothing is updated when cacheMetaData is null or when the cached version is equal or
            // newer.
            if (cacheMetaData != null && cacheMetaData.version < metaData.version) {
                String cachePath = CacheDirs.getCacheDir().getPath();
                // A separator is added when missing, so the zip path is always the directory plus
                // the file name.
                if (!cachePath.endsWith(File.separator)) {
                    cachePath += File.separator;
                }
                // The zip is named by packageUrl.hashCode(), so a given URL always maps to the
                // same file; deleting it clears the copy stored under that name.
                String zipFilePath = cachePath + metaData.packageUrl.hashCode() + ".zip";
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                // The new metadata replaces the cached JSON under the same id, so the next
                // comparison uses its version.
                RawDataCache.getInstance().put(metaData.id, JsonUtils.toJson(metaData), true);
            }
        }
    }

    public static boolean requiresNewerMiniSpt(stMetaMaterial material) {
        // Returns true when the material needs a newer build than the running app's version code.
        return material.miniSptVersion > DeviceUtils.getVersionCode(LifePlayApplication.get());
    }

    public static boolean requiresNewerMiniSptMeta(MaterialMetaData metaData) {
        return metaData.miniSptVersion > DeviceUtils.getVersionCode(LifePlayApplication.get());
    }

    /**
     * partnerIndex selects one list entry, and (partnerIndex + 1) % 2 selects the other, so 0
     * pairs with 1. When playerIndex is 0 the partner keeps odd play_index segments and the other
     * entry keeps even ones; otherwise the roles are reversed.
     */
    public static void swapPlayerSegments(MovieStyle movieStyle, List<stMetaUgcVideo> segList) {
        if (movieStyle != null && segList != null) {
            if (movieStyle.playerIndex == 0) {
                // partnerIndex must be a valid index here, because only the other entry is guarded
                // by hasIndex.
                segList.get(movieStyle.partnerIndex).video_seg = getOddSegments(segList.get(movieStyle.partnerIndex).video_seg);
                if (ListUtils.hasIndex(segList, (movieStyle.partnerIndex + 1) % 2)) {
                    segList.get((movieStyle.partnerIndex + 1) % 2).video_seg = getEvenSegments(segList.get((movieStyle.partnerIndex + 1) % 2).video_seg);
                }
            } else {
                segList.get(movieStyle.partnerIndex).video_seg = getEvenSegments(segList.get(movieStyle.partnerIndex).video_seg);
                if (ListUtils.hasIndex(segList, (movieStyle.partnerIndex + 1) % 2)) {
                    segList.get((movieStyle.partnerIndex + 1) % 2).video_seg = getOddSegments(segList.get((movieStyle.partnerIndex + 1) % 2).video_seg);
                }
            }
        }
    }

    private static ArrayList<stMetaUgcVideoSeg> getOddSegments(ArrayList<stMetaUgcVideoSeg> src) {
        // Returns a new list, leaving the source list unmodified; an empty source gives an empty
        // list.
        ArrayList<stMetaUgcVideoSeg> result = new ArrayList<>();
        if (!ListUtils.isEmpty(src)) {
            for (stMetaUgcVideoSeg seg : src) {
                // In Java, -1 % 2 is -1, so negative odd play_index values match neither this
                // filter nor the even one.
                if (seg.play_index % 2 == 1) {
                    result.add(seg);
                }
            }
        }
        return result;
    }

    private static ArrayList<stMetaUgcVideoSeg> getEvenSegments(ArrayList<stMetaUgcVideoSeg> src) {
        ArrayList<stMetaUgcVideoSeg> result = new ArrayList<>();
        if (!ListUtils.isEmpty(src)) {
            for (stMetaUgcVideoSeg seg : src) {
                if (seg.play_index % 2 == 0) {
                    result.add(seg);
                }
            }
        }
        return result;
    }

    public static int getFlagBit10(int flags) {
        // 0x400 is bit 10. For example, flags 0x401 gives 1 and flags 0x3FF gives 0.
        return ((flags & 0x400) != 0) ? 1 : 0;
    }

    public static boolean isMaskVideoStyle(MovieStyle style) {
        // Requires type 3 and a non-empty maskVideo; a null style returns false.
        return style != null
                && style.type == 3
                && !TextUtils.isEmpty(style.maskVideo);
    }
}
