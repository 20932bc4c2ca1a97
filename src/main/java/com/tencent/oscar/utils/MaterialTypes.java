package com.tencent.oscar.utils;

import com.tencent.oscar.model.MaterialMetaData;

/**
 * The material types the recording screens pass as "material_type" and keep in an unfinished
 * record: 0 actor show, 1 music show, 2 original show (the effects of the theme screen), 3 a video
 * picked from the album. Movie type 3 is a style played by one person alone.
 */
public class MaterialTypes {

    public static final int ACTOR_SHOW = 0;
    public static final int MUSIC_SHOW = 1;
    public static final int ORIGINAL_SHOW = 2;
    public static final int LOCAL_VIDEO = 3;

    private static final int MOVIE_TYPE_SINGLE = 3;

    /** The type of the actor show screen. */
    public static int getActorShowType() {
        return ACTOR_SHOW;
    }

    /** The type of the music show screen. */
    public static int getMusicShowType() {
        return MUSIC_SHOW;
    }

    /** The type of the original show screen. */
    public static int getOriginalShowType() {
        return ORIGINAL_SHOW;
    }

    /** The type the theme screen uses for its own takes. */
    public static int getDefaultType() {
        return ORIGINAL_SHOW;
    }

    /** The type of a video picked from the album, which the theme screen then edits. */
    public static int getAlbumVideoType() {
        return LOCAL_VIDEO;
    }

    public static int getLocalVideoType() {
        return LOCAL_VIDEO;
    }

    public static boolean isLocalVideoType(int materialType) {
        return materialType == LOCAL_VIDEO;
    }

    public static boolean isSinglePlay(int movieType) {
        return movieType == MOVIE_TYPE_SINGLE;
    }

    /**
     * Whether a take on this material keeps the voice recorded with it: bit 2 (4) of the material's
     * mask. Bits 0 and 1 mark a material that is no longer available.
     */
    public static boolean hasOriginalVoice(MaterialMetaData material) {
        return material != null && (material.mask & 4) != 0;
    }
}
