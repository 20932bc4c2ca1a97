/*
 * Query request holding one person id string on tag 0; writeTo always emits it and readFrom fails
 * if the tag is missing.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdminQueryBlockUserReq extends JceStruct
{

	public String person_id = "";

	public stAdminQueryBlockUserReq()
	{
	}

	public stAdminQueryBlockUserReq(String person_id)
	{
		this.person_id = person_id;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(person_id, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		person_id = _is.readString(0, true);
	}

}
