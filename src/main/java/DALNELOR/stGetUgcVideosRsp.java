/*
 * JCE struct holding an attach string on tag 0 and a list of stMetaUgcVideo records on tag 1, both
 * written unconditionally and both required when read.
 */
package DALNELOR;

import CALNEBEX.stMetaUgcVideo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetUgcVideosRsp extends JceStruct
{
	public String attach_info = "";
	public java.util.ArrayList<stMetaUgcVideo> ugc_videos = null;

	public stGetUgcVideosRsp()
	{
	}

	public stGetUgcVideosRsp(String attach_info, java.util.ArrayList<stMetaUgcVideo> ugc_videos)
	{
		this.attach_info = attach_info;
		this.ugc_videos = ugc_videos;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(ugc_videos, 1);
	}

	/**
	 * Holds one blank record so readFrom can infer the list's element type; the list is shared by
	 * every instance.
	 */
	static java.util.ArrayList<stMetaUgcVideo> cache_ugc_videos = new java.util.ArrayList<stMetaUgcVideo>();
	static {
		stMetaUgcVideo video = new stMetaUgcVideo();
		cache_ugc_videos.add(video);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.ugc_videos = (java.util.ArrayList<stMetaUgcVideo>) _is.read(cache_ugc_videos, 1, true);
	}

}
