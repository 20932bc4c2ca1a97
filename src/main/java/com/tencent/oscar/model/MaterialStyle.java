package com.tencent.oscar.model;

import CALNEBEX.stMetaUgcVideo;

import com.tencent.oscar.module.camera.lyric.LyricSentence;

import java.util.ArrayList;
import java.util.List;

/**
 * How a material is played and recorded, as read from its config (MovieStyleLoader): the audio
 * and lyric files, the chorus bounds and duration in seconds, the characters, the timeline of
 * recording stamps (who records when) and the lyric wordings.
 * <p>
 * type is 3 for a single-character material and 1 otherwise. playerIndex is the character the user
 * plays, partnerIndex the index in ugcVideos of the partner's video. fileEntries are the recorded
 * segments. Music materials also carry the song's title (and its pinyin), whether it is
 * foreign, and the material's kind (see MaterialTypes).
 * <p>
 * Loaders and events hand the style around as MovieStyle, a subclass with nothing added.
 */
public class MaterialStyle {

    public String title;
    public String titlePy;
    public boolean foreign;
    public int movieType;

    public MaterialMetaData material;

    public String name;
    public String audio;
    public String songId;
    public String qrc;
    public String lrc;
    public String maskVideo;

    public double chorusBegin;
    public double chorusEnd;
    public double duration;

    public Thumb thumb;

    public ArrayList<Character> characters;
    public ArrayList<Stamp> timeline;
    public ArrayList<Wording> wordings;
    public ArrayList<LyricSentence> sentences;

    public int type;
    public int playerIndex;
    public int partnerIndex;

    /**
     * Work state of the screen that loads the style (see MovieStyleSubscriber); 0 is none.
     */
    public int temp;

    public List<stMetaUgcVideo> ugcVideos;
    public List<VideoFileEntry> fileEntries;

    /**
     * The cover image, a file name inside the material's folder.
     */
    public static class Thumb {
        public String image;

        public Thumb() {
        }

        public Thumb(String image) {
            this.image = image;
        }
    }

    /**
     * A role of the material.
     */
    public static class Character {
        public String id;
        public String name;
    }

    /**
     * A span of the timeline, in seconds, recorded by one character (its name).
     */
    public static class Stamp {
        public float begin;
        public float end;
        public String character;
    }

    /**
     * A lyric line, in seconds, sung by one character (its name).
     */
    public static class Wording {
        public float begin;
        public float end;
        public String character;
        public String content;
        public String content_py;
    }
}
