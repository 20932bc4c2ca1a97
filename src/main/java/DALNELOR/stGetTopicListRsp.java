/*
 * JCE struct holding attach_info on tag 0, a list of stMetaTopic records on tag 1 and an
 * is_finished flag on tag 2. All three are written unconditionally and all three are required by
 * readFrom.
 */
package DALNELOR;

import CALNEBEX.stMetaTopic;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetTopicListRsp extends JceStruct
{
	public String attach_info = "";
	public java.util.ArrayList<stMetaTopic> topics = null;
	/**
	 * Defaults to true, but readFrom always overwrites it because tag 2 is required.
	 */
	public boolean is_finished = true;

	public stGetTopicListRsp()
	{
	}

	public stGetTopicListRsp(String attach_info, java.util.ArrayList<stMetaTopic> topics, boolean is_finished)
	{
		this.attach_info = attach_info;
		this.topics = topics;
		this.is_finished = is_finished;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(topics, 1);
		_os.write(is_finished, 2);
	}

	/**
	 * This single-element list is a template that tells readFrom the element type of the topic
	 * list.
	 */
	static java.util.ArrayList<stMetaTopic> cache_topics = new java.util.ArrayList<stMetaTopic>();
	static {
		stMetaTopic topic = new stMetaTopic();
		cache_topics.add(topic);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.topics = (java.util.ArrayList<stMetaTopic>) _is.read(cache_topics, 1, true);
		this.is_finished = _is.read(is_finished, 2, true);
	}

}
