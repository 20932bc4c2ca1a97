/*
 * JCE struct holding an attach map, an integer isFinished, an stMetaPerson list, a single
 * stMetaPerson and an stMetaUgcImage on tags 0 to 4. Every tag is optional: writeTo omits each
 * null reference field, and readFrom accepts a stream that lacks any of the tags. The static cache
 * objects are shared templates that give readFrom the concrete types for the map, list and struct
 * tags.
 */
package DALNELOR;

import CALNEBEX.stMetaPerson;
import CALNEBEX.stMetaUgcImage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class stGetUserChartRsp extends JceStruct
{
	public Map<String,String> attach_info = null;
	public int isFinished = 0;
	public java.util.ArrayList<stMetaPerson> usersOnChart = null;
	public stMetaPerson loginPerson = null;
	public stMetaUgcImage coverImage = null;

	public stGetUserChartRsp()
	{
	}

	public stGetUserChartRsp(Map<String,String> attach_info, int isFinished, java.util.ArrayList<stMetaPerson> usersOnChart, stMetaPerson loginPerson, stMetaUgcImage coverImage)
	{
		this.attach_info = attach_info;
		this.isFinished = isFinished;
		this.usersOnChart = usersOnChart;
		this.loginPerson = loginPerson;
		this.coverImage = coverImage;
	}

	public void writeTo(JceOutputStream _os)
	{
		if (attach_info != null) {
			_os.write(attach_info, 0);
		}
		// isFinished is a primitive, so it is the only field that is always written.
		_os.write(isFinished, 1);
		if (usersOnChart != null) {
			_os.write(usersOnChart, 2);
		}
		if (loginPerson != null) {
			_os.write(loginPerson, 3);
		}
		if (coverImage != null) {
			_os.write(coverImage, 4);
		}
	}

	static Map<String,String> cache_attach_info = new HashMap<String,String>();
	static {
		cache_attach_info.put("", "");
	}

	static java.util.ArrayList<stMetaPerson> cache_usersOnChart = new java.util.ArrayList<stMetaPerson>();
	static {
		stMetaPerson person = new stMetaPerson();
		cache_usersOnChart.add(person);
	}

	static stMetaPerson cache_loginPerson = new stMetaPerson();
	static stMetaUgcImage cache_coverImage = new stMetaUgcImage();

	public void readFrom(JceInputStream _is)
	{
		this.attach_info = (Map<String,String>) _is.read(cache_attach_info, 0, false);
		// If tag 1 is absent, isFinished keeps its current value, 0 on a new object.
		this.isFinished = _is.read(isFinished, 1, false);
		this.usersOnChart = (java.util.ArrayList<stMetaPerson>) _is.read(cache_usersOnChart, 2, false);
		this.loginPerson = (stMetaPerson) _is.read(cache_loginPerson, 3, false);
		this.coverImage = (stMetaUgcImage) _is.read(cache_coverImage, 4, false);
	}

}
