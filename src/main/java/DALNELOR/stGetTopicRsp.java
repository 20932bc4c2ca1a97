/*
 * JCE struct holding a required stMetaTopic on tag 0, an optional total_feed_num on tag 1, and an
 * optional stShareInfo on tag 2 that writeTo omits when null.
 */
package DALNELOR;

import CALNEBEX.stMetaTopic;
import CALNEBEX.stShareInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetTopicRsp extends JceStruct
{
	public stMetaTopic topic = null;
	public int total_feed_num = 0;
	public stShareInfo share_info = null;

	public stGetTopicRsp()
	{
	}

	public stGetTopicRsp(stMetaTopic topic, int total_feed_num, stShareInfo share_info)
	{
		this.topic = topic;
		this.total_feed_num = total_feed_num;
		this.share_info = share_info;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(topic, 0);
		_os.write(total_feed_num, 1);
		if (share_info != null) {
			_os.write(share_info, 2);
		}
	}

	/**
	 * Both cached instances are static templates that tell readFrom which struct type to decode;
	 * the decoded values go into the instance fields.
	 */
	static stMetaTopic cache_topic = new stMetaTopic();
	static stShareInfo cache_share_info = new stShareInfo();

	public void readFrom(JceInputStream _is)
	{
		this.topic = (stMetaTopic) _is.read(cache_topic, 0, true);
		this.total_feed_num = _is.read(total_feed_num, 1, false);
		this.share_info = (stShareInfo) _is.read(cache_share_info, 2, false);
	}

}
