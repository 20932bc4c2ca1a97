/*
 * Video reference holding a url and its width and height under tags 0 to 2, the same layout as the
 * photo struct, so equal values encode to the same bytes in both.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stActivityVideo extends JceStruct
{

    public String url = "";
    public int width = 0;
    public int height = 0;

    public stActivityVideo()
    {
    }

    public stActivityVideo(String url, int width, int height)
    {
        this.url = url;
        this.width = width;
        this.height = height;
    }

	
	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Only url can be null here; width and height are always written, as 0 when unset.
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
		url = _is.readString(0, false);
        width = _is.read(width, 1, false);
        height = _is.read(height, 2, false);
	}

}
