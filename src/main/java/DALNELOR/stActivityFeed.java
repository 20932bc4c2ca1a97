/*
 * Serializes one activity feed entry: ids, view and like counters, a like flag, and nested video,
 * cover and user structs under tags 0 to 8. Each tag in writeTo must match the one readFrom uses,
 * and every field is optional on read, so a message missing a tag still decodes.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stActivityFeed extends JceStruct
{

	public String feed_id = "";
	public long uin = 0;
	public long shareid = 0;
	public stActivityVideo video = null;
	public stActivityPhoto cover = null;
	public int like_num = 0;
	public int view_num = 0;
	public byte has_like = 0;
	public stActivityUser user = null;

	public stActivityFeed()
	{
	}

	public stActivityFeed(String feed_id, long uin, long shareid, stActivityVideo video, stActivityPhoto cover, int like_num, int view_num, byte has_like, stActivityUser user)
	{
		this.feed_id = feed_id;
		this.uin = uin;
		this.shareid = shareid;
		this.video = video;
		this.cover = cover;
		this.like_num = like_num;
		this.view_num = view_num;
		this.has_like = has_like;
		this.user = user;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Null strings and structs are skipped rather than written, which the optional reads on
		// the other side tolerate.
		if (feed_id != null)
		{
			_os.write(feed_id, 0);
		}
		_os.write(uin, 1);
		_os.write(shareid, 2);
		if (video != null)
		{
			_os.write(video, 3);
		}
		if (cover != null)
		{
			_os.write(cover, 4);
		}
		_os.write(like_num, 5);
		_os.write(view_num, 6);
		_os.write(has_like, 7);
		if (user != null)
		{
			_os.write(user, 8);
		}
	}

	/**
	 * Shared templates that tell the stream which struct type to decode tags 3, 4 and 8 into; they
	 * are static, so every instance reuses the same three objects.
	 */
	static stActivityVideo cache_video = new stActivityVideo();
	static stActivityPhoto cache_cover = new stActivityPhoto();
	static stActivityUser cache_user = new stActivityUser();

	@Override
	public void readFrom(JceInputStream _is)
	{
		feed_id = _is.readString(0, false);
		uin = _is.read(uin, 1, false);
		shareid = _is.read(shareid, 2, false);
		video = (stActivityVideo) _is.read(cache_video, 3, false);
		cover = (stActivityPhoto) _is.read(cache_cover, 4, false);
		like_num = _is.read(like_num, 5, false);
		view_num = _is.read(view_num, 6, false);
		has_like = _is.read(has_like, 7, false);
		user = (stActivityUser) _is.read(cache_user, 8, false);
	}

}
