/*
 * JCE struct whose only field is a string-to-string map on optional tag 0, which writeTo skips
 * when the map is null.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class stGetUserChartReq extends JceStruct
{
	public Map<String,String> attach_info = null;

	public stGetUserChartReq()
	{
	}

	public stGetUserChartReq(Map<String,String> attach_info)
	{
		this.attach_info = attach_info;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (attach_info != null) {
			_os.write(attach_info, 0);
		}
	}

	/**
	 * The single empty-key entry tells readFrom the key and value types of the map.
	 */
	static Map<String,String> cache_attach_info = new HashMap<String,String>();
	static {
		cache_attach_info.put("", "");
	}

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = (Map<String,String>) _is.read(cache_attach_info, 0, false);
	}

}
