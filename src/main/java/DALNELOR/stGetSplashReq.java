/*
 * JCE struct whose sole field, attach_info, sits on tag 0 and is optional in both directions.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetSplashReq extends JceStruct
{
	public String attach_info = "";

	public stGetSplashReq()
	{
	}

	public stGetSplashReq(String attach_info)
	{
		this.attach_info = attach_info;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null value omits tag 0; reading such a stream then yields null, not the empty default.
		if (attach_info != null) {
			_os.write(attach_info, 0);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, false);
	}

}
