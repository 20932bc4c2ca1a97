/*
 * Request carrying a single feed id on tag 0. Unlike the optional fields elsewhere, readFrom marks
 * it required, so input lacking tag 0 fails to decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdminBlockFeedReq extends JceStruct
{

	public String feed_id = "";

	public stAdminBlockFeedReq()
	{
	}

	public stAdminBlockFeedReq(String feed_id)
	{
		this.feed_id = feed_id;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(feed_id, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		feed_id = _is.readString(0, true);
	}

}
