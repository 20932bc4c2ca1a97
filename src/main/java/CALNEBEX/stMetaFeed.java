package CALNEBEX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A published video feed: poster, cover images, the video and its spec URLs, counters and the
 * viewer's own like state.
 */
public final class stMetaFeed extends JceStruct {

    /**
     * Prototypes that tell readFrom which types to build; shared by all instances.
     */
    static stMetaPerson cache_poster = new stMetaPerson();
    static stMetaUgcVideoSeg cache_video = new stMetaUgcVideoSeg();
    static ArrayList<stMetaUgcImage> cache_images = new ArrayList<stMetaUgcImage>();
    static ArrayList<stMetaUgcVideo> cache_ugc_videos = new ArrayList<stMetaUgcVideo>();
    static stShareInfo cache_share_info = new stShareInfo();
    static Map<Integer, VideoSpecUrl> cache_video_spec_urls = new HashMap<Integer, VideoSpecUrl>();

    static {
        cache_images.add(new stMetaUgcImage());
        cache_ugc_videos.add(new stMetaUgcVideo());
        cache_video_spec_urls.put(0, new VideoSpecUrl());
    }

    public String id = "";
    public String wording = "";
    public int type = 0;
    public String poster_id = "";
    public stMetaPerson poster = null;
    public stMetaUgcVideoSeg video = null;
    public ArrayList<stMetaUgcImage> images = null;
    public ArrayList<stMetaUgcVideo> ugc_videos = null;
    public String material_id = "";
    public String material_desc = "";
    /** seconds */
    public int createtime = 0;
    public int ding_count = 0;
    /** 1 when the viewer likes the feed */
    public int is_ding = 0;
    public int total_comment_num = 0;
    public int playNum = 0;
    /** bit flags, see FeedFlags */
    public int mask = 0;
    public int rich_flag = 0;
    public int flower_num = 0;
    public int send_flower_num = 0;
    public stShareInfo share_info = null;
    public String video_url = "";
    /** spec level to URL */
    public Map<Integer, VideoSpecUrl> video_spec_urls = null;

    public stMetaFeed() {
    }

    public stMetaFeed(String id, String wording, int type, String poster_id, stMetaPerson poster,
            stMetaUgcVideoSeg video, ArrayList<stMetaUgcImage> images,
            ArrayList<stMetaUgcVideo> ugc_videos, String material_id, String material_desc,
            int createtime, int ding_count, int is_ding, int total_comment_num, int playNum,
            int mask, int rich_flag, int flower_num, int send_flower_num, stShareInfo share_info,
            String video_url, Map<Integer, VideoSpecUrl> video_spec_urls) {
        this.id = id;
        this.wording = wording;
        this.type = type;
        this.poster_id = poster_id;
        this.poster = poster;
        this.video = video;
        this.images = images;
        this.ugc_videos = ugc_videos;
        this.material_id = material_id;
        this.material_desc = material_desc;
        this.createtime = createtime;
        this.ding_count = ding_count;
        this.is_ding = is_ding;
        this.total_comment_num = total_comment_num;
        this.playNum = playNum;
        this.mask = mask;
        this.rich_flag = rich_flag;
        this.flower_num = flower_num;
        this.send_flower_num = send_flower_num;
        this.share_info = share_info;
        this.video_url = video_url;
        this.video_spec_urls = video_spec_urls;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (id != null) {
            _os.write(id, 0);
        }
        if (wording != null) {
            _os.write(wording, 1);
        }
        _os.write(type, 2);
        if (poster_id != null) {
            _os.write(poster_id, 3);
        }
        if (poster != null) {
            _os.write(poster, 4);
        }
        if (video != null) {
            _os.write(video, 5);
        }
        if (images != null) {
            _os.write(images, 6);
        }
        if (ugc_videos != null) {
            _os.write(ugc_videos, 7);
        }
        if (material_id != null) {
            _os.write(material_id, 8);
        }
        if (material_desc != null) {
            _os.write(material_desc, 9);
        }
        _os.write(createtime, 10);
        _os.write(ding_count, 11);
        _os.write(is_ding, 12);
        _os.write(total_comment_num, 13);
        _os.write(playNum, 14);
        _os.write(mask, 15);
        _os.write(rich_flag, 16);
        _os.write(flower_num, 17);
        _os.write(send_flower_num, 18);
        if (share_info != null) {
            _os.write(share_info, 19);
        }
        if (video_url != null) {
            _os.write(video_url, 20);
        }
        if (video_spec_urls != null) {
            _os.write(video_spec_urls, 21);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.id = _is.readString(0, false);
        this.wording = _is.readString(1, false);
        this.type = _is.read(type, 2, false);
        this.poster_id = _is.readString(3, false);
        this.poster = (stMetaPerson) _is.read(cache_poster, 4, false);
        this.video = (stMetaUgcVideoSeg) _is.read(cache_video, 5, false);
        this.images = (ArrayList<stMetaUgcImage>) _is.read(cache_images, 6, false);
        this.ugc_videos = (ArrayList<stMetaUgcVideo>) _is.read(cache_ugc_videos, 7, false);
        this.material_id = _is.readString(8, false);
        this.material_desc = _is.readString(9, false);
        this.createtime = _is.read(createtime, 10, false);
        this.ding_count = _is.read(ding_count, 11, false);
        this.is_ding = _is.read(is_ding, 12, false);
        this.total_comment_num = _is.read(total_comment_num, 13, false);
        this.playNum = _is.read(playNum, 14, false);
        this.mask = _is.read(mask, 15, false);
        this.rich_flag = _is.read(rich_flag, 16, false);
        this.flower_num = _is.read(flower_num, 17, false);
        this.send_flower_num = _is.read(send_flower_num, 18, false);
        this.share_info = (stShareInfo) _is.read(cache_share_info, 19, false);
        this.video_url = _is.readString(20, false);
        this.video_spec_urls = (Map<Integer, VideoSpecUrl>) _is.read(cache_video_spec_urls, 21, false);
    }
}
