/*
 * Request that serializes nine fields under JCE tags 0 to 8. writeTo always emits tags 0 to 5, and
 * readFrom requires them. Tags 6 to 8 are written only when non-null and read as optional. The
 * static cache_ objects are shared templates that stream.read uses to know which struct, list
 * element or map entry types to decode.
 */
package DALNELOR;

import CALNEBEX.stMetaReportDataItem;
import CALNEBEX.stMetaUgcImage;
import CALNEBEX.stMetaUgcVideo;
import CALNEBEX.stMetaUgcVideoSeg;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class stPostFeedReq extends JceStruct {

	/**
	 * Template struct for tag 3; the lists built below hold one element each, so the reader can
	 * tell the element class of tags 4 and 5.
	 */
	static stMetaUgcVideoSeg cache_video = new stMetaUgcVideoSeg();
	static ArrayList<stMetaUgcImage> cache_ugc_images = new ArrayList<stMetaUgcImage>();
	static {
		stMetaUgcImage image = new stMetaUgcImage();
		cache_ugc_images.add(image);
	}

	static ArrayList<stMetaUgcVideo> cache_ugc_videos;

	static {
		cache_ugc_videos = new ArrayList<stMetaUgcVideo>();
		stMetaUgcVideo ugcVideo = new stMetaUgcVideo();
		cache_ugc_videos.add(ugcVideo);
	}

	/**
	 * The one entry, key 0 mapped to an empty string, only tells the reader the Integer key and
	 * String value types of the map at tag 7.
	 */
	static Map<Integer, String> cache_reserve;
	static {
		cache_reserve = new HashMap<Integer, String>();
		Integer key = Integer.valueOf(0);
		String value = "";
		cache_reserve.put(key, value);
	}

	/**
	 * Template list whose single item gives the element type of tag 8.
	 */
	static ArrayList<stMetaReportDataItem> cache_data;

	static {
		cache_data = new ArrayList<stMetaReportDataItem>();
		stMetaReportDataItem item = new stMetaReportDataItem();
		cache_data.add(item);
	}

	public int type = 0;
	public String wording = "";
	public String material_id = "";
	public stMetaUgcVideoSeg video = null;
	public ArrayList<stMetaUgcImage> ugc_images = null;
	public ArrayList<stMetaUgcVideo> ugc_videos = null;
	public String character_id = "";
	public Map<Integer, String> reserve = null;
	public ArrayList<stMetaReportDataItem> data = null;

	public stPostFeedReq() {
	}

	public stPostFeedReq(int type, String wording, String material_id,
			stMetaUgcVideoSeg video, ArrayList<stMetaUgcImage> ugc_images,
			ArrayList<stMetaUgcVideo> ugc_videos, String character_id,
			Map<Integer, String> reserve, ArrayList<stMetaReportDataItem> data) {
		this.type = type;
		this.wording = wording;
		this.material_id = material_id;
		this.video = video;
		this.ugc_images = ugc_images;
		this.ugc_videos = ugc_videos;
		this.character_id = character_id;
		this.reserve = reserve;
		this.data = data;
	}

	@Override
	public void writeTo(JceOutputStream stream) {
		// Tags 0 to 5 are written with no null checks, so a caller must set these fields before
		// encoding.
		stream.write(this.type, 0);
		stream.write(this.wording, 1);
		stream.write(this.material_id, 2);
		stream.write(this.video, 3);
		stream.write(this.ugc_images, 4);
		stream.write(this.ugc_videos, 5);
		// Fields 6 to 8 are skipped when null; a reader then sees those tags as absent.
		if (this.character_id != null) {
			stream.write(this.character_id, 6);
		}

		if (this.reserve != null) {
			stream.write(this.reserve, 7);
		}

		if (this.data != null) {
			stream.write(this.data, 8);
		}

	}

	@Override
	public void readFrom(JceInputStream stream) {
		// Required reads: if any of tags 0 to 5 is missing, decoding fails.
		this.type = stream.read(this.type, 0, true);
		this.wording = stream.readString(1, true);
		this.material_id = stream.readString(2, true);
		this.video = (stMetaUgcVideoSeg) stream.read(cache_video, 3, true);
		this.ugc_images = (ArrayList<stMetaUgcImage>) stream.read(
				cache_ugc_images, 4, true);
		this.ugc_videos = (ArrayList<stMetaUgcVideo>) stream.read(
				cache_ugc_videos, 5, true);
		// Optional reads: a missing tag 6 to 8 falls back on the value passed in, the field's
		// current content.
		this.character_id = stream.readString(6, false);
		this.reserve = (Map<Integer, String>) stream.read(cache_reserve, 7,
				false);
		this.data = (ArrayList<stMetaReportDataItem>) stream.read(cache_data,
				8, false);
	}
}
