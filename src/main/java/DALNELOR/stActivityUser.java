/*
 * User summary with a numeric uin and name and icon strings on tags 0, 1 and 2; readFrom accepts
 * any of them being missing.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stActivityUser extends JceStruct
{

	public long uin = 0;
	public String name = "";
	public String icon = "";

	public stActivityUser()
	{
	}

	public stActivityUser(long uin, String name, String icon)
	{
		this.uin = uin;
		this.name = name;
		this.icon = icon;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(uin, 0);
		// A null name or icon is omitted from the output instead of written.
		if (name != null)
		{
			_os.write(name, 1);
		}
		if (icon != null)
		{
			_os.write(icon, 2);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		uin = _is.read(uin, 0, false);
		name = _is.readString(1, false);
		icon = _is.readString(2, false);
	}

}
