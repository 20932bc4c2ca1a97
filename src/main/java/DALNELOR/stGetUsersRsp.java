/*
 * JCE struct holding attach_info and an stMetaPerson list on tags 0 and 1, both required, plus an
 * is_finished flag on tag 2 and an stShareInfo on tag 3, both optional when read. writeTo emits
 * tags 0 to 2 unconditionally and tag 3 only when it is non-null.
 */
package DALNELOR;

import CALNEBEX.stMetaPerson;
import CALNEBEX.stShareInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class stGetUsersRsp extends JceStruct
{
	public String attach_info = "";
	public java.util.ArrayList<stMetaPerson> persons = null;
	public boolean is_finished = true;
	public stShareInfo invite_share_info = null;

	public stGetUsersRsp()
	{
	}

	public stGetUsersRsp(String attach_info, java.util.ArrayList<stMetaPerson> persons, boolean is_finished, stShareInfo invite_share_info)
	{
		this.attach_info = attach_info;
		this.persons = persons;
		this.is_finished = is_finished;
		this.invite_share_info = invite_share_info;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(attach_info, 0);
		_os.write(persons, 1);
		_os.write(is_finished, 2);
		if (invite_share_info != null) {
			_os.write(invite_share_info, 3);
		}
	}

	static java.util.ArrayList<stMetaPerson> cache_persons = new java.util.ArrayList<stMetaPerson>();
	static {
		stMetaPerson person = new stMetaPerson();
		cache_persons.add(person);
	}

	static stShareInfo cache_invite_share_info = new stShareInfo();

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = _is.readString(0, true);
		this.persons = (java.util.ArrayList<stMetaPerson>) _is.read(cache_persons, 1, true);
		// is_finished keeps its true default when tag 2 is missing, so an omitted flag reads as
		// finished.
		this.is_finished = _is.read(is_finished, 2, false);
		this.invite_share_info = (stShareInfo) _is.read(cache_invite_share_info, 3, false);
	}

}
