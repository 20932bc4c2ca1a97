package com.tencent.oscar.module.camera.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * QRC and LRC parsing, and which sentence a time falls in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LyricParserTest {

    private static final String QRC = "[ti:song]\n"
            + "[1000,1500]ab(1000,500)cd(1500,1000)\n"
            + "[3000,1000]e(3000,400)f(3400,600)!\n";

    @Test
    public void qrcGivesSentencesWithWordTimesAndCharacterRanges() {
        LyricData data = LyricParser.parse(QRC, true);
        assertEquals(2, data.sentences.size());
        LyricSentence first = data.getSentence(0);
        assertEquals("abcd", first.text);
        assertEquals(1000, first.startTime);
        assertEquals(1500, first.duration);
        assertEquals(2, first.words.size());
        assertEquals(1500, first.words.get(1).startTime);
        assertEquals(2, first.words.get(1).charStart);
        assertEquals(4, first.words.get(1).charEnd);
        // text after the last timing stays in the sentence, untimed
        assertEquals("ef!", data.getSentence(1).text);
        assertEquals(2, data.getSentence(1).words.size());
    }

    @Test
    public void qrcInsideItsXmlWrapperIsUnescaped() {
        String xml = "<?xml version=\"1.0\"?><QrcInfos><Lyric_1 LyricType=\"1\" LyricContent=\"[0,800]a&amp;b(0,800)&#10;[900,100]c(900,100)\"/></QrcInfos>";
        LyricData data = LyricParser.parse(xml, true);
        assertEquals(2, data.sentences.size());
        assertEquals("a&b", data.getSentence(0).text);
        assertEquals(900, data.getSentence(1).startTime);
    }

    @Test
    public void lrcSortsRepeatedTagsAppliesOffsetAndEndsEachLineAtTheNext() {
        String lrc = "[offset:+100]\n[00:05.50]second\n[00:01.00][00:09.05]first and last\nno tag here\n";
        LyricData data = LyricParser.parse(lrc, false);
        assertEquals(3, data.sentences.size());
        assertEquals("first and last", data.getSentence(0).text);
        assertEquals(900, data.getSentence(0).startTime);
        assertEquals(5400, data.getSentence(1).startTime);
        assertEquals(8950, data.getSentence(2).startTime);
        assertEquals(4500, data.getSentence(0).duration);
        assertEquals(LyricParser.LRC_LAST_DURATION, data.getSentence(2).duration);
        assertNull(data.getSentence(0).words);
    }

    @Test
    public void emptyOrTimelessTextGivesNoLyric() {
        assertNull(LyricParser.parse("", true));
        assertNull(LyricParser.parse("just words\nno times", false));
    }

    @Test
    public void lineTimingFindsThePlayingSentenceAndTheLastBegun() {
        // sentences: [1000,2500) and [3000,4000)
        LyricData data = LyricParser.parse(QRC, true);
        assertEquals(0, data.findLine(0));
        assertEquals(0, data.findLine(2499));
        // in the gap the next sentence is meant
        assertEquals(1, data.findLine(2600));
        assertEquals(1, data.findLine(9000));
        assertEquals(0, data.findLineEnd(2999));
        assertEquals(0, data.findLineEnd(3000));
        assertEquals(1, data.findLineEnd(3001));
        assertEquals(0, data.findLineEnd(500));
        assertEquals(-1, new LyricData(LyricData.TYPE_QRC).findLine(0));
    }
}
