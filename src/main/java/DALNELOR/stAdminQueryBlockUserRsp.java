/*
 * Query response carrying one integer result on tag 0, written on every call and required when
 * read back.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdminQueryBlockUserRsp extends JceStruct
{

	public int result = 0;

	public stAdminQueryBlockUserRsp()
	{
	}

	public stAdminQueryBlockUserRsp(int result)
	{
		this.result = result;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(result, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		result = _is.read(result, 0, true);
	}

}
