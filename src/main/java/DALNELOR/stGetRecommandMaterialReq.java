/*
 * JCE struct pairing attach_info on tag 0 with an integer type on tag 1, both written in tag
 * order.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetRecommandMaterialReq extends JceStruct
{
	public String attach_info = "";
	public int type = 0;

	public stGetRecommandMaterialReq()
	{
	}

	public stGetRecommandMaterialReq(String attach_info, int type)
	{
		this.attach_info = attach_info;
		this.type = type;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(type, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		// If tag 1 is absent, type keeps its current value, 0 on a new object.
		this.type = _is.read(type, 1, false);
	}

}
