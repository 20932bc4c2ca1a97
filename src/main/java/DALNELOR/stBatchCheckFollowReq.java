/*
 * Request carrying a list of person id strings on tag 0, written as a whole and required on read.
 */
package DALNELOR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class stBatchCheckFollowReq extends JceStruct
{

	public ArrayList<String> person_ids = null;

	public stBatchCheckFollowReq()
	{
	}

	public stBatchCheckFollowReq(ArrayList<String> person_ids)
	{
		this.person_ids = person_ids;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(person_ids, 0);
	}

	/**
	 * One placeholder string element tells the stream to decode the list's entries as strings.
	 */
	static ArrayList<String> cache_person_ids = new ArrayList<String>();

	static
	{
		cache_person_ids.add("");
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		person_ids = (ArrayList<String>) _is.read(cache_person_ids, 0, true);
	}

}
