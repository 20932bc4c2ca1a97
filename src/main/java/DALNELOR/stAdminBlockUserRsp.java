/*
 * Response with a single integer ret on tag 0, always written by writeTo and required by readFrom.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdminBlockUserRsp extends JceStruct
{

	public int ret = 0;

	public stAdminBlockUserRsp()
	{
	}

	public stAdminBlockUserRsp(int ret)
	{
		this.ret = ret;
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		ret = _is.read(ret, 0, true);
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(ret, 0);
	}
}
