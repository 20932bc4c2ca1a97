/*
 * Ad resource given as an integer type (tag 0) and a url (tag 1), both optional on read; a null
 * url is simply not written.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stAdSource extends JceStruct
{

	public int type = 0;
	public String url = "";

	public stAdSource()
	{
	}

	public stAdSource(int type, String url)
	{
		this.type = type;
		this.url = url;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(type, 0);
		if (url != null)
		{
			_os.write(url, 1);
		}
	}

	static int cache_type;

	@Override
	public void readFrom(JceInputStream _is)
	{
		type = _is.read(type, 0, false);
		url = _is.readString(1, false);
	}

}
