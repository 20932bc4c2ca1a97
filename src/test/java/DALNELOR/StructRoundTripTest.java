package DALNELOR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import CALNEBEX.VideoSpecUrl;
import CALNEBEX.stMetaFeed;
import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaReportDataItem;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;
import CALNEBEX.stShareBody;
import CALNEBEX.stShareInfo;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/**
 * A request and a response with nested structs, lists and maps come back unchanged: decoding and
 * encoding again gives the same bytes, and nested values are where they were.
 */
public class StructRoundTripTest {

    private static stMetaUgcVideoSeg seg(String fileId, int playIndex) {
        stMetaUgcVideoSeg seg = new stMetaUgcVideoSeg();
        seg.file_id = fileId;
        seg.play_index = playIndex;
        seg.width = 720;
        return seg;
    }

    @Test
    public void postFeedRequestRoundTrips() {
        stMetaPerson user = new stMetaPerson();
        user.id = "u1";
        user.nick = "nick";
        stMetaUgcVideo video = new stMetaUgcVideo();
        video.user = user;
        video.video_seg = new ArrayList<>(Arrays.asList(seg("f1", 0), seg("f2", 1)));
        HashMap<Integer, String> reserve = new HashMap<>();
        reserve.put(1, "one");
        HashMap<String, String> strData = new HashMap<>();
        strData.put("refer", "feed");
        stPostFeedReq req = new stPostFeedReq(3, "hello", "m1", seg("whole", 0),
                new ArrayList<>(Arrays.asList(new stMetaUgcImage("http://x/c.jpg", 360, 640))),
                new ArrayList<>(Arrays.asList(video)), "c1", reserve,
                new ArrayList<>(Arrays.asList(new stMetaReportDataItem(strData))));

        stPostFeedReq back = new stPostFeedReq();
        back.readFrom(new JceInputStream(req.toByteArray()));

        assertArrayEquals(req.toByteArray(), back.toByteArray());
        assertEquals("f2", back.ugc_videos.get(0).video_seg.get(1).file_id);
        assertEquals("nick", back.ugc_videos.get(0).user.nick);
        assertEquals(640, back.ugc_images.get(0).height);
        assertEquals("one", back.reserve.get(1));
        assertEquals("feed", back.data.get(0).strData.get("refer"));
    }

    @Test
    public void feedListResponseRoundTripsThroughAPacket() {
        stMetaFeed feed = new stMetaFeed();
        feed.id = "feed1";
        feed.poster = new stMetaPerson();
        feed.poster.nick = "poster";
        feed.video = seg("f1", 0);
        feed.ding_count = 70000;
        feed.video_spec_urls = new HashMap<>();
        feed.video_spec_urls.put(2, new VideoSpecUrl("http://x/v.mp4", 1L << 33));
        feed.share_info = new stShareInfo("http://x/s", new HashMap<>());
        feed.share_info.body_map.put(1, new stShareBody("t", "d", "i"));
        HashMap<String, Integer> follow = new HashMap<>();
        follow.put("u1", 1);
        stGetFeedListRsp rsp = new stGetFeedListRsp("next", new ArrayList<>(Arrays.asList(feed)), false, follow);

        UniPacket sent = new UniPacket();
        sent.setServantName("king");
        sent.setFuncName("GetFeedList");
        sent.put("stGetFeedListRsp", rsp);
        sent.put("count", 3);
        UniPacket received = new UniPacket();
        received.decode(sent.encode());
        stGetFeedListRsp back = received.get("stGetFeedListRsp");

        assertEquals("GetFeedList", received.getFuncName());
        assertEquals(Integer.valueOf(3), received.get("count"));
        assertArrayEquals(rsp.toByteArray(), back.toByteArray());
        stMetaFeed f = back.feeds.get(0);
        assertEquals("poster", f.poster.nick);
        assertEquals(70000, f.ding_count);
        assertEquals(1L << 33, f.video_spec_urls.get(2).size);
        assertEquals("d", f.share_info.body_map.get(1).desc);
        assertEquals(Integer.valueOf(1), back.followinfo.get("u1"));
        assertEquals(false, back.is_finished);
    }
}
