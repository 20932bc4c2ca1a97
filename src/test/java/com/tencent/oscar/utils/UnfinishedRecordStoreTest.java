package com.tencent.oscar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.oscar.model.UnfinishedRecord;
import com.tencent.oscar.module.camera.lyric.LyricSentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnfinishedRecordStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private UnfinishedRecord recordWithSegment(String path) {
        UnfinishedRecord record = new UnfinishedRecord();
        record.unfinishedVideoFileList.add(path);
        record.unfinishedAudioFileList1.add(path + ".m4a");
        record.unfinishedStartTimeList.add(1000L);
        record.unfinishedPauseTimeList.add(5000L);
        record.unfinishedMaterialId = "m1";
        record.materialType = MaterialTypes.MUSIC_SHOW;
        return record;
    }

    @Test
    public void savedRecordIsLoadedBackUntilCleared() {
        assertNull(UnfinishedRecordStore.load(context));
        UnfinishedRecord record = recordWithSegment("/sdcard/v1.mp4");
        LyricSentence sentence = new LyricSentence();
        sentence.text = "la la";
        sentence.startTime = 1200L;
        record.unfinishedLyricLines1.add(sentence);
        UnfinishedRecordStore.save(context, record);

        UnfinishedRecord loaded = UnfinishedRecordStore.load(context);
        assertNotNull(loaded);
        assertEquals(record.unfinishedVideoFileList, loaded.unfinishedVideoFileList);
        assertEquals(record.unfinishedPauseTimeList, loaded.unfinishedPauseTimeList);
        assertEquals("m1", loaded.unfinishedMaterialId);
        assertEquals(MaterialTypes.MUSIC_SHOW, loaded.materialType);
        assertEquals("la la", loaded.unfinishedLyricLines1.get(0).text);
        assertEquals(1200L, loaded.unfinishedLyricLines1.get(0).startTime);

        UnfinishedRecordStore.clear(context, record);
        assertTrue(record.unfinishedVideoFileList.isEmpty());
        assertFalse(record.hasUnfinishedRecord);
        assertNull(UnfinishedRecordStore.load(context));
    }

    @Test
    public void leavingKeepsARecordWithSegmentsAndForgetsAnEmptyOne() {
        UnfinishedRecordStore.saveOnExit(context, recordWithSegment("/sdcard/v1.mp4"));
        assertNotNull(UnfinishedRecordStore.load(context));

        UnfinishedRecordStore.saveOnExit(context, new UnfinishedRecord());
        assertNull(UnfinishedRecordStore.load(context));
    }

    @Test
    public void prepareDropsARecordWhoseSegmentFilesAreGone() throws Exception {
        File segment = File.createTempFile("segment", ".mp4");
        UnfinishedRecordStore.save(context, recordWithSegment(segment.getAbsolutePath()));
        UnfinishedRecordStore.prepare(context);
        assertNotNull(UnfinishedRecordStore.load(context));

        segment.delete();
        UnfinishedRecordStore.prepare(context);
        assertNull(UnfinishedRecordStore.load(context));
    }
}
