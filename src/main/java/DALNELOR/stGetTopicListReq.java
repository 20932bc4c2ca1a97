/*
 * JCE struct with a single attach_info string on tag 0, which writeTo always emits and readFrom
 * requires.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetTopicListReq extends JceStruct
{
	public String attach_info = "";

	public stGetTopicListReq()
	{
	}

	public stGetTopicListReq(String attach_info)
	{
		this.attach_info = attach_info;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
	}

}
