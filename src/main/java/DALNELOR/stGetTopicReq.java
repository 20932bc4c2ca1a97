/*
 * JCE struct naming one topic by the topic_id string on tag 0, which is always written and
 * required on read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetTopicReq extends JceStruct
{
	public String topic_id = "";

	public stGetTopicReq()
	{
	}

	public stGetTopicReq(String topic_id)
	{
		this.topic_id = topic_id;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(topic_id, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		this.topic_id = _is.readString(0, true);
	}

}
