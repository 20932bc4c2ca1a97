/*
 * Holds the state of an interrupted recording and of a video that has not been published. For the
 * recording it keeps segment files, start and pause times, music points, lyrics, audio path and
 * duration, material and speed. Both flags start true on a new instance. clear() sets them false,
 * nulls the paths and empties every list so the same object can be reused.
 */
package com.tencent.oscar.model;

import com.tencent.oscar.module.camera.lyric.LyricSentence;

import java.util.ArrayList;

public class UnfinishedRecord {

    public boolean hasUnfinishedRecord = true;
    public ArrayList<String> unfinishedVideoFileList = new ArrayList<>();
    public ArrayList<String> unfinishedAudioFileList1 = new ArrayList<>();
    public ArrayList<String> unfinishedAudioFileList2 = new ArrayList<>();
    public ArrayList<Long> unfinishedPauseTimeList = new ArrayList<>();
    public ArrayList<Long> unfinishedStartTimeList = new ArrayList<>();
    public ArrayList<Integer> unfinishedMusicTimePointList = new ArrayList<>();
    public String unfinishedAudioPath;

    public boolean hasUnpublishedVideo = true;
    public String unpublishedVideoPath;
    public String unpublishedAudioPath;
    public boolean unpublishedIsLocal = false;
    public int materialType;
    public String unfinishedMaterialId;
    public boolean unfinishedOriginalVoiceOn = false;
    public int unfinishedAudioDuration;     // 音频时长
    public float unfinishedVideoSpeed = 1.0f;

    public ArrayList<LyricSentence> unfinishedLyricLines1 = new ArrayList<>();
    public ArrayList<LyricLine> unfinishedLyricLines2 = new ArrayList<>();
    public String unfinishedLyricQrc;
    /**
     * Lists are emptied in place rather than replaced, so any references to them held elsewhere
     * also see them empty.
     */
    public void clear(){
        hasUnfinishedRecord = false;
        hasUnpublishedVideo = false;

        unfinishedAudioPath = null;
        unfinishedVideoFileList.clear();
        unfinishedAudioFileList1.clear();
        unfinishedAudioFileList2.clear();
        unfinishedStartTimeList.clear();
        unfinishedPauseTimeList.clear();
        unfinishedMusicTimePointList.clear();

        unpublishedVideoPath = null;
        unpublishedAudioPath = null;
        unpublishedIsLocal = false;
        materialType = 0;
        unfinishedMaterialId = null;
        unfinishedOriginalVoiceOn = false;
        unfinishedAudioDuration = 0;
        // After clear the speed is 0.0, not the 1.0 a new record starts with.
        unfinishedVideoSpeed = 0.0f;

        unfinishedLyricLines1.clear();
        unfinishedLyricLines2.clear();
        unfinishedLyricQrc = null;
    }
}
