/*
 * Sorts and filters ugc videos and their segments. sortVideosBySegments orders each video's
 * segments with PlayIndexComparator, then orders the videos with SegmentSumComparator, which calls
 * sumPlayIndexInRange. Validity comes from bits 0 and 1 of mask.
 */
package com.tencent.oscar.utils;

import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;

import com.tencent.oscar.base.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoSegmentUtils {
    public static void sortVideosBySegments(List<stMetaUgcVideo> collection) {
        int min = 2147483647;
        for (int i = 0; i < collection.size(); i++) {
            // Segments must be sorted before the videos, so the first min segments summed are each
            // video's lowest play indexes. Using min makes every video compare over the same
            // number of segments. With an empty list, min stays Integer.MAX_VALUE and nothing is
            // sorted.
            Collections.sort(collection.get(i).video_seg, new PlayIndexComparator());
            if (collection.get(i).video_seg.size() < min) {
                min = collection.get(i).video_seg.size();
            }
        }
        Collections.sort(collection, new SegmentSumComparator(min));
    }

    static int sumPlayIndexInRange(stMetaUgcVideo video, int start, int end) {
        int result = 0;
        // Returns 0 when ListUtils reports start or end out of bounds. Otherwise it sums
        // play_index from start to end - 1; for example, indexes 1, 2, 3 with end 2 give 3.
        if (!(ListUtils.isOutOfBounds(video.video_seg, start) || ListUtils.isOutOfBounds(video.video_seg, end))) {
            for (int i = start; i < end; i++) {
                result += video.video_seg.get(i).play_index;
            }
        }
        return result;
    }

    public static List<stMetaUgcVideo> filterValidVideos(List<stMetaUgcVideo> videos) {
        List<stMetaUgcVideo> availableVideos = new ArrayList();
        if (!ListUtils.isEmpty(videos)) {
            for (stMetaUgcVideo video : videos) {
                if (isValidVideo(video)) {
                    availableVideos.add(video);
                }
            }
        }
        return availableVideos;
    }

    public static boolean isValidVideo(stMetaUgcVideo video) {
        return video != null && (video.mask & 1) == 0 && (video.mask & 2) == 0;
    }

    public static ArrayList<stMetaUgcVideoSeg> filterSegmentsByParity(ArrayList<stMetaUgcVideoSeg> segments, int parity) {
        ArrayList<stMetaUgcVideoSeg> newSegments = new ArrayList();
        if (!ListUtils.isEmpty(segments)) {
            // Parity 0 keeps odd play indexes, and any other value keeps even ones. A negative odd
            // index leaves remainder -1, so neither branch keeps it. Null or empty input gives a
            // new empty list.
            if (parity == 0) {
                for (stMetaUgcVideoSeg seg : segments) {
                    if (seg.play_index % 2 == 1) {
                        newSegments.add(seg);
                    }
                }
            } else {
                for (stMetaUgcVideoSeg seg2 : segments) {
                    if (seg2.play_index % 2 == 0) {
                        newSegments.add(seg2);
                    }
                }
            }
        }
        return newSegments;
    }
}
