/*
 * JCE struct naming one person by the person_id string on tag 0, which is always written and
 * required on read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetUserInfoReq extends JceStruct
{
	public String person_id = "";

	public stGetUserInfoReq()
	{
	}

	public stGetUserInfoReq(String person_id)
	{
		this.person_id = person_id;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(person_id, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		this.person_id = _is.readString(0, true);
	}

}
