/*
 * Reads feed metadata: visibility from mask bits, the video URL to play for the current network or
 * a given bitrate, the spec id or level of a URL, a co-uploader among a feed's ugc videos, and a
 * cover URL for a feed or a pending post. Spec levels are keys of video_spec_urls, and
 * getVideoUrlByEnv maps the f0 threshold to level 0 and the f20 threshold to level 2.
 * getSpecLevelFromUrl reads those same numbers from a URL.
 */
package com.tencent.oscar.utils;

import CALNEBEX.VideoSpecUrl;
import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaMaterial;
import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaUgcVideo;

import android.text.TextUtils;

import com.tencent.oscar.base.app.App;
import com.tencent.oscar.base.utils.DeviceUtils;
import com.tencent.oscar.base.utils.Logger;
import com.tencent.oscar.base.utils.NetworkUtils;
import com.tencent.oscar.config.AppConfig;
import com.tencent.oscar.module.main.feed.FeedPostTask;
import com.tencent.oscar.utils.cache.LimitedMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class FeedUtils {
    public static final LimitedMap<String, String> urlCache = new LimitedMap(5);
    public static final LimitedMap<String, stMetaMaterial> materialCache = new LimitedMap(3);
    private static final String TAG = FeedUtils.class.getSimpleName();

    /**
     * A feed is visible only when bits 0 and 1 of mask are both clear: mask 4 is visible, but mask
     * 1, 2 or 3 is not.
     */
    public static boolean isFeedVisible(stMetaFeed feed) {
        return (feed.mask & 1) == 0 && (feed.mask & 2) == 0;
    }

    /**
     * Returns true at the first video by userId, matched ignoring case, that
     * VideoSegmentUtils.isValidVideo rejects. Each video needs a non-null user and id.
     */
    public static boolean hasInvalidVideoByUser(ArrayList<stMetaUgcVideo> videos, String userId) {
        Iterator<stMetaUgcVideo> it = videos.iterator();
        while (it.hasNext()) {
            stMetaUgcVideo video = it.next();
            if (video.user.id.equalsIgnoreCase(userId) && !VideoSegmentUtils.isValidVideo(video)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the key of the first spec whose url equals the given one, or -1 if none does.
     * TextUtils.equals lets a null url match a null entry.
     */
    public static int findSpecIdByUrl(stMetaFeed feed, String url) {
        for (Map.Entry<Integer, VideoSpecUrl> entry : feed.video_spec_urls.entrySet()) {
            if (TextUtils.equals(url, entry.getValue().url)) {
                return entry.getKey().intValue();
            }
        }
        return -1;
    }

    public static String getVideoUrlByEnv(stMetaFeed feed, int bitrate) {
        int level = 0;
        String newUrl = null;
        if (!(feed.video_spec_urls == null || feed.video_spec_urls.isEmpty())) {
            // A bitrate of 0 means the level is chosen by network type. Types 1 to 4 read a level
            // from config, and any other type keeps level 0.
            if (bitrate == 0) {
                switch (NetworkUtils.getNetworkType()) {
                    case 1:
                        level = AppConfig.getInt("OscarVideoQuality", "EnvWifi", 0);
                        break;
                    case 2:
                        level = AppConfig.getInt("OscarVideoQuality", "Env2G", 0);
                        break;
                    case 3:
                        level = AppConfig.getInt("OscarVideoQuality", "Env3G", 0);
                        break;
                    case 4:
                        level = AppConfig.getInt("OscarVideoQuality", "Env4G", 0);
                        break;
                }
            } else {
                int f20Threshold = 0;
                int f0Threshold = 0;
                try {
                    f0Threshold = Integer.valueOf(AppConfig.getStringOrDefault("OscarVideoSpecBitRate", "BitRate_f0", "1800")).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    f20Threshold = Integer.valueOf(AppConfig.getStringOrDefault("OscarVideoSpecBitRate", "BitRate_f20", "800")).intValue();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // bitrate >> 7 divides by 128. For example, 256000 gives 2000, above the default
                // 1800, so level 0; 128000 gives 1000, above only 800, so level 2; 64000 gives
                // 500, so level 1. A threshold that fails to parse stays 0, and its test is
                // skipped.
                if (f0Threshold > 0 && (bitrate >> 7) > f0Threshold) {
                    level = 0;
                } else if (f20Threshold > 0 && (bitrate >> 7) > f20Threshold) {
                    level = 2;
                } else {
                    level = 1;
                }
            }
            Logger.info(TAG, "getVideoUrlByEnv: " + (bitrate >> 7) + ", " + level);
            // If the chosen level has no URL, the level 0 URL is used; if that is missing too, the
            // result is null.
            if (feed.video_spec_urls.containsKey(Integer.valueOf(level))) {
                newUrl = feed.video_spec_urls.get(Integer.valueOf(level)).url;
            } else if (feed.video_spec_urls.containsKey(Integer.valueOf(0))) {
                newUrl = feed.video_spec_urls.get(Integer.valueOf(0)).url;
            }
        }
        return newUrl;
    }

    public static stMetaPerson getCoUploader(stMetaFeed feed) {
        if (feed == null || feed.ugc_videos == null) {
            return null;
        }
        // Scans from the last video and returns the user of the latest one not posted by
        // poster_id. If every video is the poster's and there are exactly two, the first video's
        // user is returned.
        for (int i = feed.ugc_videos.size() - 1; i >= 0; i--) {
            if (!feed.poster_id.equals(feed.ugc_videos.get(i).user_id)) {
                return feed.ugc_videos.get(i).user;
            }
        }
        if (feed.ugc_videos.size() == 2) {
            return feed.ugc_videos.get(0).user;
        }
        return null;
    }

    public static boolean isNetworkConnected() {
        return DeviceUtils.isNetworkAvailable(App.get());
    }

    public static int getSpecLevelFromUrl(String url) {
        int level = 0;
        if (!url.contains(".f0.")) {
            if (url.contains(".f20.")) {
                level = 2;
            } else if (url.contains(".f10.")) {
                level = 1;
            }
        }
        return level;
    }

    /**
     * Any type other than FeedPostTask is cast to stMetaFeed and throws ClassCastException if it
     * is not one. A feed without images gives an empty string.
     */
    public static String getCoverUrl(Serializable serializable) {
        String coverPath = "";
        if (serializable instanceof FeedPostTask) {
            return "file://" + ((FeedPostTask) serializable).getCoverPath();
        }
        if (!(((stMetaFeed) serializable).images == null || ((stMetaFeed) serializable).images.isEmpty())) {
            return ((stMetaFeed) serializable).images.get(0).url;
        }
        return coverPath;
    }
}
