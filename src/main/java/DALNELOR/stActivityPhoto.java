/*
 * Image reference as a url plus width and height, written under tags 0, 1 and 2, with all three
 * optional on read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stActivityPhoto extends JceStruct
{

	public String url = "";
	public int width = 0;
	public int height = 0;

	public stActivityPhoto()
	{
	}

	public stActivityPhoto(String url, int width, int height)
	{
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		if (url != null)
		{
			_os.write(url, 0);
		}
		_os.write(width, 1);
		_os.write(height, 2);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// Numeric reads pass the current field value, which the stream gives back when that
		// optional tag is absent.
		url = _is.readString(0, false);
		width = _is.read(width, 1, false);
		height = _is.read(height, 2, false);
	}

}
