/*
 * Request naming a person id (tag 0) and an integer op (tag 1). Both are written unconditionally
 * and both are required on read, so their tag numbers must stay fixed on both sides.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdminBlockUserReq extends JceStruct
{

	public String person_id = "";
	public int op = 0;

	public stAdminBlockUserReq()
	{
	}

	public stAdminBlockUserReq(String person_id, int op)
	{
		this.person_id = person_id;
		this.op = op;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(person_id, 0);
		_os.write(op, 1);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		person_id = _is.readString(0, true);
		op = _is.read(op, 1, true);
	}

}
