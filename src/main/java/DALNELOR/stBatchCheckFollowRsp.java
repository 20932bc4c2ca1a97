/*
 * Response mapping string keys to integer results on tag 0; the whole map is always written and
 * must be present on read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class stBatchCheckFollowRsp extends JceStruct
{

	public Map<String, Integer> results = null;

	public stBatchCheckFollowRsp()
	{
	}

	public stBatchCheckFollowRsp(Map<String, Integer> results)
	{
		this.results = results;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(results, 0);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		results = (Map<String, Integer>) _is.read(cache_results, 0, true);
	}

	/**
	 * The single entry only supplies the key and value types for decoding the map; it is added
	 * during class initialization, so it is in place before any readFrom call.
	 */
	static Map<String, Integer> cache_results;
	static
	{
		cache_results = new HashMap<String, Integer>();
		int _result=0;
		cache_results.put("", _result);
	}
}
