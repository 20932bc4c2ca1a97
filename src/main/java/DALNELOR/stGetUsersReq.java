/*
 * JCE struct with three strings, attach_info, person_id and type, on tags 0 to 2. All three are
 * always written and all are required by readFrom, so a stream missing any of these tags fails to
 * decode.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetUsersReq extends JceStruct
{
	public String attach_info = "";
	public String person_id = "";
	public String type = "";

	public stGetUsersReq()
	{
	}

	public stGetUsersReq(String attach_info, String person_id, String type)
	{
		this.attach_info = attach_info;
		this.person_id = person_id;
		this.type = type;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(person_id, 1);
		_os.write(type, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.person_id = _is.readString(1, true);
		this.type = _is.readString(2, true);
	}

}
