/*
 * JCE struct holding one stMetaPerson on tag 0, which readFrom requires; cache_person only tells
 * readFrom which struct type to decode.
 */
package DALNELOR;

import CALNEBEX.stMetaPerson;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetUserInfoRsp extends JceStruct
{
	public stMetaPerson person = null;

	public stGetUserInfoRsp()
	{
	}

	public stGetUserInfoRsp(stMetaPerson person)
	{
		this.person = person;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(person, 0);
	}

	static stMetaPerson cache_person = new stMetaPerson();

	public void readFrom(JceInputStream _is)
	{
		this.person = (stMetaPerson) _is.read(cache_person, 0, true);
	}

}
