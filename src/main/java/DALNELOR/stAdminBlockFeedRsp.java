/*
 * Response holding one integer, hold, on tag 0; it is always written and readFrom requires it, so
 * a stream without that tag does not decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdminBlockFeedRsp extends JceStruct
{

	public int hold = 0;

	public stAdminBlockFeedRsp()
	{
	}

	public stAdminBlockFeedRsp(int hold)
	{
		this.hold = hold;
	}

	// readFrom
	@Override
	public void readFrom(JceInputStream _is)
	{
		hold = _is.read(hold, 0, true);
	}

	// writeTo
	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(hold, 0);
	}
}
