/*
 * JCE struct holding an attach string on tag 0 and a list of strings on tag 1, both always written
 * and both required by readFrom.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetSearchHotWordsRsp extends JceStruct
{
	public String attach_info = "";
	public java.util.ArrayList<String> hotwords = null;

	public stGetSearchHotWordsRsp()
	{
	}

	public stGetSearchHotWordsRsp(String attach_info, java.util.ArrayList<String> hotwords)
	{
		this.attach_info = attach_info;
		this.hotwords = hotwords;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(hotwords, 1);
	}

	/**
	 * The single empty string gives readFrom the element type for tag 1; this shared list is a
	 * template, not a result.
	 */
	static java.util.ArrayList<String> cache_hotwords = new java.util.ArrayList<String>();
	static {
		cache_hotwords.add("");
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.hotwords = (java.util.ArrayList<String>) _is.read(cache_hotwords, 1, true);
	}

}
